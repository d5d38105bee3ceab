package com.priribex.meserhadash.location

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.util2.DebugLog

/**
 * Schedules the runs of LocationService with an alarm, and starts GPSService.
 */
object LocationTracking {

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    /** Starts GPSService while location is on and may be read. */
    @JvmStatic
    fun startGpsTracking(context: Context) {
        if (!LocationPermissions.hasForegroundLocationPermissions(context) || !isLocationEnabled(context)) return
        try {
            ContextCompat.startForegroundService(context, Intent(context, GPSService::class.java))
        } catch (t: Throwable) {
            DebugLog.logLocation("LocationTracking startGpsTracking failed: $t")
        }
    }

    /**
     * Sets the alarm that starts LocationService (trigger Interval): [type] is the AlarmManager alarm
     * type and [triggerAtElapsedRealtime] its time. A new call replaces the alarm that is due.
     */
    @JvmStatic
    fun startLocationTracking(context: Context, type: Int, triggerAtElapsedRealtime: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setAndAllowWhileIdle(type, triggerAtElapsedRealtime, serviceIntent(context, 0)!!)
        DebugLog.logLocation("LocationTracking startLocationTracking type: $type at: $triggerAtElapsedRealtime")
    }

    /** Sets the alarm, 5 s ahead, when none is due. */
    @JvmStatic
    fun startLocationTrackingIfNeeded(context: Context) {
        if (serviceIntent(context, PendingIntent.FLAG_NO_CREATE) == null) {
            startLocationTracking(context, AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000L)
        }
    }

    // One shot: once the alarm has fired, the PendingIntent is gone, so FLAG_NO_CREATE tells whether
    // an alarm is still due.
    private fun serviceIntent(context: Context, flags: Int): PendingIntent? {
        val intent = Intent(context, LocationService::class.java)
            .putExtra("type", LocationService.TriggerType.Interval.name)
        return PendingIntent.getForegroundService(
            context, 0, intent,
            flags or PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
