/*
 * Plays alert sounds through one lazily built MediaPlayer and manages the app's FCM topic
 * subscriptions. getOrCreatePlayer returns the cached player or builds one that holds a partial
 * wake lock while playing and routes to the alarm stream. The TopicManager companion subscribes to
 * the shared topics once, guarded by a preferences flag, and moves the per-language topic when the
 * language changes.
 */
package app.notifications

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.PowerManager
import com.google.firebase.messaging.FirebaseMessaging
import app.util2.PrefKeys
import com.priribex.meserhadash.R
import network.NetworkLogger.LogHelper
import network.NetworkLogger.LogType

class AlertSoundPlayer {
    var player: MediaPlayer? = null
    var lastAlertForMyArea = false
    fun getOrCreatePlayer(context: Context): MediaPlayer {
        // The new player is stored before its attributes are set, so later calls reuse this same
        // instance.
        return this.player ?: MediaPlayer().apply {
            setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            this@AlertSoundPlayer.player = this;
            setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setLegacyStreamType(AudioManager.STREAM_ALARM).build())
        }
    }
    companion object TopicManager {
        fun switchLanguageTopic(context: Context, newLanguage: String) {
            val currentLocale: PrefKeys.AppLocale? = PrefKeys.PrefsAccess.getLocale(context)
            // The old language topic is dropped before the new one is added, both named ANDROID_
            // plus a language name.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("ANDROID_" + currentLocale?.localName)
            LogHelper.log("FCM topic", "FCM unsubscribeFromTopic: ANDROID_" + currentLocale?.localName, LogType.RequestResponse)
            FirebaseMessaging.getInstance().subscribeToTopic("ANDROID_$newLanguage")
            LogHelper.log("FCM topic", "FCM subscribeToTopic: ANDROID_$newLanguage", LogType.RequestResponse)
        }

        fun subscribeToTopics(context: Context) {
            // Runs only while the flag in this preferences file is unset; the flag is committed
            // synchronously after the three subscribe calls are issued.
            if (!context.getSharedPreferences(context.resources.getString(R.string.password_file_name), Context.MODE_PRIVATE).getBoolean(PrefKeys.subscribeTopicKey, false)) {
                FirebaseMessaging.getInstance().subscribeToTopic("ANDROID")
                LogHelper.log("FCM topic", "FCM subscribeToTopic: ANDROID", LogType.RequestResponse)
                FirebaseMessaging.getInstance().subscribeToTopic("ALL")
                LogHelper.log("FCM topic", "FCM subscribeToTopic: ALL", LogType.RequestResponse)
                val pushyTopic: PrefKeys.AppLocale? = PrefKeys.PrefsAccess.getLocale(context)

                val str = "ANDROID_" + pushyTopic?.localName

                FirebaseMessaging.getInstance().subscribeToTopic(str)
                val sb2 = "FCM subscribeToTopic: $str"

                LogHelper.log("FCM topic", sb2, LogType.RequestResponse)
                val edit = context.getSharedPreferences(context.resources.getString(R.string.password_file_name), Context.MODE_PRIVATE).edit()
                edit.putBoolean(PrefKeys.subscribeTopicKey, true)
                edit.commit()
            }
        }
    }

}
