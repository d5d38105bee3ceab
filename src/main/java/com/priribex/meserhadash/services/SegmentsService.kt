/*
 * Runs a short foreground service that downloads segments and streets once and then stops itself.
 * onCreate shows a low-importance notification, takes a partial wake lock and enqueues both
 * requests on the app's network manager. Each request has its own listener that saves data through
 * SegmentSync on success and, on success or error, sets its flag and calls stopIfFinished. Only
 * when both flags are set does the service remove its notification, release the lock and stop. If
 * the system's short-service time runs out first, onTimeout releases the lock and leaves
 * foreground state.
 */
package com.priribex.meserhadash.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.segments.SegmentsData
import com.priribex.meserhadash.data.streets.StreetsFromServerData
import app.segments.request.SegmentsRequest
import app.streets.request.StreetsRequest
import app.util2.LocaleConfig
import app.util2.SegmentSync

class SegmentsService : Service() {
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Each flag is set by its listener on both success and error, so a failed request still counts
     * as finished, and stopIfFinished acts only once both are true, in whichever order they
     * arrive.
     */
    private var segmentsLoaded = false
    private var streetsLoaded = false

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        try {

            // Short foreground service; the system calls onTimeout when its time is up
            startForeground(
                58137,
                createNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
            )

            // A partial wake lock keeps the CPU running while the screen is off, so the downloads
            // can finish in the background.
            val  powerManager:PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager;

            wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "LocationApp::MyWakelockTag"
            );
            // 60*60*1000L is 3,600,000 ms, one hour, after which the lock releases itself;
            // stopIfFinished or onTimeout normally release it sooner.
            wakeLock?.acquire(60*60*1000L);


            // Requests are enqueued only here, in onCreate, so repeated start commands to a
            // running service do not fetch the data again.
            val request = SegmentsRequest(
                context = this, callback = SegmentsDataListener()
            )
            MHApplication.networkManager.enqueue(request)

            val streetsRequest = StreetsRequest(
                context = this, callback = StreetsDataListener()
            )
            MHApplication.networkManager.enqueue(streetsRequest)

        } catch (t: Throwable) {
            // Any throwable during setup, including from startForeground, stops the service right
            // away.
            stopSelf()
        }
    }

    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        // A lock that was already released, here or by its own timeout, is not released again.
        if (wakeLock?.isHeld == true) wakeLock?.release()
        stopForeground(STOP_FOREGROUND_REMOVE)

    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The same notification id 58137 and short-service type are passed again on each start
        // command, so the existing notification is replaced rather than duplicated.
        startForeground(
            58137, createNotification(),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
        )
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY
    }

    inner class SegmentsDataListener : SegmentsRequest.SegmentsRequestCallback {
        override fun onSuccess(data: SegmentsData) {
            SegmentSync.saveSegments(this@SegmentsService, data)
            segmentsLoaded = true
            stopIfFinished()
        }

        /**
         * Nothing is saved on error, but the flag is still set so the service does not wait
         * forever for this request.
         */
        override fun onError(data: MHErrorData?) {
            segmentsLoaded = true
            stopIfFinished()
        }

    }

    inner class StreetsDataListener : StreetsRequest.StreetsRequestCallback {
        override fun onSuccess(data: StreetsFromServerData) {
            SegmentSync.saveStreets(this@SegmentsService, data)
            streetsLoaded = true
            stopIfFinished()
        }

        override fun onError(data: MHErrorData?) {
            streetsLoaded = true
            stopIfFinished()
        }

    }

    // Stops the service once both segments and streets requests have finished
    private fun stopIfFinished() {
        if (segmentsLoaded && streetsLoaded) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            if (wakeLock?.isHeld == true) wakeLock?.release()
            stopSelf()
        }
    }

    /**
     * The channel is created before the notification is returned, so it exists when
     * startForeground posts it; creating an existing "channel_01" again changes only its name and
     * description.
     */
    private fun createNotification(): Notification {

        val body = LocaleConfig.getLocalizedString(applicationContext, R.string.searching_for_segs)

        val builder = NotificationCompat.Builder(this, "channel_01")
            .setSmallIcon(R.drawable.ic_notification_red_alert)
            .setShowWhen(false).setContentText(body)

        val name = getString(R.string.app_name)
        val descriptionText = getString(R.string.app_name)
        val importance = NotificationManager.IMPORTANCE_MIN
        val channel =
            NotificationChannel("channel_01", name, importance).apply {
                description = descriptionText
            }
        val notificationManager: NotificationManager =
            getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(channel)

        return builder.build()
    }

    companion object {
        const val NO_FLAGS = 0

    }
}
