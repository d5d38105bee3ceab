package com.priribex.meserhadash

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.WorkManager
import app.util2.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The application's start-up as Robolectric builds it from the manifest. */
@RunWith(RobolectricTestRunner::class)
class MHApplicationTest : RobolectricTestBase() {

    @Test
    fun startLeavesChannelsLocaleBundledMessagesTokenAndWatchdogInPlace() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(Looper.getMainLooper()).idle()
        val channels = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notificationChannels.map { it.id }.toSet()
        assertEquals(setOf("748449", "24449", "channel_01", "notificationChannel"), channels)
        // the device's language (en) becomes the app's locale
        assertEquals(PrefKeys.AppLocale.en_US, PrefKeys.getLocale(app))
        // the bundled defined messages (assets/localizedDefinedMessages.json, version 1) are stored
        assertEquals(1, PrefKeys.getDefinedMessagesContentVersion(app))
        val row = onIo { MHApplication.database.alertMessageDao().find("2", "1544803905", "en_US") }
        assertNotNull(row)
        // the FCM token is saved, and the hourly watchdog is enqueued
        assertFalse(app.getSharedPreferences(app.getString(R.string.app_id), 0).getString(PrefKeys.tokenKey, "").isNullOrEmpty())
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("LocationWatchdogWorker").get().size)
    }
}
