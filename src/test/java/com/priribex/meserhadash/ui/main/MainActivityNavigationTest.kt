package com.priribex.meserhadash.ui.main

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.Navigation
import app.util2.SleepPrefs
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.ui.alert.AlertDisplayActivity
import com.priribex.meserhadash.ui.main.NavigationView.NavigationType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * MainActivity's tab bar: each tab moves the host to its destination and is the selection the
 * activity saves; the quiet-mode bars show on the home and alerts tabs only. The tabs' own screens
 * belong to other tests, so each destination is hosted by an empty fragment of the same simple
 * name (the name MainActivity reads to pick the bars).
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityNavigationTest : RobolectricTestBase() {
    class HomePageFragment : Fragment()
    class AlertsFragment : Fragment()
    class PortalFragment : Fragment()
    class ContactFragment : Fragment()
    class SettingsFragment : Fragment()

    private val app: Application = RuntimeEnvironment.getApplication()

    /** Hosts each tab by the empty fragment of its simple name; other fragments as they are. */
    private val tabs = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
            (activity as? FragmentActivity)?.supportFragmentManager?.fragmentFactory = object : FragmentFactory() {
                override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                    val test = MainActivityNavigationTest::class.java.name
                    val stand = test + "$" + className.substringAfterLast('.')
                    return if (className.startsWith("com.priribex.meserhadash.ui.") && className.endsWith("Fragment") &&
                        !className.startsWith(test))
                        super.instantiate(MainActivityNavigationTest::class.java.classLoader!!, stand)
                    else super.instantiate(classLoader, className)
                }
            }
        }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @Before
    fun hostTabs() = app.registerActivityLifecycleCallbacks(tabs)

    @After
    fun releaseTabs() = app.unregisterActivityLifecycleCallbacks(tabs)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }

    private fun destination(activity: MainActivity) =
        Navigation.findNavController(activity, R.id.host_fragment).currentDestination!!.id

    @Test
    fun eachTabChangesTheDestinationAndTheSavedSelection() {
        val controller = start()
        val activity = controller.get()
        assertEquals(R.id.nav_home, destination(activity))
        val tabs = listOf(
            NavigationType.Alerts to R.id.nav_alert,
            NavigationType.Portal to R.id.nav_portal,
            NavigationType.Contact to R.id.nav_contact,
            NavigationType.Setting to R.id.nav_settings,
            NavigationType.HomePage to R.id.nav_home,
        )
        for ((type, destinationId) in tabs) {
            activity.binding.navigationView.getButtonFor(type).performClick()
            idle()
            assertEquals(type.name, destinationId, destination(activity))
            assertTrue(type.name, activity.binding.navigationView.getButtonFor(type).isSelected)
            // saved as Android saves it, once the screen is stopped; then back to the front
            val saved = Bundle()
            controller.pause().stop().saveInstanceState(saved).restart().start().resume()
            idle()
            assertEquals(type.name, type.ordinal, saved.getInt("navigationButton"))
        }
    }

    @Test
    fun aRecreatedScreenKeepsTheSelectedTab() {
        val controller = start()
        controller.get().binding.navigationView.getButtonFor(NavigationType.Portal).performClick()
        idle()
        controller.recreate()
        idle()
        val activity = controller.get()
        assertEquals(NavigationType.Portal, activity.binding.navigationView.selected)
        assertEquals(R.id.nav_portal, destination(activity))
    }

    @Test
    fun theShabbatBarShowsOnTheHomeAndAlertsTabsOnly() {
        SleepPrefs.getPrefs(app).edit().putBoolean("shabat_active", true).commit()
        val activity = start().get()
        val bar = activity.binding.topBarBinding.rootLayout
        assertEquals(View.VISIBLE, bar.visibility)
        activity.binding.navigationView.getButtonFor(NavigationType.Portal).performClick()
        idle()
        assertEquals(View.GONE, bar.visibility)
        activity.binding.navigationView.getButtonFor(NavigationType.Alerts).performClick()
        idle()
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(View.GONE, activity.binding.bottomBarBinding.rootLayout.visibility)
    }

    @Test
    fun aSegmentUpdateReturnsToTheHomeTab() {
        val controller = start()
        val activity = controller.get()
        activity.binding.navigationView.getButtonFor(NavigationType.Contact).performClick()
        idle()
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("update_segment", "5001"))
        idle()
        assertEquals(R.id.nav_home, destination(activity))
        assertEquals("5001", activity.viewModel.selectedSegmentId)
    }

    @Test
    fun anAlertPushOpensTheAlertScreen() {
        val controller = start()
        val push = com.priribex.meserhadash.data.silent_push.SilentPushData(
            "Area", "desc", "77", null, "true", "5001", "1", "2024-01-01T10:00:00", "Rockets", "alert",
            false, "90", "", null, null, null, null, null, "Rockets", "he"
        )
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("alert", push))
        idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AlertDisplayActivity::class.java.name, started.component!!.className)
        assertEquals("77", started.getParcelableExtra<com.priribex.meserhadash.data.silent_push.SilentPushData>("selsected_alert")!!.id)
    }
}
