/*
 * Watches stored silent pushes of the alert, end-alert and message-or-update types and keeps the
 * fragment's alerts list in step with them. Each LiveData change runs RemoveOldPushesCoroutine off
 * the main thread, sorts the result newest first and filters it by the fragment's chosen time
 * range. It then installs a new AlertsAdapter, or shows the status text when nothing is left.
 * observeAlerts runs from init and again when the range changes, dropping the previous observer
 * first. PolygonCallback separately counts down outstanding polygon requests and completes
 * resultFlow when the last one answers.
 */
package com.priribex.meserhadash.ui.alerts

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.data.get_poligon.GetPolygonData
import com.priribex.meserhadash.data.silent_push.SilentPushData
import app.alerts.AlertsAccessibilityDelegate
import app.alerts.RemoveOldPushesCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ResponseObserver
import app.ui.MainViewModel
import app.util2.AlertType
import app.util2.DateFormats
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class AlertsLogic(
    @JvmField val context: Context, @JvmField val owner: AlertsFragment,
    @JvmField val fragment: AlertsFragment, @JvmField val viewModel: MainViewModel
) {

    companion object {
        const val defaultVersion = 0
        /**
         * Keeps items whose time is strictly after now minus the given number of calendar days.
         * There is no upper bound, so future-stamped items pass. With days 7, a push from six days
         * ago is kept and one from eight days ago is dropped. Items with a null time are skipped,
         * and a time string that does not match the pattern makes parse throw.
         */
        fun filterByDays(list: List<SilentPushData>, days: Int): ArrayList<SilentPushData> {
            val filteredList = ArrayList<SilentPushData>()
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, -days)
            val threshold = calendar.time
            for (item in list) {
                val timeStr = item.time
                if (timeStr != null) {
                    val date = SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss",
                        Locale.getDefault()
                    ).parse(timeStr)
                    if (date != null && date.after(threshold)) {
                        filteredList.add(item)
                    }
                }
            }
            return filteredList
        }

    }

    enum class TimeRange {
        NOW,
        LAST_DAY,
        LAST_WEEK,
        LAST_TWO_WEEK
    }

    fun filterAlerts(list: List<SilentPushData>): ArrayList<SilentPushData> {
        // No selection yet means the last 24 hours.
        val timeRange = fragment.timeRange ?: TimeRange.LAST_DAY

        return when (timeRange) {
            TimeRange.NOW -> {
                // last 10 minutes
                val result = ArrayList<SilentPushData>()

                val endCalendar = Calendar.getInstance()
                val startCalendar = Calendar.getInstance()
                startCalendar.add(Calendar.MINUTE, -10)

                for (item in list) {
                    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    val date = item.time?.let { format.parse(it) }

                    // Both ends are exclusive, so a push stamped exactly ten minutes ago, or later
                    // than now, is left out.
                    if (date != null && date.after(startCalendar.time) &&
                        date.before(endCalendar.time)
                    ) {
                        result.add(item)
                    }
                }
                result
            }

            TimeRange.LAST_DAY -> {
                // last 24 hours
                val result = ArrayList<SilentPushData>()

                val endCalendar = Calendar.getInstance()
                val startCalendar = Calendar.getInstance()
                startCalendar.add(Calendar.HOUR_OF_DAY, -24)

                for (item in list) {
                    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    val date = item.time?.let { format.parse(it) }

                    // Same exclusive window test as NOW, stretched to 24 hours.
                    if (date != null && date.after(startCalendar.time) &&
                        date.before(endCalendar.time)
                    ) {
                        result.add(item)
                    }
                }
                result
            }

            // Week ranges go through filterByDays, which has no upper bound on the window.
            TimeRange.LAST_WEEK -> {
                // last week
                filterByDays(list, 7)
            }

            TimeRange.LAST_TWO_WEEK -> {
                // last two weeks
                filterByDays(list, 14)
            }
        }
    }

    /**
     * Same newest-first order as the adapter's comparator, with times that reformatDate turns into
     * null sorting last as empty strings.
     */
    inner class LogicTimeComparator : Comparator<SilentPushData> {
        override fun compare(o1: SilentPushData?, o2: SilentPushData?): Int {
            val s1 = DateFormats.reformatDate(o1?.time, "yyyyMMddHHmmss") ?: ""
            val s2 = DateFormats.reformatDate(o2?.time, "yyyyMMddHHmmss") ?: ""
            return s2.compareTo(s1)
        }
    }

    fun interface ActivityLauncher {
        fun startActivity(intent: Intent)
    }

    /**
     * Last list returned by RemoveOldPushesCoroutine, before time filtering. It stays null until
     * the first change arrives.
     */
    var alerts: List<SilentPushData>? = null
    /**
     * Remembered so that a later observeAlerts call can detach owner's observers from it.
     */
    private var alertsLiveData: LiveData<List<SilentPushData>>? = null

    /** Rows open the alert through ClickActionListener kind 3, which reaches this logic. */
    inner class AlertClickListener {
        @JvmField val logic: AlertsLogic = this@AlertsLogic
    }



    inner class AlertsListChange : Observer<List<SilentPushData>> {

        override fun onChanged(t: List<SilentPushData>) {
            // Runs in the owner's lifecycle scope, so the work is cancelled with it. The old-push
            // cleanup runs on Dispatchers.IO, and the view updates after withContext resume on the
            // main thread.
            owner.lifecycleScope.launch {
                alerts = withContext(Dispatchers.IO) {
                    RemoveOldPushesCoroutine(t)()
                }

                alerts?.let {
                    // Sorts the cleaned list in place before filtering, and filterAlerts keeps
                    // that order.
                    Collections.sort(it, LogicTimeComparator())
                    val filteredList = filterAlerts(it)
                    // A non-empty result replaces the adapter and its accessibility delegate and
                    // hides middleGroup. Otherwise only the status text is refreshed. Loading is
                    // hidden on every path.
                    if (filteredList.isNotEmpty()) {
                        val alertsAdapter = AlertsAdapter(context, filteredList, AlertClickListener())
                        (fragment.binding.listGroup as RecyclerView).adapter = alertsAdapter

                        fragment.binding.listGroup.accessibilityDelegate =
                            AlertsAccessibilityDelegate(alertsAdapter)
                        fragment.binding.middleGroup.visibility = View.GONE
                        fragment.hideLoading()
                    } else {
                        fragment.updateStatusText()
                        fragment.hideLoading()
                    }
                } ?: run {
                    fragment.updateStatusText()
                    fragment.hideLoading()
                }
            }
        }
    }

    /**
     * Both callbacks decrement pendingCount, so failed requests count as answered too, and
     * whichever call brings it to zero completes resultFlow. pendingCount must be set to the
     * number of requests before the first reply arrives.
     */
    inner class PolygonCallback : ResponseObserver.ResponseCallback<GetPolygonData?> {
        override fun onError(response: Any?) {
            if (pendingCount.decrementAndGet() == 0) resultFlow.complete(Unit)
        }

        override fun onSuccess(response: GetPolygonData?) {
            // A response is stored only with a non-empty segmentId and point list. The points go
            // into polygonCache under that id, onto the matching cached history alert if one
            // exists, and onto polygonPoints.
            if (response != null && !response.segmentId.isNullOrEmpty() && !response.polygonPointList.isNullOrEmpty()) {
                viewModel.polygonCache[response.segmentId!!] = response.polygonPointList!!
                val alert = viewModel.historyAlertsCache[response.segmentId]
                alert?.polygon = response.polygonPointList
                viewModel.polygonPoints.add(response.polygonPointList!!)
            }
            if (pendingCount.decrementAndGet() == 0) resultFlow.complete(Unit)
        }
    }

    val pendingCount = AtomicInteger(0)
    /**
     * This is a var, so a new deferred can be set for each round of requests; a completed one
     * stays completed.
     */
    var resultFlow = CompletableDeferred<Unit>()

    init {
        observeAlerts()
    }

    /**
     * Can run again after init. Observers that owner placed on the previous LiveData are removed
     * first, so a change is not handled twice.
     */
    fun observeAlerts() {
        fragment.showLoading()
        alertsLiveData?.removeObservers(owner)
        // The LiveData is created once and kept in the view model, so later calls reuse the same
        // query.
        if (viewModel.pushes == null) {
            viewModel.pushes = MHApplication.database.silentPushDao().observeByTypes(
                arrayListOf(
                    AlertType.alert.type, AlertType.endAlert.type,
                    AlertType.messageOrUpdate.type
                )
            )
        }
        val silentPush = viewModel.pushes as LiveData<List<SilentPushData>>
        alertsLiveData = silentPush
        silentPush.observe(owner, AlertsListChange())
    }
}
