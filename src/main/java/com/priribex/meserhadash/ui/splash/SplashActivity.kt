/*
 * Shows the splash layout, then after a fixed delay opens the main screen when a non-empty UUID is
 * stored in preferences, or onboarding otherwise. When the main screen is chosen and SegmentSync
 * reports a refresh is needed, location tracking and SegmentsService are started first. Every path
 * finishes the activity so it leaves the back stack.
 */
package com.priribex.meserhadash.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.ui.LocalizedActivity
import app.util2.PrefKeys.PrefsAccess
import app.util2.SegmentSync
import com.priribex.meserhadash.R
import com.priribex.meserhadash.location.LocationTracking
import com.priribex.meserhadash.services.SegmentsService
import com.priribex.meserhadash.ui.main.MainActivity
import com.priribex.meserhadash.ui.onboarding.OnBoardingActivity
import java.util.Timer
import java.util.TimerTask

class SplashActivity : LocalizedActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        MutableLiveData<Any>()
    }

    /**
     * Named, non-daemon timer owned by this instance; it schedules one task, and once cancelled a
     * java.util.Timer accepts no new tasks.
     */
    private val timer = Timer("Splash_Timer", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // After 2000 ms the next screen is chosen on the timer's own non-daemon thread, not the
        // main thread, so the code below must not touch views. onDestroy cancels the timer.
        timer.schedule(object : TimerTask() {
            override fun run() {
                val activity = this@SplashActivity

                //check if a uuid was already saved
                val uuid = PrefsAccess.getUuid(activity)

                //decide where to navigate to, main or onboarding
                if (uuid != null && uuid.isNotEmpty()) {
                    // A null UUID and an empty one both lead to onboarding. Both inner branches
                    // open MainActivity; only the refresh branch starts tracking and the
                    // foreground service before doing so.
                    if (SegmentSync.needsSegmentRefresh(activity)) {
                        LocationTracking.startLocationTrackingIfNeeded(context = activity)
                        ContextCompat.startForegroundService(
                            activity,
                            Intent(
                                activity,
                                SegmentsService::class.java
                            )
                        )
                        activity.startActivity(Intent(activity, MainActivity::class.java))
                        activity.finish()
                    } else {
                        activity.startActivity(Intent(activity, MainActivity::class.java))
                        activity.finish()
                    }
                } else {
                    activity.startActivity(Intent(activity, OnBoardingActivity::class.java))
                    activity.finish()
                }
            }
        }, 2000)

    }

    /**
     * Cancelling discards the pending task if the splash is destroyed before the 2000 ms delay
     * ends, so no navigation happens from a finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }
}
