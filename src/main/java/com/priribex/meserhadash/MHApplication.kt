/*
 * Sets up process-wide services when the app starts and turns a phone shake into opening the log
 * screen. onCreate runs in a fixed order: debug log file, analytics, first-run language, network
 * manager, Room database, sound player, Firebase, notification channels, topic subscriptions,
 * Pushy foreground notification, WorkManager and location watchdog, a version log line, bundled
 * defined messages, and last the accelerometer listener with its reset receiver. The companion
 * object exposes the shared services as lateinit fields, usable only after onCreate assigns them,
 * plus the build-name checks and the shake state. onSensorChanged sets shakeDetected when it opens
 * ShakeLogActivity, and the receiver clears it.
 */
package com.priribex.meserhadash

import android.annotation.SuppressLint
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build

import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkManager

import app.notifications.AlertSoundPlayer
import app.insets.MultiListener
import network.RequestManager
import app.core.ContextHolder
import app.util2.DebugLog
import app.util2.DefinedMessagesLogic
import app.util2.FirebaseAnalyticsManager
import app.util2.PrefKeys
import app.util2.PrefKeys.AppLocale

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizedDefinedMessagesData
import com.priribex.meserhadash.data_base.OrefDatabase
import com.priribex.meserhadash.location.LocationWatchdogWorker
import com.priribex.meserhadash.notifications.PushyNotificationsManager
import com.priribex.meserhadash.ui.shakeLog.ShakeLogActivity

import kotlin.math.sqrt

import me.pushy.sdk.services.PushySocketService

import java.io.File
import java.io.IOException

class MHApplication : Application(), SensorEventListener {

    /**
     * Each flavor carries a label in reality. The flavor value below picks one by checking
     * substrings of the build name.
     */
    enum class Flavor(val reality: String){
        TEST1("devTester"), TEST2("defaultqa"), TEST3("test3"), DEFAULT("default")
    }

    companion object Helper {

        @SuppressLint("StaticFieldLeak")

        lateinit var database: OrefDatabase
        lateinit var networkManager: RequestManager
        lateinit var notificationsHandler: AlertSoundPlayer

        var torchFlashing = false

        /**
         * Once set, onSensorChanged ignores every further reading, until the log screen broadcasts
         * "LogActivityClosed" as it closes.
         */
        var shakeDetected = false
        /**
         * Both magnitudes start at standard gravity. A phone lying still therefore gives a first
         * delta near zero, rather than a jump of about 9.8 toward the shake threshold.
         */
        var currentMagnitude = 9.80665f
        var previousMagnitude = 9.80665f
        var smoothedDelta = 0f

        /**
         * Traced: "productionrelease" contains "production", so isProduction is true and flavor is
         * DEFAULT. The inner branch matters only for a name without "production". There "azure"
         * wins over "qa", and any other name gives TEST1.
         */
        val flavor: Flavor = when {
            !isProduction() -> {
                when {
                    "ProductionRelease".lowercase().contains("azure") -> Flavor.DEFAULT
                    "ProductionRelease".lowercase().contains("qa") -> Flavor.TEST2
                    else -> Flavor.TEST1
                }
            }
            else -> Flavor.DEFAULT
        }

        // Check if the current build is for debug
        fun isDebug(): Boolean {
            // For "ProductionRelease" both tests fail, so this is false and the debug-only steps
            // in onCreate are skipped.
            return "ProductionRelease".lowercase().contains("debug") || !isProduction()
        }

        fun isOffline(): Boolean {
            return "ProductionRelease".lowercase().contains("offline")
        }

        fun isProduction(): Boolean {
            return "ProductionRelease".lowercase().contains("production")
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Makes sure the external files directory, the log directory and location_full_log.txt
        // exist. An IOException is only printed, so startup carries on.
        if (isDebug()) {
            try {
                var dir = getExternalFilesDir(null)
                dir?.mkdirs()
                var path = DebugLog.getLogDirectory(this)
                dir = File(path)
                if (!dir.exists())
                    dir.mkdirs();
                path = path + "/location_full_log.txt"
                var file = File(path)
                if (!file.exists())
                    file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        val fba = FirebaseAnalyticsManager()
        fba.firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        fba.application = this
        FirebaseAnalyticsManager.firebaseAnalyticsManager = fba

        val prefs = this.applicationContext.getSharedPreferences(applicationContext.resources.getString(R.string.prefs_filename), Context.MODE_PRIVATE)
        val savedLocaleName = prefs.getString(PrefKeys.localeKey, "")
        // Runs only while prefs holds no locale name, either null or empty. The device language
        // then maps "ar" to ar_EG, "ru" to ru_RU, and "he" or its legacy code "iw" to iw_IL.
        // Anything else, such as "fr", maps to en_US.
        if (savedLocaleName.isNullOrEmpty()) {
            val deviceLocaleName = resources.configuration.locales[0].language
            var deviceLocale = AppLocale.en_US

            when (deviceLocaleName) {
                "ar" -> deviceLocale = AppLocale.ar_EG
                "ru" -> deviceLocale = AppLocale.ru_RU
                "he", "iw" -> deviceLocale = AppLocale.iw_IL
                else -> deviceLocale = AppLocale.en_US
            }

            // Force the default locale on start according to the phone settings:
            PrefKeys.PrefsAccess.setLocale(this, deviceLocale)
        }

        // Assigned before anything reads MHApplication.networkManager, such as
        // PortalViewModel.loadArticles. Reading this lateinit before this point throws
        // UninitializedPropertyAccessException. The holder gets the application context, which
        // outlives any single screen.
        networkManager = RequestManager()
        networkManager.context = ContextHolder()
        networkManager.context!!.context = this.applicationContext
        networkManager.maxRetries = 100

        // The migrations step a schema from version 8 up to 14. For any version with no path,
        // fallbackToDestructiveMigration lets Room drop and recreate the tables, so stored rows
        // are lost.
        val builder = Room.databaseBuilder(applicationContext,
                OrefDatabase::class.java, "alerts-database")
        builder.addMigrations(OrefDatabase.MIGRATION_8_9)
        builder.addMigrations(OrefDatabase.MIGRATION_9_10)
        builder.addMigrations(OrefDatabase.MIGRATION_10_11)
        builder.addMigrations(OrefDatabase.MIGRATION_11_12)
        builder.addMigrations(OrefDatabase.MIGRATION_12_13)
        builder.addMigrations(OrefDatabase.MIGRATION_13_14)
        builder.fallbackToDestructiveMigration()
        database = builder.build()

        notificationsHandler = AlertSoundPlayer()

        FirebaseApp.initializeApp(this)

        // Four channels share one label. If a channel ID already exists on a later launch,
        // creating it again updates only its name and description. Changing importance, sound or
        // lock-screen visibility here therefore does not alter an existing channel.
        var name : CharSequence = getString(R.string.alerts_msgs_label)
        var importance = NotificationManager.IMPORTANCE_HIGH
        var channel = NotificationChannel("748449", name, importance)
        channel.setSound(null, null)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        channel.setAllowBubbles(true)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        name = getString(R.string.alerts_msgs_label)
        importance = NotificationManager.IMPORTANCE_MIN
        channel = NotificationChannel("24449", name, importance)
        channel.setSound(null, null)
        channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
        notificationManager.createNotificationChannel(channel)

        name = getString(R.string.alerts_msgs_label)
        importance = NotificationManager.IMPORTANCE_MIN
        channel = NotificationChannel("channel_01", name, importance)
        notificationManager.createNotificationChannel(channel)

        val CHANNEL_ID = "notificationChannel"
        name = getString(R.string.alerts_msgs_label)
        importance = NotificationManager.IMPORTANCE_HIGH
        channel = NotificationChannel(CHANNEL_ID, name, importance)
        channel.setAllowBubbles(true)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        notificationManagerCompat.createNotificationChannel(channel)

        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
                MultiListener(this, 2))
        AlertSoundPlayer.subscribeToTopics(this)

        if (isDebug()) {
            FirebaseMessaging.getInstance().subscribeToTopic("off")
        }

        // Set the Pushy foreground service notification
        val notification: Notification = PushyNotificationsManager.buildForegroundNotification(applicationContext)

        PushySocketService.setForegroundNotification(notification)

        WorkManager.initialize(this, Configuration.Builder().build())
        LocationWatchdogWorker.enqueueWatchdog(applicationContext)

        // Log current app version code
        val appSpecialSign = "MHApplication version: 1.18.0 218 device: " + Build.MANUFACTURER + " " + Build.MODEL
        // The line names the build and the device manufacturer and model, and it is flushed right
        // away.
        DebugLog.logLocation(appSpecialSign)
        DebugLog.flushLog(this@MHApplication)

        val definedMessagesLogic = DefinedMessagesLogic.getInstance()
        val json = this.applicationContext.assets.open("localizedDefinedMessages.json").bufferedReader().use { it.readText() }
        val item = Gson().fromJson(json, LocalizedDefinedMessagesData::class.java)
        // The bundled content is applied only when its version parses to a number above the stored
        // one. Asset "5" against a stored 4 updates; against a stored 5 it does nothing. A null
        // version makes let yield null, so the comparison with true fails and nothing is applied.
        if (item.version?.let { it.toLong() > PrefKeys.PrefsAccess.getDefinedMessagesContentVersion(applicationContext) } == true) {
            definedMessagesLogic.updateDefinedMessagesData(applicationContext, item)
        }

        // A shake opens the log screen (onSensorChanged).
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI)
        // The log screen says it closed, so the next shake opens it again.
        LocalBroadcastManager.getInstance(this).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                shakeDetected = false
            }
        }, IntentFilter("LogActivityClosed"))
    }

    /**
     * Detects a shake from accelerometer readings and opens ShakeLogActivity once. Each change in
     * magnitude is added to a sum that keeps 90% of its previous value.
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER && !shakeDetected) {
            val (x, y, z) = event.values
            previousMagnitude = currentMagnitude
            currentMagnitude = sqrt(x * x + y * y + z * z)
            val delta = currentMagnitude - previousMagnitude
            // Example: two readings in a row, each 7 above the last, give 7 and then 7 × 0.9 + 7 =
            // 13.3, which passes 12. A phone at rest keeps delta near 0, so the sum decays toward
            // 0.
            smoothedDelta = smoothedDelta * 0.9f + delta
            if (smoothedDelta > 12) {
                shakeDetected = true
                val intent = Intent(applicationContext, ShakeLogActivity::class.java)
                // The activity is started from the application context, which has no task of its
                // own, so NEW_TASK is needed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, i: Int) {}

}
