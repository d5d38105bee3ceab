/*
 * Drives MainActivity under Robolectric to check its tab bar, its quiet-mode bars, how it handles
 * a new intent and its network banner. Each test builds the activity through start(), which runs
 * the whole lifecycle and then drains the main looper, so setup's fragment transactions and
 * navigation have finished before anything is checked. After each click a test calls idle() for
 * the same reason, because navigation and view changes are queued on the main looper and not
 * applied inline. destination() reads the current node of the NavController bound to
 * host_fragment, which is how each test tells which screen is showing.
 */
package com.priribex.meserhadash.ui.main

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.navigation.Navigation
import app.util2.PrefKeys
import app.util2.SleepPrefs
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.onIo
import com.priribex.meserhadash.ui.home_page.HomePageFragment
import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.ui.main.NavigationView.NavigationType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * MainActivity's tab bar: each tab moves the host to its screen and is the selection the activity
 * saves; the quiet-mode bars show on the home and alerts tabs only; a segment update returns home;
 * the network banner follows the device's network.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityNavigationTest : RobolectricTestBase() {
    /**
     * Application context used for preferences, for building intents and for the
     * ConnectivityManager.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Runs every task queued on the paused main looper. Without it, clicks and navigation posted
     * to the looper have not taken effect when the next assert runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() creates, starts, resumes and shows the activity, and the drain then finishes
     * whatever those steps posted. The optional intent is passed through, which lets a test start
     * the activity with extras.
     */
    private fun start(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }

    /**
     * The !! makes a test fail here if the graph has no current destination yet.
     */
    private fun destination(activity: MainActivity) =
        Navigation.findNavController(activity, R.id.host_fragment).currentDestination!!.id

    @Test
    fun eachTabOpensItsScreenAndIsTheSavedSelection() {
        val controller = start()
        val activity = controller.get()
        // Before any click, the graph's start destination nav_home is showing.
        assertEquals(R.id.nav_home, destination(activity))
        // Each pair is a tab and the graph destination it must reach. Setting comes last, so it is
        // the selection expected in the saved bundle below.
        val tabs = listOf(
            NavigationType.Alerts to R.id.nav_alert,
            NavigationType.Portal to R.id.nav_portal,
            NavigationType.Contact to R.id.nav_contact,
            NavigationType.Setting to R.id.nav_settings,
        )
        for ((type, destinationId) in tabs) {
            activity.binding.navigationView.getButtonFor(type).performClick()
            idle()
            // The tab's name is the assertion message, so a failure names the tab that went to the
            // wrong screen.
            assertEquals(type.name, destinationId, destination(activity))
            assertTrue(type.name, activity.binding.navigationView.getButtonFor(type).isSelected)
        }
        // saved as Android saves it, once the screen is stopped
        val saved = Bundle()
        // pause() and stop() come first so that saveInstanceState follows the same lifecycle order
        // the real activity sees.
        controller.pause().stop().saveInstanceState(saved)
        // The selection is saved as the NavigationType ordinal under "navigationButton".
        // Reordering that enum therefore changes which tab an old bundle restores.
        assertEquals(NavigationType.Setting.ordinal, saved.getInt("navigationButton"))
    }

    @Test
    fun aRecreatedScreenKeepsTheSelectedTab() {
        val controller = start()
        // Portal is neither the start destination nor the default, so seeing it after recreation
        // shows a restored state.
        controller.get().binding.navigationView.getButtonFor(NavigationType.Portal).performClick()
        idle()
        // recreate() destroys the activity and builds a new one from its saved state.
        controller.recreate()
        idle()
        // get() is read again because the instance from before recreate() is gone along with its
        // views.
        val activity = controller.get()
        assertEquals(NavigationType.Portal, activity.binding.navigationView.selected)
        assertEquals(R.id.nav_portal, destination(activity))
    }

    @Test
    fun theShabbatBarShowsOnTheHomeAndAlertsTabsOnly() {
        // commit() writes synchronously, so the flag is already set when start() builds the
        // activity.
        SleepPrefs.getPrefs(app).edit().putBoolean("shabat_active", true).commit()
        val activity = start().get()
        // The same bar view is checked after each tab change.
        val bar = activity.binding.topBarBinding.rootLayout
        assertEquals(View.VISIBLE, bar.visibility)
        activity.binding.navigationView.getButtonFor(NavigationType.Portal).performClick()
        idle()
        assertEquals(View.GONE, bar.visibility)
        activity.binding.navigationView.getButtonFor(NavigationType.Alerts).performClick()
        idle()
        assertEquals(View.VISIBLE, bar.visibility)
        // While only the shabbat flag is set, the bottom bar stays gone even on a tab where the
        // top bar shows.
        assertEquals(View.GONE, activity.binding.bottomBarBinding.rootLayout.visibility)
    }

    @Test
    fun aSegmentUpdateReturnsToTheHomeTabOnThatArea() {
        // The area is stored through the DAO inside onIo, and its id "5001" is the one the update
        // intent names.
        onIo { MHApplication.database.segmentDao().insert(Segment("area", "5001", false, null, "Harbor", "90", "90", null, "34.8", "32.1")) }
        // Adding the id to the chosen segments gives the home pager a page for this area.
        PrefKeys.addSegment(app, "5001")
        val controller = start()
        val activity = controller.get()
        // Contact is opened first, so landing on nav_home afterwards proves the intent moved the
        // navigation.
        activity.binding.navigationView.getButtonFor(NavigationType.Contact).performClick()
        idle()
        // newIntent hands the intent to the running activity instead of building a second one.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("update_segment", "5001"))
        idle()
        assertEquals(R.id.nav_home, destination(activity))
        // The home screen is the first child of the NavHostFragment's child manager, and its pager
        // is read from there.
        val home = activity.supportFragmentManager.findFragmentById(R.id.host_fragment)!!.childFragmentManager.fragments[0] as HomePageFragment
        // the area's page: its place in the list after "your location"
        waitFor("the area's page") { home.binding.wrapHeightViewPager.viewPager.currentItem == 1 }
    }

    @Test
    fun theNetworkBannerShowsWhileTheNetworkIsLost() {
        val controller = start()
        val activity = controller.get()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The Network object that starts active is reused for both the lost and the available
        // calls.
        val network = connectivity.activeNetwork!!
        val banner = activity.binding.networkBanner!!
        // the device loses its network, then gets it back; the app's callbacks hear each
        for ((online, shown) in listOf(false to View.VISIBLE, true to View.GONE)) {
            // setDefaultNetworkActive changes only what the manager reports. The loop below then
            // calls every registered callback by hand.
            shadowOf(connectivity).setDefaultNetworkActive(online)
            for (callback in shadowOf(connectivity).networkCallbacks) {
                if (online) callback.onAvailable(network) else callback.onLost(network)
            }
            // The clock is moved three seconds instead of just draining the looper, so banner
            // updates posted with a delay have also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(shown, banner.visibility)
        }
        // sent to the background and back: the callback is let go while stopped, then registered again
        controller.pause().stop()
        // The callback is compared by identity with the shadow's list, so the stop must have
        // unregistered that exact object.
        assertTrue(activity.networkMonitor.networkCallback !in shadowOf(connectivity).networkCallbacks)
        // The activity comes back through restart, start and resume, the order a stopped activity
        // follows.
        controller.restart().start().resume()
        assertTrue(activity.networkMonitor.networkCallback in shadowOf(connectivity).networkCallbacks)
    }
}
