/*
 * Turns a batch of silent pushes into per-segment history entries with area names, push counts and
 * polygons, then has the polygon markers drawn. Segment names are loaded from the database into
 * viewModel.areaNames, and each push is counted into viewModel.historyAlertsCache. Segments
 * without a cached polygon get a SendGetPolygonCoroutine launched and raise logic.pendingCount. If
 * any fetch is pending, the call suspends on logic.resultFlow until it completes, then launches
 * DrawPolygonMarkersCoroutine.
 */
package app.alerts

import androidx.lifecycle.lifecycleScope
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.data.maps.HistoryAlertsMapData
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.ui.alerts.AlertsLogic
import com.priribex.meserhadash.ui.alerts.DrawPolygonMarkersCoroutine
import com.priribex.meserhadash.ui.alerts.SendGetPolygonCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class AlertsPolygonCoroutine(
    val logic: AlertsLogic,
    val pushes: ArrayList<SilentPushData>
) {

    suspend operator fun invoke() {
        // A fresh deferred is stored on every call, so the later await uses this call's deferred
        // rather than one left completed by an earlier call. With no parent, it is not cancelled
        // along with the calling coroutine.
        val deferred = CompletableDeferred<Unit>(parent = null)
        logic.resultFlow = deferred
        val list = pushes
            .mapNotNull { it.segmentsId }
            .distinct()
        val items = MHApplication.database.segmentDao().findByIds(list)
        for (i in items) {
            if (!logic.viewModel.areaNames.containsKey(i.id)) {
                logic.viewModel.areaNames.putIfAbsent(
                    i.id,
                    i.name ?: ""
                )
            }
        }
        for (push in pushes) {
            // The check is true for a null id as well as an empty one, so both are skipped.
            if (push.segmentsId?.isEmpty() != false) continue
            val loc = logic.viewModel.areaNames[push.segmentsId] ?: ""
            // true when the given time lies within the last 10 minutes
            fun isRecent(date: String?): Boolean {
                if (date == null || date.isEmpty()) return false
                val calStart = Calendar.getInstance()
                val calEnd = Calendar.getInstance()
                // With the device time at 12:00, a push at 11:55 is recent, while 11:49 or any
                // time after 12:00 is not. Text not matching the pattern makes parse throw
                // ParseException.
                val alertTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(date)
                // calEnd is now minus 10 minutes.
                calEnd.add(Calendar.MINUTE, -10)
                return alertTime != null && alertTime.after(calEnd.time) && alertTime.before(calStart.time)
            }

            val isNew = isRecent(push.time)

            if (!logic.viewModel.historyAlertsCache.containsKey(push.segmentsId)) {
                val mapData = HistoryAlertsMapData(
                    push.segmentsId ?: "",
                    loc,
                    null,
                    1,
                    isNew
                )
                logic.viewModel.historyAlertsCache[push.segmentsId ?: ""] = mapData
                continue
            }

            val data = logic.viewModel.historyAlertsCache[push.segmentsId ?: ""]
            // Later pushes for an already cached segment add one each, so three pushes for one
            // segment give counter 3.
            data?.counter = data?.counter?.plus(1) ?: continue
        }
        // All cache keys are walked, including entries left from earlier calls.
        for (i in logic.viewModel.historyAlertsCache.keys) {
            if (i.isEmpty()) continue
            val cached = logic.viewModel.polygonCache[i]
            if (!cached.isNullOrEmpty()) {
                val data = logic.viewModel.historyAlertsCache[i]
                data?.polygon = cached
                logic.viewModel.polygonPoints.add(cached)
                continue
            }
            // Raised before launching, so the count already covers this fetch when it is checked
            // below.
            logic.pendingCount.incrementAndGet()

            logic.owner.lifecycleScope.launch {
                SendGetPolygonCoroutine(logic, i).run()
            }
        }

        // wait until the pending polygon requests have finished
        if (logic.pendingCount.get() > 0) {
            logic.resultFlow.await()
        }

        val owner = logic.owner
        // Markers are drawn at once and again one second later, both in the owner's
        // lifecycleScope.
        owner.lifecycleScope.launch {
            DrawPolygonMarkersCoroutine(logic).run()
        }
        owner.lifecycleScope.launch {
            delay(1000L)
            DrawPolygonMarkersCoroutine(logic).run()
        }
    }
}
