/*
 * Hosts AlertsFragment under Robolectric after seeding Room with segments and silent pushes of
 * chosen ages, then checks the list, the map view and the time filter. Push times are local
 * date-time strings with no zone, set a given number of minutes before now, so the age alone
 * decides whether a row falls in the last ten minutes, in the last day or past the two-week
 * deletion. Turning the toggle off shows the map, where the view model caches polygons and
 * per-area counters keyed by segment id, and the fragment's googleMap holds the drawn polygons and
 * markers tagged with those ids. The last test reaches the fragment through MainActivity's
 * navigation bar.
 */
package com.priribex.meserhadash.ui.alerts

import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.onIo
import com.priribex.meserhadash.host
import android.graphics.PixelFormat
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.ui.alert.AlertDisplayActivity
import com.priribex.meserhadash.ui.main.MainActivity
import com.priribex.meserhadash.ui.main.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The alerts tab: the stored alerts of the last day are listed newest first (older than two weeks
 * are deleted), a row opens the alert screen, and the map shows each alerted area's polygon,
 * fetched from the stand-in server, with a label counting its alerts.
 */
@RunWith(RobolectricTestRunner::class)
class AlertsFragmentTest : RobolectricTestBase() {

    /**
     * The one Robolectric application, used for string and colour resources and to read the
     * activities that were started.
     */
    private val app = RuntimeEnvironment.getApplication()


    /**
     * Formats a time in the default locale and zone with no offset; for example, 120 gives the
     * local time two hours back.
     */
    private fun minutesAgo(minutes: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            .format(Date(System.currentTimeMillis() - minutes * 60_000))

    /**
     * Only the id, segment, area name, type and age change; every push has the title "Rockets",
     * which the first row shows.
     */
    private fun push(id: String, segment: String, area: String, type: String, age: Long) = SilentPushData(
        area, "desc", id, null, "false", segment, "0", minutesAgo(age), "Rockets", type,
        false, "90", "", null, null, null, null, null, "Rockets", "en"
    )

    @Test
    fun storedAlertsAreListedAndTheirAreasDrawnOnTheMap() {
        onIo {
            MHApplication.database.segmentDao().insert(
                Segment("Coast Region", "2001", false, null, "Cedar Bay", "60", "60", null, "34.83", "32.18"),
                Segment("Valley Region", "3001", false, null, "Stone Valley", "180", "180", null, "35.05", "31.79"),
            )
            val dao = MHApplication.database.silentPushDao()
            // Two alerts on Cedar Bay, 5 and 3 minutes old, which the map later counts as 2.
            dao.insert(push("a1", "2001", "Cedar Bay", "alert", 5))
            dao.insert(push("a2", "2001", "Cedar Bay", "alert", 3))
            // 120 minutes old: inside the last day, so it is listed even though its type is
            // endAlert.
            dao.insert(push("a3", "3001", "Stone Valley", "endAlert", 120))
            // 20 * 24 * 60 = 28 800 minutes, twenty days, past the two-week limit, so it is
            // deleted rather than listed.
            dao.insert(push("old", "3001", "Stone Valley", "alert", 20 * 24 * 60))
            // One minute old, but its type is silent, so it stays out of the alert list.
            dao.insert(push("s1", "3001", "Stone Valley", "silent", 1))
        }

        val fragment = AlertsFragment()
        host(fragment)

        // the list: three alerts of the last day (the silent push is not an alert, the old one is gone)
        val list = fragment.binding.listGroup as RecyclerView
        waitFor("the alert list") { list.adapter != null }
        val adapter = list.adapter as AlertsAdapter
        val alerts = adapter.items.filterIsInstance<AlertsAdapter.AlertItem>().map { it.data.id }
        // Newest first: a2 at 3 minutes, a1 at 5 and a3 at 120.
        assertEquals(listOf("a2", "a1", "a3"), alerts)
        // middleGroup holds the status text, which stays hidden while there are alerts to list.
        assertEquals(View.GONE, fragment.binding.middleGroup.visibility)
        // getById returns a list, so an empty list shows the old row was deleted.
        assertTrue(onIo { MHApplication.database.silentPushDao().getById("old") }.isEmpty())

        // Laying out the list creates its row views so the first one can be read and clicked.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val firstRow = list.getChildAt(0)
        assertEquals("Rockets", firstRow.findViewById<TextView>(R.id.title).text.toString())
        // The row's text ends with a pipe and the area name.
        assertTrue(firstRow.findViewById<TextView>(R.id.text).text.toString().endsWith("| Cedar Bay"))

        // a row opens the alert screen with its alert
        firstRow.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AlertDisplayActivity::class.java.name, started.component!!.className)
        assertEquals("a2", started.getParcelableExtra<SilentPushData>("selsected_alert")!!.id)

        // the map: the toggle off shows it, with both areas' polygons from the stand-in server
        (fragment.binding.toggleView as Switch).isChecked = false
        // The polygons are fetched asynchronously, so the test waits until both ids are in the
        // cache.
        waitFor("the polygons") { fragment.viewModel.polygonCache.keys.containsAll(listOf("2001", "3001")) }
        // At least two labels, one for each alerted area; the exact tags are checked below.
        waitFor("the labels") { fragment.googleMap.markers.size >= 2 }
        assertEquals(View.VISIBLE, fragment.binding.topGroup.visibility)
        assertEquals(View.GONE, fragment.binding.listGroup.visibility)
        val cedar = fragment.viewModel.historyAlertsCache["2001"]!!
        // Cedar Bay counts a1 and a2 and is flagged as new; Stone Valley counts only a3, because
        // "old" was deleted and s1 is silent, and is not flagged.
        assertEquals(2, cedar.counter)
        assertTrue(cedar.isItNewAlert)
        assertEquals("Cedar Bay", cedar.areaName)
        val stone = fragment.viewModel.historyAlertsCache["3001"]!!
        assertEquals(1, stone.counter)
        assertFalse(stone.isItNewAlert)
        val drawn = fragment.googleMap.polygons.filter { it.tag == "2001" }
        assertTrue(drawn.isNotEmpty())
        // The last polygon drawn for 2001 has the active border colour.
        assertEquals(ContextCompat.getColor(app, R.color.border_active), drawn.last().strokeColor)
        assertEquals(setOf("2001", "3001"), fragment.googleMap.markers.map { it.tag }.toSet())
    }

    @Test
    fun theTimeFilterDropsAnOlderAlertAndBringsItBack() {
        // 180 minutes: inside the last day but outside the last ten minutes.
        onIo { MHApplication.database.silentPushDao().insert(push("a3", "3001", "Stone Valley", "alert", 180)) }
        val fragment = AlertsFragment()
        host(fragment)
        val list = fragment.binding.listGroup as RecyclerView
        val status = fragment.binding.middleGroup
        // Returns null until an adapter is attached, so the polls below simply retry.
        val listed = { (list.adapter as AlertsAdapter?)?.items?.filterIsInstance<AlertsAdapter.AlertItem>()?.map { it.data.id } }
        waitFor("the last day's alert") { listed() == listOf("a3") }
        val filter = fragment.binding.cityGroup as Spinner
        filter.setSelection(0) // now: the last ten minutes hold no alert
        waitFor("the status text") { status.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.now), (fragment.binding.titleView as TextView).text.toString())
        // the status view stands over the list, which it hides
        val root = fragment.requireView()
        // Exact 1080 by 1920 measure specs lay out the whole fragment, which the bounds checks
        // need.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        assertTrue(list.height > 0)
        // The status view's bounds enclose the list's on every side.
        assertTrue(status.left <= list.left && status.top <= list.top && status.right >= list.right && status.bottom >= list.bottom)
        // An opaque background, so the list cannot show through it.
        assertEquals(PixelFormat.OPAQUE, status.background.opacity)
        // A later child is drawn on top, so the status view covers the list.
        assertTrue((root as ViewGroup).indexOfChild(status) > root.indexOfChild(list))
        // an alert arrives: the range lists it
        onIo { MHApplication.database.silentPushDao().insert(push("a1", "2001", "Cedar Bay", "alert", 5)) }
        // a1 is 5 minutes old, inside the ten-minute range, so it is listed and the status view
        // hides.
        waitFor("the new alert") { listed() == listOf("a1") && status.visibility == View.GONE }
        filter.setSelection(1) // the last day again
        // Newest first again: a1, 5 minutes old, then a3 at 180.
        waitFor("the last day's alerts again") { listed() == listOf("a1", "a3") }
    }

    @Test
    fun aMessageIsListedAfterTheHomeTabShowedItsAlerts() {
        // A messageOrUpdate push; the test expects it to appear in the alerts list.
        onIo { MHApplication.database.silentPushDao().insert(push("m1", "2001", "Cedar Bay", "messageOrUpdate", 2)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work MainActivity posted to the main looper during setup before the tab is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()
        main.binding.navigationView.getButtonFor(NavigationView.NavigationType.Alerts).performClick()
        val host = main.supportFragmentManager.findFragmentById(R.id.host_fragment)!!
        waitFor("the message in the list") {
            // The host's child manager holds the shown tab as its primary navigation fragment; the
            // as? cast gives null until the alerts tab is shown.
            val alerts = host.childFragmentManager.primaryNavigationFragment as? AlertsFragment
            // The fragment's view is null until it is created, so the binding is read only once
            // the view exists.
            val adapter = alerts?.view?.let { (alerts.binding.listGroup as RecyclerView).adapter as AlertsAdapter? }
            adapter?.items?.filterIsInstance<AlertsAdapter.AlertItem>()?.map { it.data.id } == listOf("m1")
        }
    }
}
