/*
 * Restarts background work after boot, but only when a uuid is stored. If background location
 * permission is granted and location is enabled, it resumes location tracking, GPS tracking and
 * the watchdog. It then restarts the Pushy service and topic subscriptions.
 */
package com.priribex.meserhadash.location

import app.notifications.AlertSoundPlayer
import app.util2.DebugLog
import app.util2.PrefKeys
import com.priribex.meserhadash.notifications.PushyNotificationsManager

class BootCompletedReceiver : android.content.BroadcastReceiver() {

    override fun onReceive(
        context: android.content.Context,
        intent: android.content.Intent
    ) {
        val uuid =
            PrefKeys.getUuid(context)
        DebugLog.logLocation("BootCompletedReceiver onReceive: uuid=$uuid")
        // With no stored uuid nothing is restarted, including notifications.
        if (uuid.isNullOrEmpty()) return
        
        // Restart location tracking if we have the required permission
        if (LocationPermissions.hasBackgroundLocationPermission(context)) {
            if (LocationTracking.isLocationEnabled(context)) {
                // The application context is used because the receiver's own context is
                // short-lived; the time argument lies 5000 ms past the current elapsed realtime.
                LocationTracking.startLocationTracking(context.applicationContext, 0, android.os.SystemClock.elapsedRealtime() + 5000L)
                LocationTracking.startGpsTracking(context.applicationContext)
                LocationWatchdogWorker.enqueueWatchdog(context.applicationContext)
            }
        }

        // Restart notification services after boot
        PushyNotificationsManager.startPushyService(context)
        AlertSoundPlayer.TopicManager.subscribeToTopics(context)
    }
}
