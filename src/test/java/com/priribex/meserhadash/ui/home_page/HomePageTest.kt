package com.priribex.meserhadash.ui.home_page

import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.texts
import com.priribex.meserhadash.onIo
import com.priribex.meserhadash.host
import adapters.PromptFragment
import adapters.SegmentFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ui.ActionListener
import app.util2.AlertType
import app.util2.AppLimits
import app.util2.PrefKeys
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.location.LocationService
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity
import com.priribex.meserhadash.ui.settings.areas.EraseAreaPopupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The home tab: its pages and tabs come from the saved areas (prefs list, rows in the DB), an
 * area's page lists its stored alerts, the last page offers to add an area below the limit and
 * says the limit at it, and erasing an area takes it off the saved list and registers again.
 */
@RunWith(RobolectricTestRunner::class)
class HomePageTest : RobolectricTestBase() {

    private val app = RuntimeEnvironment.getApplication()

    private fun segment(id: String, name: String) =
        Segment("area", id, false, null, name, "90 seconds", "90", null, "32.0", "34.8")

    private fun alert(id: String, segmentId: String, text: String) = SilentPushData(
        "", text, id, null, "false", segmentId, "1", "2024-05-01T10:00:00", "Rocket fire",
        AlertType.alert.type, false, null, "", null, null, null, null, null, null, null
    )



    @Test
    fun showsTheSavedAreasAndAnAreasStoredAlerts() {
        onIo {
            MHApplication.database.segmentDao().insert(segment("101", "North Hills"), segment("102", "Harbor"))
            MHApplication.database.silentPushDao().insert(alert("a1", "101", "Enter a protected space"))
        }
        PrefKeys.addSegment(app, "101")
        PrefKeys.addSegment(app, "102")

        val home = HomePageFragment()
        val activity = host(home)
        val pager = home.binding.wrapHeightViewPager.viewPager
        // your location + two areas + the prompt page
        waitFor { pager.adapter?.itemCount == 4 }
        waitFor { (home.binding.segmentRecyclerView.adapter?.itemCount ?: 0) == 4 }
        waitFor { texts(home.binding.segmentRecyclerView).containsAll(listOf("North Hills", "Harbor")) }

        // the area's page (pages follow the order of the DB rows) shows its name and its alert
        val position = home.mainViewModel.segments!!.value!!.map { it.id }.indexOf("101") + 1
        pager.currentItem = position
        waitFor { home.childFragmentManager.findFragmentByTag("f$position")?.view != null }
        val page = home.childFragmentManager.findFragmentByTag("f$position") as SegmentFragment
        assertEquals("North Hills", page.binding.titleText.text.toString())
        waitFor { texts(page.binding.firstList).any { it.contains("Enter a protected space") } }
        // the screen goes: the page's view model lets go of the database's alerts
        val source = page.fragmentViewModel.alertsSource!!
        assertTrue(source.hasObservers())
        activity.supportFragmentManager.beginTransaction().remove(home).commitNow()
        assertFalse(source.hasObservers())
    }

    @Test
    fun thePromptOffersToAddAnAreaBelowTheLimit() {
        PrefKeys.addSegment(app, "101")
        val prompt = PromptFragment()
        val activity = host(prompt)
        val shown = texts(prompt.requireView())
        assertTrue(shown.contains(app.getString(R.string.new_instruction)))
        assertFalse(shown.contains(app.getString(R.string.limit_instruction)))

        prompt.requireView().findViewById<View>(R.id.prompt_button).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddLocationActivity::class.java.name, started.intent.component?.className)
    }

    @Test
    fun thePromptSaysTheLimitAtIt() {
        for (i in 0 until AppLimits.MAX_SEGMENTS) PrefKeys.addSegment(app, (200 + i).toString())
        val prompt = PromptFragment()
        host(prompt)
        val shown = texts(prompt.requireView())
        assertTrue(shown.contains(app.getString(R.string.limit_instruction)))
        assertTrue(shown.contains(app.getString(R.string.limit_places)))
    }

    @Test
    fun erasingAnAreaTakesItOffTheSavedAreas() {
        onIo { MHApplication.database.segmentDao().insert(segment("101", "North Hills"), segment("102", "Harbor")) }
        PrefKeys.addSegment(app, "101")
        PrefKeys.addSegment(app, "102")
        val home = HomePageFragment()
        val activity = host(home)
        val tabs = home.binding.segmentRecyclerView
        val tab = { (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { texts(it).contains("North Hills") } }
        waitFor { texts(tabs).contains("North Hills") }

        // a long press on the area's tab shows its delete icon, which asks in a pop-up
        tab().findViewById<View>(R.id.tab_layout).performLongClick()
        waitFor { tab().findViewById<View>(R.id.tab_delete).visibility == View.VISIBLE }
        tab().findViewById<View>(R.id.tab_delete).performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        val popup = Robolectric.buildActivity(EraseAreaPopupActivity::class.java, asked.intent).setup().get()
        assertTrue(popup.findViewById<TextView>(R.id.erase_popup_text_view).text.contains("North Hills"))
        popup.findViewById<View>(R.id.erase_popup_positive_btn).performClick()
        // Android hands the pop-up's answer back: the area is dropped and the rest registered again
        shadowOf(activity).receiveResult(asked.intent, shadowOf(popup).resultCode, shadowOf(popup).resultIntent)
        assertEquals(listOf("102"), PrefKeys.getSegmentList(app))
        val service = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, service.component?.className)
        assertEquals(LocationService.TriggerType.Segment.name, service.getStringExtra("type"))
    }
}
