/*
 * Walks OnBoardingActivity through its navigation graph, pressing the continue button and checking
 * which fragment the onboarding NavController shows after each press. The first test grants the
 * location and notification permissions up front, clicks through every step, then polls until the
 * last step's network work has started MainActivity. The second test starts partway through by
 * presetting the stored step, then feeds the activity a denied notification result directly. Both
 * tests clear the app's preferences first, because the current step, the UUID and the terms flag
 * are read from there.
 */
package com.priribex.meserhadash.ui.onboarding

import android.Manifest
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.navigation.Navigation
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.onIo
import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Onboarding from the welcome step to the main screen, with every permission granted (API 35:
 * all five steps): the terms' checkbox enables the button, the last step creates the UUID, loads
 * the areas from the stand-in server, stores them and opens the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest : RobolectricTestBase() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the preferences file named by app_id, which the assertions read the UUID, segment
     * version, terms flag and current step from.
     */
    private val prefs = app.getSharedPreferences(app.getString(R.string.app_id), Context.MODE_PRIVATE)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun destination(activity: OnBoardingActivity) =
        Navigation.findNavController(activity, R.id.onboarding_host_fragment).currentDestination!!.id

    /**
     * Clicks whichever continueButton the current step shows, then drains the looper so navigation
     * has happened before the destination is read.
     */
    private fun next(activity: OnBoardingActivity) {
        activity.findViewById<View>(R.id.continueButton).performClick()
        idle()
    }

    @Test
    fun fromWelcomeToMainScreen() {
        // Clearing the file starts the flow at its welcome step, with no UUID or stored step left
        // over from another test.
        prefs.edit().clear().commit()
        // Granting ahead means the permission steps can be continued straight through, with no
        // system answer to wait for.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS
        )
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        idle()
        assertEquals(R.id.welcomeFragment, destination(activity))

        next(activity)
        assertEquals(R.id.termsOfUseFragment, destination(activity))
        assertEquals(5, activity.findViewById<LinearLayout>(R.id.privacy_policy_contents).childCount)
        val button = activity.findViewById<View>(R.id.continueButton)
        // The button starts disabled, and only the checkbox click below enables it.
        assertFalse(button.isEnabled)
        activity.findViewById<CheckBox>(R.id.checkbox).performClick()
        idle()
        assertTrue(button.isEnabled)

        next(activity)
        assertEquals(R.id.askLocationFragment, destination(activity))
        next(activity)
        assertEquals(R.id.allowedLocationAlwaysFragment, destination(activity))
        next(activity)
        assertEquals(R.id.notificationPermissionFragment, destination(activity))
        // This last continue starts the UUID creation and the area download, so nothing after it
        // is in place yet.
        next(activity)

        // the requests run on their own threads; the segments are saved by a background task
        waitFor("the main screen") { shadowOf(activity).peekNextStartedActivity() != null }
        // peekNextStartedActivity left the intent queued, and nextStartedActivity now takes it.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNotNull(prefs.getString("UUID", null))
        // The segment version "7" and the five ids below are the values expected from the server's
        // areas answer.
        assertEquals("7", prefs.getString("segmentVersion", null))
        // findByIds counts only the five expected ids, so extra stored rows would not fail this
        // check.
        val stored = onIo { MHApplication.database.segmentDao().findByIds(listOf("1000", "1001", "1002", "2001", "3001")).size }
        assertEquals(5, stored)
        assertTrue(prefs.getBoolean("IsUserConfirmTerm", false))
    }

    @Test
    fun firstNotificationRefusalShowsTheStepDialog() {
        // Presetting the stored step to "Step4" makes the activity open straight on the
        // notification step.
        prefs.edit().clear().putString("on_boarding_current_step", "Step4").commit()
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        idle()
        assertEquals(R.id.notificationPermissionFragment, destination(activity))
        // The denial is handed to the callback directly with request code 555, so no system dialog
        // is involved.
        activity.onRequestPermissionsResult(555, arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        idle()
        // single() fails if the dialog was never added or was added more than once.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<OnboardingStepDialog>().single()
        // back does not close it: only its buttons do
        dialog.requireDialog().onBackPressed()
        idle()
        assertTrue(dialog.requireDialog().isShowing)
    }
}
