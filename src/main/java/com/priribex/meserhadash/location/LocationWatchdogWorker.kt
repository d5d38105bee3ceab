/*
 * Runs hourly under WorkManager as a watchdog that logs power and device location state and
 * restarts location tracking when needed. enqueueWatchdog registers one unique periodic job, and
 * doWork calls LocationTracking.startLocationTrackingIfNeeded only once a device uuid is stored.
 */
package com.priribex.meserhadash.location

import android.content.Context
import android.os.PowerManager
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.util2.DebugLog
import app.util2.PrefKeys
import util.DeviceLocationState
import java.util.concurrent.TimeUnit

class LocationWatchdogWorker(val appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        /**
         * Uses the unique name "LocationWatchdogWorker" with REPLACE, so calling this again swaps
         * the existing schedule for a new one instead of adding a second. Errors while enqueueing
         * are swallowed.
         */
        fun enqueueWatchdog(context: Context) {
            try {
                var updateRequestBuilder =
                    PeriodicWorkRequestBuilder<LocationWatchdogWorker>(1, TimeUnit.HOURS)

                updateRequestBuilder.addTag("LocationWatchdogWorker")
                val updateRequest = updateRequestBuilder.build()

                WorkManager
                    .getInstance(context)
                    .enqueueUniquePeriodicWork(
                        "LocationWatchdogWorker",
                        ExistingPeriodicWorkPolicy.REPLACE,
                        updateRequest
                    )
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Returns success on every path, so the periodic job keeps its normal schedule with no retry
     * or backoff.
     */
    override suspend fun doWork(): Result {

        val uuid = PrefKeys.PrefsAccess.getUuid(appContext)
        val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager

        DebugLog.logLocation(
            "LocationWatchdogWorker: Idle mode: ${powerManager.isDeviceIdleMode}, " +
                    "Power save mode: ${powerManager.isPowerSaveMode}, " +
                    "Is Interactive: ${powerManager.isInteractive}, " +
                    "${DeviceLocationState.getDeviceState(appContext)}"
        )
        DebugLog.logLocation("LocationWatchdogWorker: ${DebugLog.getBatteryStatus(appContext)}")

        // An empty or missing uuid skips the restart, so tracking stays off until the device has
        // one.
        if (!(uuid.isNullOrEmpty())) {
            LocationTracking.startLocationTrackingIfNeeded(appContext)
        }

        return Result.success()
    }

}
