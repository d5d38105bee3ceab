package com.priribex.meserhadash.ui.home_page

import adapters.LayoutSetupRunnable
import adapters.SegmentsAdapter
import adapters.FloatingSegmentsAdapter
import adapters.SegmentsPagerAdapter
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.ui.MainViewModel
import app.util2.AlertType
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.ui.alert.AlertDisplayActivity

/**
 * Fills the home page: the saved areas (the prefs list, their rows from the DB) become the pages of
 * the pager and the tabs of both lists, and each area's unread alerts the badge of its tab.
 */
class HomePageLogic(
    val context: Context,
    val activity: FragmentActivity,
    @JvmField val mainViewModel: MainViewModel,
    @JvmField val fragment: HomePageFragment,
    val host: FragmentActivity,
    @JvmField val homeFragment: HomePageFragment,
    val overlayHost: OverlayHost
) {
    interface OverlayHost {
        fun showOverlay()
    }

    /** What the tab adapters hold to reach the home page (Java reads outer, Kotlin logic). */
    inner class Handle {
        @JvmField
        val outer: HomePageLogic = this@HomePageLogic
        val logic: HomePageLogic
            get() = outer
    }

    private var segments: ArrayList<Segment>? = null
    private var shownIds: List<String>? = null
    /** The badges' alerts; the view model's pushes are the alerts tab's, of more types. */
    private var alertPushes: LiveData<List<SilentPushData>>? = null

    init {
        mainViewModel.pushesBySegment.observe(fragment.viewLifecycleOwner, BadgeObserver())
    }

    /** Reads the saved areas again; the pages, tabs and badges follow. */
    fun observeAlerts() {
        // An alert the app was opened with (MainActivity keeps it in onCreate, after this page's
        // view is made) is shown once.
        mainViewModel.silentPush?.let { push ->
            mainViewModel.silentPush = null
            mainViewModel.pendingPush = push
            activity.startActivity(Intent(context, AlertDisplayActivity::class.java).putExtra("selsected_alert", push))
        }
        val owner = fragment.viewLifecycleOwner
        mainViewModel.removeSegmentsObserver(owner)
        mainViewModel.observeSegments(context, owner)?.observe(owner, SegmentsObserver())
    }

    inner class SegmentsObserver : Observer<ArrayList<Segment>> {
        override fun onChanged(value: ArrayList<Segment>) {
            segments = ArrayList(value)
            val owner = fragment.viewLifecycleOwner
            alertPushes?.removeObservers(owner)
            alertPushes = MHApplication.database.silentPushDao().observeByTypes(arrayListOf(AlertType.alert.type))
            alertPushes?.observe(owner, mainViewModel.SegmentPushObserver(ArrayList(value)))
        }
    }

    /** Keeps the unread alerts of each area and redraws. */
    inner class BadgeObserver : Observer<HashMap<String, List<SilentPushData>>> {
        override fun onChanged(value: HashMap<String, List<SilentPushData>>) {
            val list = segments ?: return
            val unread = HashMap<String, ArrayList<SilentPushData>>()
            for ((id, pushes) in value) {
                val notRead = pushes.filter { it.read != true }
                if (notRead.isNotEmpty()) unread[id] = ArrayList(notRead)
            }
            show(list, unread)
        }
    }

    private fun show(list: ArrayList<Segment>, unread: HashMap<String, ArrayList<SilentPushData>>) {
        val pager = fragment.binding.wrapHeightViewPager.viewPager
        // The pages are made again only when the areas change, not for a new badge count.
        val ids = list.map { it.id }
        if (ids != shownIds) {
            shownIds = ids
            pager.adapter = SegmentsPagerAdapter(context, fragment, list)
        }
        fragment.segmentAdapter = SegmentsAdapter(context, activity, list, Handle(), mainViewModel, unread)
            .also { it.selectedIndex = pager.currentItem }
        fragment.areaAdapter = FloatingSegmentsAdapter(list, Handle(), mainViewModel)
            .also { it.selectedPosition = pager.currentItem }
        fragment.binding.root.post(LayoutSetupRunnable(fragment, 0))
        fragment.binding.root.post(LayoutSetupRunnable(fragment, 1))
    }
}
