/*
 * Receives Firebase pushes and turns each one into the matching device action: an alert with
 * sound, vibration, a stored record and a notification; a segment or location refresh by starting
 * a service; or just a delayed acknowledgement. onMessageReceived packs the push fields into a
 * SilentPushOriginalData and dispatches on its type. For threat alerts, handleAlert drives the
 * shared MediaPlayer and a wake lock, and hands off either to showNotification or, per city, to
 * AlertRunnable on the main thread. Every path except a new token ends in scheduleAck, which sends
 * the ack on a shared Timer after a random delay.
 */
package com.priribex.meserhadash.notifications

import android.app.PendingIntent
import android.content.Intent
import android.content.res.Configuration
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.RemoteViews
import alerts.AlertRunnable
import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.alert.meserhadash.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.data.ack.AckParam
import com.priribex.meserhadash.data.register_location.SegmentsMap
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.data.silent_push.SilentPushOriginalData
import com.priribex.meserhadash.location.LocationService
import com.priribex.meserhadash.services.SegmentsService
import com.priribex.meserhadash.ui.main.MainActivity
import com.priribex.meserhadash.utils.AlertPreferences
import com.priribex.meserhadash.utils.MessageType
import com.priribex.meserhadash.utils.Preferences
import com.priribex.meserhadash.utils.ThreatType
import com.priribex.meserhadash.utils.TorchSupport
import datetime.DateTimeExtensions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import requests.AckRequest
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * The state below is shared across pushes on the same service instance: the wake lock, the saved
 * alarm volume and the ack timer live as long as the service does.
 */
class NotificationsService : FirebaseMessagingService() {

    /**
     * Both camera fields are set only inside flashLightAlert, just before they are used.
     */
    private lateinit var cameraManager: CameraManager
    private lateinit var getCameraID: String

    /**
     * Alarm-stream volume from before the current alert sound; onCompletion and the playback error
     * path restore it.
     */
    private var saveStreamVolume: Int? = null
    /**
     * Created on the first scheduleAck and reused, so every pending ack of this instance runs on
     * one background thread.
     */
    private var ackTimer: Timer? = null

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data

        val title = data["title"]
        val desc = data["desc"]
        val id = data["id"]

        val type = data["type"]
        val time = data["time"]
        val threatId = data["threatId"]
        val segmentsId = data["segmentsId"]
        val isForYourLocation = data["isForYourLocation"]
        val instance = data["instance"]
        val areaName = data["areaName"]
        val citiesIds = data["citiesIds"]
        // formatting falls back to an empty value, unlike the other optional fields, which stay
        // null when missing.
        val formatting = data["formatting"] ?: ""
        val buttonText = data["buttonText"]
        val buttonUri = data["buttonUri"]

        // The id defaults to "0" so scheduleAck always gets a non-null id, even when the push
        // carries none.
        val silentPushData = SilentPushOriginalData(
            areaName,
            desc,
            id ?: "0",
            instance,
            isForYourLocation,
            segmentsId,
            threatId,
            time,
            title,
            type,
            citiesIds,
            formatting,
            buttonText,
            buttonUri
        )

        when {
            type == MessageType.alert.type -> {
                handleAlert(title, silentPushData)
            }

            // A message or update is routed through handleAlert with the Update threat, which in
            // turn forces its type to messageOrUpdate, so it never sounds or vibrates.
            type == MessageType.messageOrUpdate.type -> {
                silentPushData.threatId = ThreatType.Update.type
                handleAlert(title, silentPushData)
            }

            type == MessageType.updateSegment.type -> {
                val idStr = silentPushData.id
                val intent = Intent(
                    this,
                    SegmentsService::class.java
                )
                // From Android O on, a background start must use startForegroundService, and the
                // started service then has to call startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
                scheduleAck(idStr)
            }

            // A silent push has no visible effect; it is only acknowledged.
            type == MessageType.silent.type -> {
                scheduleAck(silentPushData.id)
            }
            type == MessageType.updateLocation.type -> {
                val idStr = silentPushData.id
                val intent = Intent(
                    this,
                    LocationService::class.java
                )
                intent.putExtra("type", LocationService.UpdateType.ServerLocationUpdate.name)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
                scheduleAck(idStr)
            }

            type == MessageType.endAlert.type -> {
                handleAlert(title, silentPushData)
            }

            else -> {
                // UNKNOWN
                silentPushData.type = MessageType.alert.type
                silentPushData.threatId = ThreatType.Flash.type
                handleAlert(title, silentPushData)
            }
        }
    }

    override fun onNewToken(token: String) {
        // The token is saved on every refresh, but LocationService is only told of it once a user
        // id exists.
        Preferences.run {
            saveToken(this@NotificationsService, token)
            if (getUserId(this@NotificationsService).isNullOrEmpty()) {
                return
            }
            val intent = Intent(
                this@NotificationsService,
                LocationService::class.java
            )
            intent.putExtra("type", LocationService.UpdateType.Token.name)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        }
    }

    /**
     * Blinks the torch 13 times, 500 ms on and 250 ms off, for about 9.75 s in total, then
     * restores the state the torch had before. The callback is unregistered first, because the
     * blinking's own setTorchMode calls would otherwise fire onTorchModeChanged again and start
     * new blink runs.
     */
    suspend fun flashLightAlert(state: Boolean) {
        try {
            val torchManager = applicationContext.getSystemService(CAMERA_SERVICE) as CameraManager
            torchManager.unregisterTorchCallback(torchCallback)
            cameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
            getCameraID = cameraManager.cameraIdList[0]

            // blink the torch 13 times
            repeat(13) {
                cameraManager.setTorchMode(getCameraID, true)
                delay(500)
                cameraManager.setTorchMode(getCameraID, false)
                delay(250)
            }
            // turn the torch back on if it was on before the alert
            if (state) {
                cameraManager.setTorchMode(getCameraID, true)
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
        // Reset even after a CameraAccessException, so the next own-location notification can
        // register the callback again.
        MHApplication.isTorchListenerSet = false
    }

    /**
     * On registration, CameraManager reports the current torch state right away, so registering in
     * showNotification starts one blink run with that state as the value to restore.
     */
    private val torchCallback = object : CameraManager.TorchCallback() {
        override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
            super.onTorchModeChanged(cameraId, enabled)
            GlobalScope.launch(Dispatchers.Default) {
                flashLightAlert(enabled)
            }
        }
    }

    private var wakeLock: PowerManager.WakeLock? = null

    fun handleAlert(
        title: String?,
        silentPushData: SilentPushOriginalData
    ) {
        // One wake lock for the service, not counted: each sound that starts takes it again, and
        // onCompletion releases it.
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        // A non-reference-counted lock is created once and reused; several acquires are undone by
        // a single release.
        wakeLock = wakeLock ?: pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "LocationApp::MyWakelockTag"
        ).apply { setReferenceCounted(false) }

        val isForYourLocation: Boolean

        // Normalizes the push before use: an Update threat always becomes a messageOrUpdate, and a
        // threat id that ThreatType does not recognize is rewritten to None.
        if (ThreatType.Update.type == silentPushData.threatId) {
            silentPushData.type = MessageType.messageOrUpdate.type
        } else {
            if (ThreatType.fromType(silentPushData.threatId) == ThreatType.None) {
                silentPushData.threatId = ThreatType.None.type
            }
        }
        isForYourLocation = silentPushData.isForYourLocation == "true"

        val displayMessage: String? = if (isForYourLocation) {
            Preferences.getDisplayMessage(this)
        } else {
            null
        }

        val areaName = silentPushData.areaName
        val threat = ThreatType.fromType(silentPushData.threatId)

        // Sound and vibration apply only to real threat alerts: updates, alert ends and pushes
        // whose threat is None skip this block.
        if (!(MessageType.messageOrUpdate.type == silentPushData.type ||
                    MessageType.endAlert.type == silentPushData.type ||
                    ThreatType.None.type == silentPushData.threatId)
        ) {
            val isOverrideForMyLocation = silentPushData.isForYourLocation == "true"
            // A new instance means the push names an instance that differs from the hash of the
            // current environment; a missing instance counts as the same one. This choice picks
            // the sound file.
            val isNewInstance = if (silentPushData.instance == null) {
                false
            } else {
                silentPushData.instance != MHApplication.environment.reality.hashCode().toString()
            }

            // Audio Logic
            var shouldPlayAudio = true

            // Mute applies only to area-of-interest alerts; an alert for the user's own location
            // is never muted here.
            if (!isOverrideForMyLocation) {
                val soundMode =
                    AlertPreferences.getSoundMode(this, AlertPreferences.AreaType.AreaOfInterest)
                if (soundMode == AlertPreferences.SoundMode.Mute) {
                    val sharedPreferences = getSharedPreferences(
                        resources?.getString(R.string.shared_preferences), MODE_PRIVATE
                    )
                    val muteUntil = sharedPreferences?.getString("mute_time", "")
                    val hour = DateTimeExtensions.currentDateTime("yyyyMMdd")
                    // Plain string comparison: audio stays off while today's yyyyMMdd string is
                    // less than or equal to the stored mute_time string.
                    if (muteUntil != null && hour != null && (hour.compareTo(muteUntil) <= 0)) {
                        shouldPlayAudio = false
                    }
                }
            }

            if (shouldPlayAudio && !AlertPreferences.isSilentMode(this)) {
                try {
                    // Volume
                    val am = getSystemService(AUDIO_SERVICE) as AudioManager
                    // The alarm volume is saved here so MediaPlayerListener.onCompletion can put
                    // it back; while an earlier alert's sound plays, the volume saved before it stays.
                    if (MHApplication.getAlertPlayer().getMediaPlayer(applicationContext)?.isPlaying != true)
                        saveStreamVolume = am.getStreamVolume(AudioManager.STREAM_ALARM)
                    // The alarm stream is set to the viewer's chosen volume, which differs for
                    // own-location and area-of-interest alerts, before the sound is prepared.
                    val viewerVol = AlertPreferences.getAlertVolume(this, isOverrideForMyLocation)
                    am.setStreamVolume(AudioManager.STREAM_ALARM, viewerVol, 0)

                    // Sound
                    val fileName = AlertPreferences.getSoundFileName(
                        this, threat, isNewInstance, isOverrideForMyLocation
                    )
                    val afd = resources.assets.openFd(fileName)

                    val mPlayer = MHApplication.getAlertPlayer().getMediaPlayer(applicationContext)
                    if (mPlayer != null) {
                        // an alert for the user's own location interrupts any other alert that is playing
                        var enterFlag = true
                        // Precedence while a sound is playing: a new sound replaces it only when
                        // the new alert is for the user's location and the playing one is not. For
                        // example, own-location over area: replace; area over anything: keep;
                        // own-location over own-location: keep.
                        if (mPlayer.isPlaying) {
                            if (!isOverrideForMyLocation || MHApplication.getAlertPlayer().playingForMyLocation) {
                                enterFlag = false
                            }
                        }

                        if (enterFlag) {
                            // The one-hour timeout ends the wake lock if playback never completes.
                            wakeLock?.acquire(WAKE_LOCK_TIMEOUT_MS)
                            // reset is needed before setDataSource, because the shared player may
                            // still hold an earlier alert's source.
                            mPlayer.reset()
                            mPlayer.setOnPreparedListener(MediaPlayerListener())
                            mPlayer.setOnCompletionListener(MediaPlayerListener())
                            mPlayer.setDataSource(
                                afd.fileDescriptor, afd.startOffset, afd.length
                            )
                            mPlayer.prepare()
                        }
                    }
                    // The asset descriptor is closed whether or not a new sound started.
                    afd.close()
                } catch (e: Throwable) {
                    // a failure to play the sound must not stop the alert from being shown; when
                    // nothing plays, the alarm volume goes back to the level saved above
                    if (MHApplication.getAlertPlayer().getMediaPlayer(applicationContext)?.isPlaying != true)
                        saveStreamVolume?.let { (getSystemService(AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_ALARM, it, 0) }
                }
            }

            // Vibrate
            if (AlertPreferences.isVibrationEnabled(
                    this,
                    if (isOverrideForMyLocation) AlertPreferences.AreaType.MyArea else AlertPreferences.AreaType.AreaOfInterest
                ) && !AlertPreferences.isSilentMode(this)
            ) {
                // The vibration lasts 3 s for an area-of-interest alert and 10 s for an
                // own-location alert.
                var pattern = 3000L
                if (isOverrideForMyLocation) {
                    pattern = 10000L
                }
                val v = getSystemService(VIBRATOR_SERVICE) as Vibrator

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O on, the vibration is tagged with alarm usage attributes;
                    // older versions use the plain duration call.
                    val att = AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM).build()
                    val effect = VibrationEffect.createOneShot(pattern, VibrationEffect.DEFAULT_AMPLITUDE)
                    v.vibrate(effect, att)
                } else {
                    v.vibrate(pattern)
                }
            }
            // Records the latest alert's location flag even when its sound did not start; the next
            // alert's precedence check reads it.
            MHApplication.getAlertPlayer().playingForMyLocation = isOverrideForMyLocation
        }

        // An own-location alert with an area name is stored, broadcast and shown directly. Every
        // other alert is matched city by city against the black and white segment maps.
        if (isForYourLocation && !areaName.isNullOrEmpty()) {
            val data = silentPushData.createSilentPushData(
                silentPushData.isForYourLocation,
                silentPushData.segmentsId,
                silentPushData.areaName,
                displayMessage
            )
            broadcastAlert(data)
            showNotification(isForYourLocation, title, data)
        } else {
            // citiesIds is a comma-separated list. With no list, no per-city alert is raised.
            val c_ids = silentPushData.citiesIds?.split(",")
            val sharedPreferences = getSharedPreferences(resources.getString(R.string.shared_preferences), NO_FLAGS)

            // A malformed stored map is read as null, so none of its cities match.
            val blackSegmentsMap = try {
                Gson().fromJson(sharedPreferences.getString(Preferences.BLACK_SEGMENTS_KEY, ""), SegmentsMap::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }

            val whiteSegmentsMap = try {
                Gson().fromJson(sharedPreferences.getString(Preferences.WHITE_SEGMENTS_KEY, ""), SegmentsMap::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }

            if (c_ids != null) {
                // The black map is checked first, so a city listed in both maps gets the 0 variant
                // of AlertRunnable and cities in neither are skipped. The segment is fetched on
                // this thread, and only the runnable is posted to the main looper.
                for (sID in c_ids) {
                    if (blackSegmentsMap?.sMap?.containsKey(sID) == true) {
                        val data = MHApplication.getDatabase().segmentDao().getSegmentById(sID)
                        val ui_handler = Handler(Looper.getMainLooper())
                        ui_handler.post(AlertRunnable(data, this, sID, silentPushData, displayMessage, 0))
                    } else {
                        if (whiteSegmentsMap?.sMap?.containsKey(sID) == true) {
                            val data = MHApplication.getDatabase().segmentDao().getSegmentById(sID)
                            val ui_handler = Handler(Looper.getMainLooper())
                            ui_handler.post(AlertRunnable(data, this, sID, silentPushData, displayMessage, 1))
                        }
                    }
                }
            }
        }
        // The ack is sent for every alert handled here, whether or not anything was played or
        // shown.
        scheduleAck(silentPushData.id)
    }

    fun scheduleAck(id: String) {
        val userName = Preferences.getUserId(this)

        // The seed mixes the clock with the user id hash, so devices receiving the same push pick
        // different delays.
        val userHash = (userName?.hashCode() ?: 0).toLong()
        // The random part lies in [0, 25000) ms, so the ack goes out 5 to 30 s after scheduling;
        // for example, 0.4 gives 10000 ms, so 15000 ms in all.
        val ackRandomDelay = (Random(System.currentTimeMillis() + userHash).nextDouble() * 25000).toLong()
        if (ackTimer == null) {
            ackTimer = Timer()
        }
        ackTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // The user id is read again when the task runs, so the value current at send time
                // is used.
                val userName = Preferences.getUserId(this@NotificationsService)

                val ack = AckParam(userName, id)
                MHApplication.getRepository().sendAck(
                    AckRequest(ack)
                )
            }
        }, 5000L + ackRandomDelay)
    }

    fun showNotification(isForYourLocation: Boolean, title: String?, alertData: SilentPushData) {
        // The torch callback is registered only for own-location pushes whose type is not "1",
        // when torch support is enabled. The global flag keeps it from being registered twice
        // before flashLightAlert clears it.
        if (alertData.type != "1" && isForYourLocation) {
            val torchState = TorchSupport.getTorchState(applicationContext)
            if (torchState == TorchSupport.TorchState.ENABLED) {
                if (!MHApplication.isTorchListenerSet) {
                    MHApplication.isTorchListenerSet = true
                    val cm1 = baseContext.getSystemService(CAMERA_SERVICE) as CameraManager
                    val ui_handler = Handler(Looper.getMainLooper())
                    cm1.registerTorchCallback(torchCallback, ui_handler)
                }
            }
        }

        val notificationIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            putExtra("alert", alertData)
        }

        // Using the alert id hash as request code keeps pending intents of different alerts apart,
        // so each notification opens MainActivity with its own alert extra.
        val contentIntent = PendingIntent.getActivity(this, alertData.id.hashCode(), notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        var desc = ""
        val isNotInstance = if (alertData.instance != null) {
            alertData.instance != MHApplication.environment.reality.hashCode().toString()
        } else {
            false
        }
        var alertTitle = alertData.title ?: ""
        // The title comes from the threat's localized name, except for None threats and alert
        // ends, which keep the pushed title.
        if (alertData.threatId != ThreatType.None.type && alertData.type != MessageType.endAlert.type) {
            alertTitle = ThreatType.fromType(alertData.threatId).getName(this, isNotInstance)
        }

        // The configuration only localizes the time-to-shelter label into the user's chosen
        // language.
        val newLocale = Locale(Preferences.getLanguage(this)?.localName)
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(newLocale)
        val areaName = if (alertData.areaName.isNullOrEmpty()) "" else " | " + alertData.areaName

        /**
         * small notification
         */
        val contentView = RemoteViews(packageName, R.layout.notification).apply {
            setTextViewText(R.id.appName, "")
            setTextViewText(R.id.date, DateTimeExtensions.formatDate(alertData.time, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy | HH:mm"))
            setTextViewText(com.google.firebase.R.id.title, alertTitle + areaName)
            // desc is built inside this apply block and then reused by the big view and the
            // Android Auto extender, so it has to be set here first. When the pushed title equals
            // the computed title, it is not repeated in the message.
            desc = "$title: ${alertData.desc}"
            if (alertTitle == title) {
                desc = alertData.desc ?: ""
            }
            setTextViewText(R.id.msg, desc)
        }

        /**
         * Big notification
         */
        val largeContentView = RemoteViews(packageName, R.layout.notification_big).apply {
            setTextViewText(R.id.appName, "")
            setTextViewText(R.id.date, DateTimeExtensions.formatDate(alertData.time, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy | HH:mm"))
            setTextViewText(com.google.firebase.R.id.title, alertTitle + areaName)
            setTextViewText(R.id.msg, desc)
            // The time-to-shelter line is shown only for missile and unconventional-missile alerts
            // at the user's location; otherwise its view is hidden.
            if (isForYourLocation && (alertData.threatId == ThreatType.Missiles.type || alertData.threatId == ThreatType.UnconventionalMissile.type)) {
                val alertYourTime = createConfigurationContext(configuration).resources.getString(R.string.alert_your_time)
                setTextViewText(R.id.timeArraive, "$alertYourTime ${alertData.timeToProtectedSpace}")
            } else {
                setViewVisibility(R.id.timeArraive, View.GONE)
            }
        }
        // Non-alert pushes use "notificationChannel"; threat alerts use the other channel and
        // carry no notification sound, since the alert sound comes from the MediaPlayer in
        // handleAlert.
        val channelID = if (isNotAlertType(alertData)) "notificationChannel" else "748449"
        val n = NotificationCompat.Builder(this, channelID)

        n.setSmallIcon(R.drawable.priribex_logo_notification)
        n.setContent(contentView)
        n.setCustomBigContentView(largeContentView)
        n.setPriority(NotificationCompat.PRIORITY_MAX)
        n.setCategory(alertData.id)
        if (!isNotAlertType(alertData)) {
            n.setSound(null)
        }
        n.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        n.apply {
            setWhen(0)
            setContentIntent(contentIntent)
            setOnlyAlertOnce(true)
            val sharedPref = getSharedPreferences(resources.getString(R.string.shared_preferences), MODE_PRIVATE)
            val isConnectedToAndroidAuto = sharedPref.getBoolean("isConnectedToAndroidAuto", false)
            // When Android Auto is connected, the same title and text are added for the car
            // screen, and the notification is removed after 90 s (15 × 6 seconds).
            if (isConnectedToAndroidAuto) {
                val drivingAlertMessage = desc
                val extender = CarAppExtender.Builder()
                    .setContentTitle(alertTitle + areaName)
                    .setContentText(drivingAlertMessage)
                    .setSmallIcon(R.mipmap.round_iorf_app_icon)
                    .build()
                extender.extend(n)
                n.setTimeoutAfter(TimeUnit.SECONDS.toMillis(15L * 6))
            }
        }

        // The id keeps the low 28 bits of the current time in milliseconds. With the alert id as
        // tag, almost every call posts a separate notification rather than replacing an earlier
        // one.
        val id: Int = (System.currentTimeMillis() and 0xfffffff).toInt()
        val not = n.build()
        val mNotificationManager = NotificationManagerCompat.from(this)

        mNotificationManager.notify(alertData.id, id, not)
    }

    /**
     * Whether the push is a message or update, an end of alert or has no threat, rather than a threat alert.
     * @param alertData the alert data.
     */
    fun isNotAlertType(alertData: SilentPushData): Boolean =
        if (alertData.type == MessageType.messageOrUpdate.type) {
            true
        } else !(alertData.type != MessageType.endAlert.type && alertData.threatId != ThreatType.None.type)

    fun broadcastAlert(alertData: SilentPushData) {
        // The alert is stored before the "alert_ar" broadcast is sent, and the broadcast carries
        // no extras, so receivers get only the signal to look again.
        MHApplication.getDatabase().alertDao().insert(alertData)
        val broadcastIntent = Intent()
        broadcastIntent.action = "alert_ar"
        sendBroadcast(broadcastIntent)
    }

    /**
     * A one-shot observer: it removes itself on the first value, then hands the segment, this
     * service and itself to a new thread.
     */
    inner class SegmentObserver(
        var title: String?, var segmentLiveData: LiveData<Segment>, var segmentsId: String?, var alertData: SilentPushOriginalData?,
        var areaName: String?
    ) : Observer<Any?> {
        override fun onChanged(value: Any?) {
            val s = value as Segment?
            segmentLiveData.removeObserver(this)
            Thread(androidx.car.app.utils.c_2(s, this@NotificationsService, this)).start()
        }
    }

    /**
     * One listener type serves both events; a new instance is attached for each sound.
     */
    inner class MediaPlayerListener : MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
        override fun onCompletion(mp: MediaPlayer) {
            // Because the lock is not reference-counted, this single release ends it however many
            // alerts acquired it.
            wakeLock?.release()

            val am = getSystemService(AUDIO_SERVICE) as AudioManager
            // The volume restored is the one saved before the first overlapping alert began, not
            // an alert's own level.
            saveStreamVolume?.let {
                am.setStreamVolume(AudioManager.STREAM_ALARM, it, 0)
            }
        }

        override fun onPrepared(player: MediaPlayer?) {
            player?.start()
        }
    }

    companion object {
        /**
         * Cap on the wake lock, in case playback never completes and onCompletion never releases
         * it.
         */
        private const val WAKE_LOCK_TIMEOUT_MS = 3600 * 1000L // 1 Hour
        /**
         * Passed as the SharedPreferences mode, with the same value as MODE_PRIVATE.
         */
        private const val NO_FLAGS = 0
    }
}
