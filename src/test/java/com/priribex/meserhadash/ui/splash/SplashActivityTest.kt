package com.priribex.meserhadash.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.startedServices
import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.services.SegmentsService
import com.priribex.meserhadash.ui.main.MainActivity
import com.priribex.meserhadash.ui.onboarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** After its 2 s timer the splash screen opens onboarding without a UUID and the main screen with one. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest : RobolectricTestBase() {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences(app.getString(R.string.app_id), Context.MODE_PRIVATE)

    /** Starts the splash screen and waits (real time, the timer has its own thread) for the screen it opens. */
    private fun nextScreen(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("the next screen") { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).peekNextStartedActivity()
    }

    @Test
    fun withoutUuidOpensOnboarding() {
        prefs.edit().remove("UUID").commit()
        assertEquals(OnBoardingActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun withUuidOpensMainAndRefreshesSegments() {
        // no segments version stored yet: the segments need a refresh first
        prefs.edit().putString("UUID", "test-uuid").remove("segmentVersion").commit()
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(startedServices().contains(SegmentsService::class.java.name))
    }
}
