package app.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.os.Vibrator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.RemoteMessage
import app.util2.PrefKeys
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.onIo
import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.startedServices
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.ui.alert.AlertDisplayActivity
import com.priribex.meserhadash.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * Pushes through both hosts (the Pushy receiver and the FCM service) into NotificationsLogic:
 * area matching, the stored row, the notification, sound, vibration, the alert_ar broadcast, the
 * received-ack to the stand-in server, the language filter, defined messages and updateSegment.
 */
@RunWith(RobolectricTestRunner::class)
class PushHandlingTest : RobolectricTestBase() {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences(app.getString(R.string.preference_time_file), Context.MODE_PRIVATE)
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        prefs.edit().putString("UUID", "push-test-device")
            .putString("RegisteredAreas", "{\"sMap\":{\"5001\":\"5001\"}}")
            .putString("CutAreas", "{\"sMap\":{\"1001\":\"1001\"}}")
            .putBoolean("AreaOfInterestVibration", true).commit()
        // Robolectric's MediaPlayer plays any data source it is told the length of
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    private fun push(vararg pairs: Pair<String, String>) = mapOf(
        "type" to "alert", "threatId" to "0", "isForYourLocation" to "false", "title" to "Rocket fire",
        "desc" to "Enter the protected space", "time" to "2024-05-01T10:00:00", "language" to "en-US"
    ) + pairs

    private fun sendPushy(data: Map<String, String>) {
        val intent = Intent("pushy.me").setPackage(app.packageName)
        data.forEach { (k, v) -> intent.putExtra(k, v) }
        app.sendBroadcast(intent)
    }

    /** FCM hands a data message to the app's FCM service on a worker thread. */
    private fun sendFcm(data: Map<String, String>) {
        val service = Robolectric.buildService(FcmPushService::class.java).create().get()
        onIo { service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } })) }
    }

    private fun rows(key: String): List<SilentPushData> =
        onIo { MHApplication.database.silentPushDao().getById(key) }


    @Test
    fun anAlertForARegisteredAreaIsShownAndAcked() {
        sendPushy(push("id" to "p-1", "alertTitle" to "A-100", "citiesIds" to "5001,9999"))
        waitFor("the notification") { notifications.isNotEmpty() }

        val row = rows("A-1005001").single()
        assertEquals("5001", row.segmentsId)
        assertEquals("Your area", row.areaName)
        assertEquals("false", row.isForYourLocation)
        assertEquals("Pushy", row.senderType)

        val n = notifications.single()
        assertEquals("748449", n.channelId)
        assertEquals("Rocket and missile fire | Your area", n.extras.getString(Notification.EXTRA_TITLE))
        waitFor("the alert_ar broadcast") { shadowOf(app).broadcastIntents.any { it.action == "alert_ar" } }
        // the area-of-interest sound (asset Sound3.mp3) plays and the phone vibrates for 3 s
        shadowOf(Looper.getMainLooper()).idle() // the player's onPrepared starts it
        assertTrue(MHApplication.notificationsHandler.player!!.isPlaying)
        assertEquals(3000L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)

        // the received-ack goes 5 to 30 s after the push
        waitFor("the received-ack", 40) {
            server.acks().any { it.path().endsWith("/deviceReceivedMessage") && it.messageId() == "p-1" }
        }
        assertEquals("push-test-device", server.acks().last { it.messageId() == "p-1" }.deviceGUID())
    }

    @Test
    fun theFcmServiceHandsTheMessageOnAndTheSameAlertFromPushyIsNotShownTwice() {
        val data = push("id" to "p-2", "alertTitle" to "A-200", "citiesIds" to "1001")
        sendFcm(data)

        val row = rows("A-2001001").single()
        assertEquals("true", row.isForYourLocation)
        assertEquals("FCM", row.senderType)
        assertEquals(1, notifications.size)
        shadowOf(Looper.getMainLooper()).idle() // the player's onPrepared starts it
        assertTrue(MHApplication.notificationsHandler.player!!.isPlaying) // my-area sound, Sound1.mp3

        sendPushy(data)
        val events = FirebaseAnalytics.getInstance(app)
        waitFor("the Pushy push's handling") {
            events.loggedEvents.any { it.first == "receive_silent_push" && it.second.getString("sender_type") == "Pushy" }
        }
        assertEquals(1, events.loggedEvents.count { it.first == "show_alert" })
        assertEquals(1, rows("A-2001001").size)
        assertEquals(1, notifications.size)
    }

    @Test
    fun anotherThreatAtMyLocationPlaysItsVoiceFile() {
        // a played asset is known by its offset in the package
        DataSource.setFileDescriptorTransform { _, offset -> "$offset" }
        onIo { runBlocking { NotificationsLogic(app, PushProvider.FCM).processLocked(
            push("id" to "p-5", "alertTitle" to "A-500", "citiesIds" to "1001", "threatId" to "2")) } }
        shadowOf(Looper.getMainLooper()).idle()
        val player = MHApplication.notificationsHandler.player!!
        assertTrue(player.isPlaying)
        assertEquals(DataSource.toDataSource("${app.assets.openFd("threat2_en.mp3").startOffset}"), shadowOf(player).dataSource)
    }

    @Test
    fun anAlertForMyLocationThatTakesOverTheSoundLeavesTheVolumeAsBeforeTheFirst() {
        val audio = app.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0)
        // an area of interest's alert plays at the alert volume
        onIo { runBlocking { NotificationsLogic(app, PushProvider.FCM).processLocked(push("id" to "v-1", "alertTitle" to "V-1", "citiesIds" to "5001")) } }
        shadowOf(Looper.getMainLooper()).idle()
        val player = MHApplication.notificationsHandler.player!!
        assertTrue(player.isPlaying)
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_ALARM) > 1)
        // one for my location takes the sound over; once it ends, the volume is the one from before
        onIo { runBlocking { NotificationsLogic(app, PushProvider.FCM).processLocked(push("id" to "v-2", "alertTitle" to "V-2", "citiesIds" to "1001")) } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(player.isPlaying)
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM))
    }

    @Test
    fun aPushInAnotherLanguageIsDroppedUnlessItCarriesADefinedMessage() {
        val logic = NotificationsLogic(app, PushProvider.Pushy)
        onIo { runBlocking { logic.processLocked(push("id" to "p-3", "alertTitle" to "A-300", "citiesIds" to "5001", "language" to "iw-IL")) } }
        assertTrue(rows("A-3005001").isEmpty())
        assertTrue(notifications.isEmpty())
        assertFalse(shadowOf(app).broadcastIntents.any { it.action == "alert_ar" })

        // with msgId the text comes from the defined messages (assets/localizedDefinedMessages.json)
        onIo { runBlocking { logic.processLocked(push("id" to "p-4", "alertTitle" to "A-400", "citiesIds" to "5001",
            "language" to "iw-IL", "msgId" to "1", "instance" to "1544803905")) } }
        val row = rows("A-4005001").single()
        assertEquals("Stay near a protected space", row.title)
        assertEquals("Follow the instructions of the authorities.", row.desc)
        assertEquals(1, notifications.size)
    }

    @Test
    fun tappingAnAlertsNotificationOpensTheFullScreenAlert() {
        sendPushy(push("id" to "p-5", "alertTitle" to "A-500", "citiesIds" to "5001"))
        waitFor("the notification") { notifications.isNotEmpty() }
        val tap = shadowOf(notifications.single().contentIntent).savedIntent
        val opened = { shadowOf(app).nextStartedActivity.takeIf { it.component!!.className == AlertDisplayActivity::class.java.name }
            ?.getParcelableExtra<SilentPushData>("selsected_alert")?.id }
        // the app started from the notification: MainActivity keeps the alert and Home shows it
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup()
        assertEquals("A-5005001", opened())
        // the app on screen: the intent reaches MainActivity.onNewIntent
        main.newIntent(tap)
        assertEquals("A-5005001", opened())
    }

    @Test
    fun endAlertMessageAndUpdateLocationPushesThroughTheFcmService() {
        // an end of an event: its own title, stored and shown, silent
        sendFcm(push("type" to "endAlert", "id" to "e-1", "alertTitle" to "E-1", "citiesIds" to "5001", "title" to "The event is over"))
        assertEquals("endAlert", rows("E-15001").single().type)
        assertEquals("The event is over | Your area", notifications.single().extras.getString(Notification.EXTRA_TITLE))
        assertEquals(null, MHApplication.notificationsHandler.player)
        // a message: stored as an update and shown
        sendFcm(push("type" to "messageOrUpdate", "id" to "m-1", "alertTitle" to "M-1", "citiesIds" to "5001"))
        assertEquals("messageOrUpdate", rows("M-15001").single().type)
        assertEquals(2, notifications.size)
        // the server asks for the location: LocationService registers it again
        sendFcm(mapOf("type" to "updateLocation", "id" to "u-1"))
        val started = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals("ServerLocationUpdate", started.getStringExtra("type"))
    }

    @Test
    fun anUpdateSegmentPushStartsSegmentsServiceAndKeepsEveryDefinedMessage() {
        onIo { runBlocking { NotificationsLogic(app, PushProvider.FCM).processLocked(mapOf("id" to "3", "type" to "updateSegment")) } }
        assertTrue(startedServices().contains("com.priribex.meserhadash.services.SegmentsService"))
        assertTrue(notifications.isEmpty())
        // the server's defined messages (content version 4) replace the table, every one of them
        waitFor("the defined messages") { PrefKeys.getDefinedMessagesContentVersion(app) == 4 }
        assertTrue(listOf("101", "102").all { onIo { MHApplication.database.alertMessageDao().find(it, "1544803905", "en_US") } != null })
    }
}
