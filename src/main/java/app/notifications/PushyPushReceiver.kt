package app.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.runBlocking

/**
 * The Pushy host of NotificationsLogic: Pushy broadcasts each push ("pushy.me") with its data as
 * string extras, handled here off the main thread.
 */
class PushyPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: return
        val message = extras.keySet().mapNotNull { key -> extras.getString(key)?.let { key to it } }.toMap()
        val pending = goAsync()
        Thread {
            try {
                runBlocking { NotificationsLogic(context.applicationContext, PushProvider.Pushy).processLocked(message) }
            } finally {
                pending.finish()
            }
        }.start()
    }
}
