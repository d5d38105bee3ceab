package app.notifications

import android.content.Intent
import androidx.core.content.ContextCompat
import app.util2.PrefKeys
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.priribex.meserhadash.location.LocationService
import kotlinx.coroutines.runBlocking

/**
 * The FCM host of NotificationsLogic: a push's data is handled before FCM's worker thread goes on;
 * a new token is saved and, once the device has a UUID, registered through LocationService.
 */
class FcmPushService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        runBlocking { NotificationsLogic(this@FcmPushService, PushProvider.FCM).processLocked(remoteMessage.data) }
    }

    override fun onNewToken(token: String) {
        PrefKeys.setToken(this, token)
        if (PrefKeys.getUuid(this).isNullOrEmpty()) return
        val intent = Intent(this, LocationService::class.java)
        intent.putExtra("type", LocationService.TriggerType.Token.name)
        ContextCompat.startForegroundService(this, intent)
    }
}
