/*
 * Turns incoming push payloads into shown alerts, sound, vibration, torch flashing and delayed
 * acknowledgements. processLocked handles one payload at a time under a companion mutex.
 * handleNotification reads the map fields, may swap in a stored defined message, builds a
 * SilentPushOriginalData and dispatches on its type. handleSilentPush filters by language, matches
 * segments against two stored area maps, and calls showNotification for each key not yet in the
 * database. showNotification's insert is what hasRecordedAlert later finds, so repeated pushes are
 * shown once; alarm volume state lives in the companion and the application-wide player.
 */
package app.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.hardware.camera2.CameraManager
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.RemoteViews
import androidx.car.app.notification.CarAppExtender
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.MHBaseResponseData
import com.priribex.meserhadash.data.ack.AckParam
import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizableDefinedMessagesRowData
import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizedDefinedMessagesParam
import com.priribex.meserhadash.data.register_location.SegmentsMap
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.data.silent_push.SilentPushOriginalData
import com.priribex.meserhadash.location.LocationService
import com.priribex.meserhadash.services.SegmentsService
import com.priribex.meserhadash.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import network.NetworkLogger
import org.json.JSONObject
import statistics.DeviceReceivedRequest
import java.util.Arrays
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import app.util2.AlertSettings
import app.util2.AlertType
import app.util2.DateFormats
import app.util2.DefinedMessagesLogic
import app.util2.FirebaseAnalyticsManager
import app.util2.LocaleConfig
import app.util2.NotificationStatusPrefs
import app.util2.PrefKeys
import app.util2.ThreatType
import network.JsonBody
import network.BaseJsonRequest

/**
 * context supplies every system service, preference file and resource used here; senderType only
 * appears in log lines and analytics parameters.
 */
class NotificationsLogic(private val context: Context, private val senderType: PushProvider) {

    /**
     * Created on the first scheduleAck and then reused, so one Timer thread runs all of this
     * instance's acknowledgement tasks.
     */
    private var ackTimer: Timer? = null
    /**
     * A single instance, so flashTorch unregisters the same object that handleSilentPush
     * registered.
     */
    private val torchCallback = FlashTorchCallback()
    /**
     * Assigned only inside flashTorch, just before the first use.
     */
    private lateinit var cameraManager: CameraManager
    private lateinit var cameraId: String

    /**
     * CameraManager calls onTorchModeChanged with the current torch state right after
     * registration, so registering this callback is what starts a flash run.
     */
    private inner class FlashTorchCallback() : CameraManager.TorchCallback() {
        override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
            super.onTorchModeChanged(cameraId, enabled)
            // Runs on Dispatchers.Default, so the delays in flashTorch never block the main-looper
            // handler that delivers this callback.
            GlobalScope.launch(Dispatchers.Default) { flashTorch(enabled) }
        }
    }

    /**
     * Stateless, so a fresh instance is made for each listener slot on every new sound.
     */
    private inner class PlayerListener: MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
        /**
         * Puts the alarm stream back to the companion's savedVolume; when nothing was saved the
         * stream keeps its raised level.
         */
        override fun onCompletion(mp: MediaPlayer) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val volume = savedVolume
            if (volume != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0)
            }
        }

        /**
         * Playback begins only through this callback; a null player starts nothing.
         */
        override fun onPrepared(mp: MediaPlayer?) {
            mp?.start()
        }

    }

    /**
     * Unregisters first, because its own setTorchMode calls would otherwise fire the callback
     * again and start more runs. Thirteen cycles of 500 ms on and 250 ms off take 13 × 750 = 9750
     * ms. If the torch was on at registration, it is switched back on at the end. Any failure,
     * such as a device with no camera id, is printed and dropped. torchFlashing is cleared in
     * every case so the next my-area alert can flash.
     */
    private suspend fun flashTorch(enabled: Boolean) {
        try {
            (context.getSystemService(Context.CAMERA_SERVICE) as CameraManager).unregisterTorchCallback(torchCallback)
            cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // Uses the first camera id; an empty list throws and ends in the catch below.
            cameraId = cameraManager.cameraIdList[0]
            for (i in 1..13) {
                cameraManager.setTorchMode(cameraId, true)
                delay(500)
                cameraManager.setTorchMode(cameraId, false)
                delay(250)
            }

            if (enabled)
                cameraManager.setTorchMode(cameraId, true)
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        MHApplication.torchFlashing = false
    }

    /**
     * Decides which notifications to show for one push and, when any is shown, plays the alert
     * sound, vibrates and may flash the torch. It runs on the caller's thread and does database
     * reads and writes inline.
     */
    fun handleSilentPush(silentPushOriginalData: SilentPushOriginalData) {
        // An Update threat forces the message type; an unknown threat id becomes None, and both
        // later count as displayable, which skips sound.
        if (ThreatType.Update.type == silentPushOriginalData.threatId)  {
            silentPushOriginalData.type = AlertType.messageOrUpdate.type
        } else if (ThreatType.findByType(silentPushOriginalData.threatId) == ThreatType.None) {
            silentPushOriginalData.threatId = ThreatType.None.type
        }
        // Only the literal "true" counts, so null or any other text means the push is not for this
        // device's location.
        val isForYourLocation: Boolean = silentPushOriginalData.isForYourLocation.equals("true")
        val resources: Resources = context.resources
        var hasAlerted = false
        var hasAlertedForMyArea = false
        val sharedPreferencesTime: SharedPreferences =
            context.getSharedPreferences(resources.getString(R.string.preference_time_file), Context.MODE_PRIVATE)
        // Read once and passed into every SilentPushData built below.
        val timeKey = sharedPreferencesTime.getString(PrefKeys.timeKey, "")

        val areaName: String? = silentPushOriginalData.areaName
        val locale = PrefKeys.getLocale(context)

        // alerts in another language are skipped unless they carry a defined message id
        val explanation: String? = silentPushOriginalData.msgId
        val language: String? = silentPushOriginalData.language
        // Example: msgId empty, language "en", locale server code "he" gives a drop. An empty
        // language or a present msgId keeps the push.
        if ((explanation.isNullOrEmpty() &&
                    !language.isNullOrEmpty() &&
                    !silentPushOriginalData.language.equals(locale?.localForServer))
        ) {
            NetworkLogger.log(
                "NotificationsServiceTag",
                "filtered notification: senderType: ${senderType.name}, alertTitle: ${silentPushOriginalData.alertTitle}",
                NetworkLogger.LogType.NotificationSend
            )
            // Returns before scheduleAck, so a filtered push is never acknowledged.
            return
        }

        // Keyed by the push's own segmentsId; once showNotification stores that key, a repeat of
        // the same push shows nothing.
        if (isForYourLocation && !areaName.isNullOrEmpty()) {
            if(!hasRecordedAlert(silentPushOriginalData.getKeyId(silentPushOriginalData.segmentsId))) {
                showNotification(silentPushOriginalData.createSilentPushData(silentPushOriginalData.isForYourLocation, "", silentPushOriginalData.areaName, timeKey), true)
                hasAlerted = true
                hasAlertedForMyArea = true
            }
        }
        val citiesIds: String? = silentPushOriginalData.citiesIds
        // citiesIds is split on commas without trimming, so each piece must equal a map key
        // exactly.
        if (citiesIds != null) {
            val sharedPreferencesCutAreas: SharedPreferences =
                context.getSharedPreferences(resources.getString(R.string.preference_time_file), Context.MODE_PRIVATE)
            val stringSegmentsCutAreas: String? =
                sharedPreferencesCutAreas.getString(PrefKeys.cutAreasKey, "")
            var segmentsCutAreasMap: SegmentsMap? = null
            // A parse failure leaves the map null, so no id can match it; Gson also yields null
            // for an empty stored string.
            try {
                segmentsCutAreasMap = Gson().fromJson(
                    stringSegmentsCutAreas,
                    SegmentsMap::class.java
                )
            } catch (jsonSyntaxException: JsonSyntaxException) {
            }
            val sharedPreferencesRegisteredeAreas: SharedPreferences =
                context.getSharedPreferences(resources.getString(R.string.preference_time_file), Context.MODE_PRIVATE)
            val stringRegisteredAreas: String? =
                sharedPreferencesRegisteredeAreas.getString(PrefKeys.registeredAreasKey, "")
            var segmentsRegisteredAreasMap: SegmentsMap? = null
            try {
                segmentsRegisteredAreasMap = Gson().fromJson(
                    stringRegisteredAreas,
                    SegmentsMap::class.java
                )
            } catch (jsonSyntaxException: JsonSyntaxException) {
            }
            // Cut areas are checked first, so an id found in both maps is treated once, as my
            // area.
            val segments = citiesIds.split(",")
            for (segmentsId in segments) {
                if (segmentsCutAreasMap?.sMap?.containsKey(segmentsId) == true) {
                    if (!hasRecordedAlert(silentPushOriginalData.getKeyId(segmentsId))) {
                        // With no stored segment name, the default area string is read in the
                        // app's chosen locale instead of the device's.
                        val segment: Segment? = MHApplication.database.segmentDao().getById(segmentsId)
                        var areaName: String? = segment?.name
                        if (areaName == null) {
                            val configuration: Configuration = createLocalizedConfiguration(
                                context,
                                Locale(
                                    PrefKeys.getLocale(context)?.localName
                                )
                            )
                            areaName =
                                context.createConfigurationContext(configuration).resources.getString(R.string.defult_silent_push_area_name)
                        }
                        // Cut-area matches are stored with isForYourLocation "true" and shown with
                        // the my-area layout.
                        showNotification(
                            silentPushOriginalData.createSilentPushData(
                                "true",
                                segmentsId,
                                areaName,
                                timeKey
                            ), true
                        )
                        hasAlerted = true
                        hasAlertedForMyArea = true
                    }
                } else if (segmentsRegisteredAreasMap?.sMap?.containsKey(segmentsId) == true) {
                    if (!hasRecordedAlert(silentPushOriginalData.getKeyId(segmentsId))) {
                        val segment: Segment? = MHApplication.database.segmentDao().getById(segmentsId)
                        var areaName: String? = segment?.name
                        if (areaName == null) {
                            val configuration: Configuration = createLocalizedConfiguration(
                                context,
                                Locale(
                                    PrefKeys.getLocale(context)?.localName
                                )
                            )
                            areaName =
                                context.createConfigurationContext(configuration).resources.getString(R.string.defult_silent_push_area_name)
                        }
                        // Registered-area matches are stored as "false", so they count as alerted
                        // but not for my area.
                        showNotification(
                            silentPushOriginalData.createSilentPushData(
                                "false",
                                segmentsId,
                                areaName,
                                timeKey
                            ), false
                        )
                        hasAlerted = true
                    }
                }
            }
        }
        // Only a push that produced at least one notification gets sound, vibration, torch and the
        // broadcast.
        if (hasAlerted) {
            val threatType = ThreatType.findByType(silentPushOriginalData.threatId)
            // This is the negation of isDisplayable's test, so messages, end alerts and None
            // threats stay silent.
            if (!(AlertType.messageOrUpdate.type == silentPushOriginalData.type ||
                        AlertType.endAlert.type == silentPushOriginalData.type ||
                        ThreatType.None.type == silentPushOriginalData.threatId)
            ) {
                // True only when instance is present and differs from the hash string of
                // flavor.reality; a null instance gives false. It picks the sound file.
                val isNotTest: Boolean =
                    if (silentPushOriginalData.instance != null) !silentPushOriginalData.instance.equals(
                        MHApplication.flavor.reality.hashCode().toString()
                    ) else false

                var isPlaySound = true

                // areas of interest stay silent while muted until the stored day
                if (!hasAlertedForMyArea &&
                    AlertSettings.getVolumeLevel(context, AlertSettings.VolumeArea.AreaOfInterest) == AlertSettings.VolumeLevel.Mute
                ) {
                    val sharedPreferences =
                        context.getSharedPreferences(
                            context.resources?.getString(
                                R.string.preference_time_file
                            ), Context.MODE_PRIVATE
                        )
                    // Both dates are fixed-width yyyyMMdd digit strings, so the string comparison
                    // follows day order and the mute holds through the stored day.
                    val timeMute = sharedPreferences?.getString("mute_time", "")
                    val timeNow = DateFormats.formatNow("yyyyMMdd")

                    if (timeMute != null && timeNow != null && timeNow <= timeMute)
                        isPlaySound = false
                }

                // Debug mute turns off sound and vibration; the notifications are already posted.
                if (isPlaySound && !AlertSettings.isDebugMuted(context)) {
                    try {
                        val audioManager =
                            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        // Kept so onCompletion can restore the alarm stream volume, which the next
                        // line changes; while an earlier alert's sound plays, its saved volume stays.
                        if (MHApplication.notificationsHandler.player?.isPlaying != true)
                            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
                        // The level comes from AlertSettings and depends on whether this push hit
                        // my area.
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, AlertSettings.getAlertVolume(context, hasAlertedForMyArea), 0)
                        // The asset name depends on threat type, the test flag and area, so each
                        // combination can use its own file.
                        val afd = context.resources.assets.openFd(AlertSettings.getSoundFileName(context, threatType, isNotTest, hasAlertedForMyArea))
                        MHApplication.notificationsHandler.getOrCreatePlayer(context)?.apply {
                            // A playing sound is interrupted only by a my-area alert, and only
                            // when the previous alert was not for my area. lastAlertForMyArea
                            // holds that value from the last call.
                            if (!isPlaying || (hasAlertedForMyArea && !MHApplication.notificationsHandler.lastAlertForMyArea)) {
                                // reset returns the player to idle, which setDataSource needs
                                // before a new source.
                                reset()
                                setOnPreparedListener(PlayerListener())
                                setOnCompletionListener(PlayerListener())
                                setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                                prepare()
                            }
                        }
                        // Closed on every successful path, whether or not the player took a new
                        // source.
                        afd.close()
                    } catch (e: Throwable) {
                        // When nothing plays, the alarm volume goes back to the level saved above.
                        if (MHApplication.notificationsHandler.player?.isPlaying != true)
                            savedVolume?.let { (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_ALARM, it, 0) }
                    }
                }

                if (AlertSettings.isVibrationEnabled(
                        context,
                        if (hasAlertedForMyArea) AlertSettings.VolumeArea.MyArea else AlertSettings.VolumeArea.AreaOfInterest
                    ) && !AlertSettings.isDebugMuted(context)
                ) {
                    // My-area alerts vibrate for 10000 ms; areas of interest for 3000 ms.
                    val timeToVibrate : Long = if (hasAlertedForMyArea) 10000 else 3000
                    val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // Alarm usage ties the vibration to the alarm category rather than to media or
                    // notification settings.
                    val audioAttributes = AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build()
                    v.vibrate(VibrationEffect.createOneShot(timeToVibrate, VibrationEffect.DEFAULT_AMPLITUDE), audioAttributes)
                }
                // Written after the sound decision, so the next push's interrupt check compares
                // against this one.
                MHApplication.notificationsHandler.lastAlertForMyArea = hasAlertedForMyArea
                // Only my-area alerts whose type is not the literal "1" can flash the torch.
                if (!silentPushOriginalData.type.equals("1") && hasAlertedForMyArea) {
                    // torchFlashing stops a second run from starting while one is going;
                    // flashTorch clears it.
                    if (NotificationStatusPrefs.getStatus(context) ==
                        NotificationStatusPrefs.Status.ENABLED &&
                        !MHApplication.torchFlashing
                    ) {
                        MHApplication.torchFlashing = true
                        val torchManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                        val handler = Handler(Looper.getMainLooper())
                        // Registration fires onTorchModeChanged with the current state, which
                        // starts flashTorch.
                        torchManager.registerTorchCallback(torchCallback, handler)
                    }
                }
            }
            // Sent once per push that produced a notification, including silent displayable ones.
            val broadcast = Intent()
            broadcast.action = "alert_ar"
            context.sendBroadcast(broadcast)
        }
        // Every push that passes the language filter is acknowledged, even when nothing was shown.
        scheduleAck(silentPushOriginalData.id)
        if (!hasAlerted)
        NetworkLogger.log(
            "NotificationsServiceTag",
            "filtered notification: senderType: ${senderType.name}, alertTitle: ${silentPushOriginalData.alertTitle}",
            NetworkLogger.LogType.NotificationSend
        )
    }

    /**
     * The companion mutex is shared by every instance, so pushes from different providers are
     * handled one after another. The unlock in finally keeps an exception from leaving it held,
     * and the exception still reaches the caller.
     */
    suspend fun processLocked(message: Map<String, String>) {
        mutex.lock()
        try {
            handleNotification(message)
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Reads the payload fields, logs the raw map, and routes by type. Only alert, message, end
     * alert and unknown types reach handleSilentPush. Segment and location updates start
     * foreground services instead.
     */
    private fun handleNotification(message: Map<String, String>) {
        var title: String? = message["title"]
        var desc: String? = message["desc"]
        var id: String? = message["id"]
        var type: String? = message["type"]
        val time: String? = message["time"]
        var threatId: String? = message["threatId"]
        var segmentsId: String? = message["segmentsId"]
        var isForYourLocation: String? = message["isForYourLocation"]
        var instance: String? = message["instance"]
        var areaName: String? = message["areaName"]
        var citiesIds: String? = message["citiesIds"]
        var formatting: String? = message["formatting"]
        var buttonText: String? = message["buttonText"]
        var buttonUri: String? = message["buttonUri"]
        var msgId: String? = message["msgId"]
        val deliveryId: String? = message["deliveryId"]
        var alertTitle: String? = message["alertTitle"]
        var language: String? = message["language"]

        // A missing segmentsId becomes empty, so getKeyId always gets a non-null string.
        val segmentsIdSafe = segmentsId ?: ""

        // The whole map is logged as JSON with an indent of 2 before any field is used.
        val jsonForLog = JSONObject(message)
        val msgForLog =
            "senderType: ${senderType.name},notification: ${jsonForLog.toString(2)}"
        NetworkLogger.log("NotificationsServiceTag", msgForLog, NetworkLogger.LogType.NotificationSend)

        context.apply {
            // Topic subscription is requested on every push.
            AlertSoundPlayer.TopicManager.subscribeToTopics(this)

            // work by server explanation data.
            if (!msgId.isNullOrEmpty()) {
                val instance: String = instance ?: ""
                val locale: String = PrefKeys.getLocale(context).toString()
                val msg: LocalizableDefinedMessagesRowData? =
                    MHApplication.database.alertMessageDao().find(
                        msgId,
                        instance,
                        locale
                    )
                if (msg != null) {
                    title = msg.title
                    desc = msg.desc
                    formatting = msg.formatting
                    buttonUri = msg.buttonURI
                    buttonText = msg.buttonText

                    // When areaName equals this fixed literal, it is replaced by the localized
                    // default area name.
                    if ("באזורך" == areaName)
                        areaName = LocaleConfig.getLocalizedString(
                            this, R.string.defult_silent_push_area_name
                        )
                }
            }
            // end work by server explanation data.

            val data = SilentPushOriginalData(
                areaName,
                desc,
                id ?: "0",
                instance,
                isForYourLocation,
                segmentsIdSafe,
                threatId,
                time,
                title,
                type,
                citiesIds,
                formatting ?: "",
                buttonText,
                buttonUri,
                msgId,
                deliveryId,
                senderType,
                alertTitle,
                language
            )
            when (type) {
                AlertType.alert.type -> handleSilentPush(data)
                AlertType.messageOrUpdate.type -> {
                    // The Update threat id makes handleSilentPush switch the type back to
                    // messageOrUpdate, so the push stays displayable and silent.
                    data.threatId = ThreatType.Update.type
                    handleSilentPush(data)
                }
                AlertType.updateSegment.type -> {
                    // data.id.toInt() throws on a non-numeric id, and the exception leaves
                    // processLocked before any ack is scheduled.
                    val alertMessageParam = LocalizedDefinedMessagesParam(
                        null,
                        data.id.toInt()
                    )
                    DefinedMessagesLogic.getInstance().sendDefinedMessagesRequest(this, alertMessageParam)
                    ContextCompat.startForegroundService(this, Intent(this, SegmentsService::class.java))
                    scheduleAck(data.id)
                }
                AlertType.silent.type -> scheduleAck(data.id)
                AlertType.updateLocation.type -> {
                    val id = data.id
                    // If the service cannot start, the error is swallowed and scheduleAck is
                    // skipped, so no ack is sent.
                    try {
                        val updateLocationIntent = Intent(this, LocationService::class.java)
                        updateLocationIntent.putExtra("type", LocationService.TriggerType.ServerLocationUpdate.name)
                        ContextCompat.startForegroundService(this, updateLocationIntent)
                        scheduleAck(id)
                    } catch (ignored: Throwable) {}
                }
                AlertType.endAlert.type -> {
                    handleSilentPush(data)
                }
                else -> {
                    // Any unknown or missing type is handled as an alert with the Flash threat.
                    data.type = AlertType.alert.type
                    data.threatId = ThreatType.Flash.type
                    handleSilentPush(data)
                }
            }

            // Uses the raw map values, except isForYourLocation, which comes from the built data
            // object.
            val eventName = getString(R.string.event_receive_silent_push)
            logNotificationEvent(
                eventName,
                time,
                id,
                type,
                threatId,
                citiesIds,
                data.isForYourLocation,
                alertTitle ?: "",
                senderType.name,
                language ?: ""
            )
        }
    }

    /**
     * The delay is 5000 ms plus a random part below 25000 ms, so the ack goes out 5 to 30 s later.
     * The seed mixes the clock with the uuid hash. Example: nextDouble 0.4 gives 10000, so the
     * delay is 15000 ms.
     */
    private fun scheduleAck(id: String) {
        val uuid = PrefKeys.getUuid(context)
        val base: Long = (uuid?.hashCode() ?: 0).toLong()
        val seed = System.currentTimeMillis() + base
        val rand = Random(seed).nextDouble() * 25000
        val delay = 5000 + rand.toLong()
        if (ackTimer == null) {
            ackTimer = Timer()
        }

        ackTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // The uuid is read again when the task runs, so the ack carries the value stored
                // at send time.
                val currentUuid: String? = PrefKeys.getUuid(context)
                val param =
                    AckParam(
                        currentUuid,
                        id
                    )
                val request: BaseJsonRequest<MHBaseResponseData> =
                    DeviceReceivedRequest(MHBaseResponseData::class.java)
                val jsonBody = JsonBody()
                jsonBody.content = param
                request.body = jsonBody
                // Runs on the Timer thread; the request is only queued here.
                MHApplication.networkManager.enqueue(request)
            }
        }, delay)
    }

    /**
     * Null fields become empty strings, and the last stored location is added to every event.
     */
    private fun logNotificationEvent(
        eventName: String,
        time: String?,
        id: String?,
        type: String?,
        threatId: String?,
        citiesIds: String?,
        isForYourLocation: String?,
        alertTitle: String,
        senderType: String,
        language: String?
    ) {
        context.apply {
            FirebaseAnalyticsManager.getInstance().AnalyticsEvent(eventName).apply {
                putParam(getString(R.string.firebase_time), time ?: "")
                putParam(getString(R.string.firebase_message_id), id ?: "")
                putParam(getString(R.string.firebase_message_type), type ?: "")
                putParam(getString(R.string.firebase_message_sub_type), threatId ?: "")
                putParam(getString(R.string.firebase_area_name_array), citiesIds ?: "")
                putParam(getString(R.string.firebase_is_for_your_location), isForYourLocation ?: "")
                putParam(
                    getString(R.string.firebase_location_latitude) ?: "",
                    PrefKeys.getLastLocationLatitude(context).toString()
                )
                putParam(
                    getString(R.string.firebase_location_longitude) ?: "",
                    PrefKeys.getLastLocationLongitude(context).toString()
                )
                putParam(getString(R.string.firebase_alert_title) ?: "", alertTitle)
                putParam(getString(R.string.firebase_sender_type) ?: "", senderType)
                putParam(getString(R.string.firebase_language) ?: "", language ?: "")
                sendEvent()
            }
        }
    }

    /**
     * Stores the record, trims old alert notifications, builds the collapsed and expanded custom
     * views, and posts with the push id as the tag.
     */
    private fun showNotification(silentPushData: SilentPushData, isForYourLocation: Boolean) {

        // The insert comes first; hasRecordedAlert depends on it to drop repeats.
        MHApplication.database.silentPushDao().insert(silentPushData)

        val id = silentPushData.id
        // Alerts with equal ids get the same PendingIntent request code.
        val requestCode: Int = id.hashCode()
        val title: String? = silentPushData.title
        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        notificationIntent.putExtra("alert", silentPushData)
        val notificationManager =
            (context.getSystemService(Context.NOTIFICATION_SERVICE)) as (NotificationManager)
        val activeNotifications: Array<StatusBarNotification> = notificationManager.activeNotifications

        // Sorting by PostTimeComparator decides which notification the trim below removes.
        if (activeNotifications.size > 1)
            Arrays.sort(activeNotifications, PostTimeComparator())
        println("//// activeNotifications.size = ${activeNotifications.size}")
        val regularChannelId = "notificationChannel"
        // keep the number of shown alerts bounded by removing one alert notification
        if (activeNotifications.size >= 25) {
            println("//// in if = ${activeNotifications.size}")
            for (n in activeNotifications) {
                if (n.notification.channelId == "748449" || n.notification.channelId == regularChannelId) {
                    notificationManager.cancel(n.tag, n.id)
                    break
                }
            }
        }
        val contentIntent = PendingIntent.getActivity(
            context,
            requestCode,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // start code for bubble.

        val bubbleIntent = PendingIntent.getActivity(
            context,
            requestCode,
            notificationIntent,
            PendingIntent.FLAG_MUTABLE
        )

        // Same test-instance rule as in handleSilentPush.
        var isNotTest = silentPushData.instance?.let {
            !silentPushData.instance.equals(MHApplication.flavor.reality.hashCode().toString())
        } ?: false

        // Displayable kinds use the push title; real alerts use the threat's localized name.
        val title2 =
            if (ThreatType.None.type == silentPushData.threatId || AlertType.endAlert.type == silentPushData.type) silentPushData.title ?: ""
            else ThreatType.findByType(silentPushData.threatId).getName(context, isNotTest)

        val configuration: Configuration =
                createLocalizedConfiguration(
                    context,
                    Locale(PrefKeys.getLocale(context)?.localName)
                )
        // Appended as " | name" only when an area name exists.
        var area2 = ""
        if (!silentPushData.areaName.isNullOrEmpty())
            area2 = " | " + silentPushData.areaName
        val customBubbleView = RemoteViews(context.packageName, R.layout.expanded_notification_data_fragment)
        customBubbleView.setTextViewText(R.id.msgTime, "")
        customBubbleView.setTextViewText(
            R.id.timeTV,
            DateFormats.reformatDate(silentPushData.time, "dd/MM/yyyy | HH:mm")
        )
        val titleText = "$title2$area2"
        customBubbleView.setTextViewText(R.id.title, titleText)
        // The title prefix avoids repeating the title; when title2 already equals title, only the
        // description is shown.
        var descText = "$title: ${silentPushData.desc}"

        if (title2 == title)
            descText = silentPushData.desc ?: ""
        customBubbleView.setTextViewText(R.id.desc, descText)
        // end code for bubble.

        // start code for large format notification.
        val customContentView = RemoteViews(context.packageName, R.layout.bubble_remote_view)
        customContentView.setTextViewText(R.id.msgTime, "")
        customContentView.setTextViewText(
            R.id.timeTV,
            DateFormats.reformatDate(silentPushData.time, "dd/MM/yyyy | HH:mm")
        )
        customContentView.setTextViewText(R.id.title, titleText)
        customContentView.setTextViewText(R.id.desc, descText)
        // The time-to-protected-space line appears only on my-area missile and
        // unconventional-missile alerts; otherwise the view is hidden.
        if (isForYourLocation && (
                    ThreatType.Missiles.type == silentPushData.threatId ||
                    ThreatType.UnconventionalMissile.type == silentPushData.threatId
                    ))
        {
            customContentView.setTextViewText(
                R.id.timeProtectedSpaceTxt,
                context.createConfigurationContext(configuration).resources.getString(R.string.time_to_protected_space) + " " + silentPushData.timeToProtectedSpace)
        }
        else {
            customContentView.setViewVisibility(R.id.timeProtectedSpaceTxt, View.GONE)
        }
        // end code for large format notification.

        val channelId: String = if (!isDisplayable(silentPushData))
            "748449"
        else
            regularChannelId

        val bubbleIcon = IconCompat.createWithResource(context.resources, context.packageName, R.drawable.alerts_small_icon)
        val bubbleData = NotificationCompat.BubbleMetadata.Builder()
            // The height of the expanded state can vary. For our app,
            // we set the height of the expanded state to be 600dp.
            .setDesiredHeight(600)
            // When user taps on the collapsed bubble icon, the intent
            // set from `setIntent` is sent and its corresponding bubble
            // is expanded.
            .setIcon(bubbleIcon)
            .setIntent(bubbleIntent)
            .build()

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.alerts_small_icon)
            .setContent(customBubbleView)
            .setCustomBigContentView(customContentView)
            .setContentTitle(title2 + area2)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setGroup(silentPushData.id)
            .setBubbleMetadata(bubbleData)

        // The channel-less sound is cleared for real alerts, for which handleSilentPush plays its
        // own alarm sound.
        if (!isDisplayable(silentPushData))
            builder.setSound(null)

        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setWhen(0)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)

        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(context.resources.getString(R.string.preference_time_file), Context.MODE_PRIVATE)
        val isConnectedToAndroidAuto = sharedPreferences.getBoolean("isConnectedToAndroidAuto", false)
        // The flag is stored elsewhere; when set, a car-app extender is added and the notification
        // times out after 90 s.
        if (isConnectedToAndroidAuto) {
            NetworkLogger.log("NotificationsServiceTag", "IsConnectedToAndroidAuto == true", NetworkLogger.LogType.NotificationSend)

            builder.extend(
                CarAppExtender.Builder()
                    .setContentTitle(title2 + area2)
                    .setContentText(descText)
                    .setSmallIcon(R.mipmap.app_icon_round)
                    .build()
            )
            builder.setTimeoutAfter(TimeUnit.SECONDS.toMillis(90))
        }

        // Keeps the low 28 bits of the clock, so the value stays a non-negative Int; with the push
        // id as tag, two posts in the same millisecond with the same id would replace each other.
        val notificationId: Int = (System.currentTimeMillis() and 0xfffffff).toInt()
        NotificationManagerCompat.from(context).notify(id, notificationId, builder.build())

        val eventName = context.getString(R.string.event_show_alert)
        // The cities parameter here carries the single segmentsId of the shown notification.
        logNotificationEvent(
            eventName,
            silentPushData.time,
            silentPushData.id,
            silentPushData.type,
            silentPushData.threatId,
            silentPushData.segmentsId,
            silentPushData.isForYourLocation,
            silentPushData.alertTitle ?: "",
            senderType.name,
            silentPushData.language
        )
    }

    companion object {
        /**
         * Shared by all instances and used only by processLocked; kotlinx Mutex is not reentrant.
         */
        val mutex = Mutex()

        // Shared by every push's instance: the alert whose sound takes over the player restores
        // the volume saved before the first of them raised it.
        private var savedVolume: Int? = null

        /**
         * True for messages, end alerts and None threats; these use the regular channel and get no
         * app-played sound.
         */
        fun isDisplayable(silentPushData: SilentPushData): Boolean {
            return AlertType.messageOrUpdate.type == silentPushData.type ||
                    AlertType.endAlert.type == silentPushData.type ||
                    ThreatType.None.type == silentPushData.threatId
        }

        /**
         * Any stored row with this key counts, whether it was stored as my area or not.
         */
        fun hasRecordedAlert(id: String): Boolean {
            return MHApplication.database.silentPushDao().getById(id).isNotEmpty()
        }

        /**
         * Copies the current configuration and changes only its locale, leaving the context's own
         * resources unchanged.
         */
        fun createLocalizedConfiguration(context: Context, locale: Locale?): Configuration {
            val conf = Configuration(context.resources.configuration)
            conf.setLocale(locale)
            return conf
        }
    }
}
