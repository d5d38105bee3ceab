package com.priribex.meserhadash.notifications

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import app.util2.DebugLog
import app.util2.LocaleConfig
import app.util2.PrefKeys
import com.priribex.meserhadash.R
import me.pushy.sdk.Pushy

/**
 * The Pushy push channel: registration (the token goes to pref Pushy_Token), the socket service
 * and its foreground notification, and the topic subscriptions.
 */
object PushyNotificationsManager {

    /** Registers the device off the main thread (a network call) and starts listening. */
    @JvmStatic
    fun startPushyService(context: Context) {
        val appContext = context.applicationContext
        Thread {
            try {
                val token = Pushy.register(appContext)
                appContext.getSharedPreferences(appContext.getString(R.string.app_id), Context.MODE_PRIVATE)
                    .edit().putString(PrefKeys.pushyTokenKey, token).commit()
                Pushy.listen(appContext)
            } catch (e: Exception) {
                DebugLog.logLocation("Pushy registration failed: $e")
            }
        }.start()
    }

    /** The notification PushySocketService shows while it runs in the foreground. */
    @JvmStatic
    fun buildForegroundNotification(context: Context): Notification =
        NotificationCompat.Builder(context, "channel_01")
            .setSmallIcon(R.drawable.logo)
            .setShowWhen(false)
            .setContentText(LocaleConfig.getLocalizedString(context, R.string.pushy_service_text))
            .build()

    /** True when the topics are subscribed (or there are none). */
    @JvmStatic
    fun subscribeToTopics(topics: Array<String>, context: Context): Boolean = changeTopics(topics, context, true)

    @JvmStatic
    fun unsubscribeToTopic(topics: Array<String>, context: Context): Boolean = changeTopics(topics, context, false)

    /** Drops every topic stored in pref Topic. */
    @JvmStatic
    fun unsubscribeToAllTopics(context: Context) {
        val topics = context.getSharedPreferences(context.getString(R.string.app_id), Context.MODE_PRIVATE)
            .getStringSet(PrefKeys.topicKey, emptySet()) ?: emptySet()
        changeTopics(topics.toTypedArray(), context, false)
    }

    private fun changeTopics(topics: Array<String>, context: Context, subscribe: Boolean): Boolean {
        if (topics.isEmpty()) return true
        return try {
            if (subscribe) Pushy.subscribe(topics, context) else Pushy.unsubscribe(topics, context)
            true
        } catch (e: Exception) {
            DebugLog.logLocation("Pushy topics (subscribe: $subscribe) failed: $e")
            false
        }
    }
}
