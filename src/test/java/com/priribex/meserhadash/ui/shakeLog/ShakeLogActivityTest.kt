package com.priribex.meserhadash.ui.shakeLog

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import android.view.View
import app.segments.request.SegmentsRequest
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.segments.SegmentsData
import com.priribex.meserhadash.waitFor
import network.NetworkLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * A shake opens the log screen, which lists what the app logged (its request to the stand-in
 * server, a crash its provider's handler caught), filters it by the search text, clears it, shares the file and stores the logging switch;
 * closed, it opens again at the next shake.
 */
@RunWith(RobolectricTestRunner::class)
class ShakeLogActivityTest : RobolectricTestBase() {
    private val app: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aShakeShowsFiltersAndClearsTheAppsLog() {
        MHApplication.networkManager.enqueue(SegmentsRequest(app, object : SegmentsRequest.SegmentsRequestCallback {
            override fun onSuccess(data: SegmentsData) {}
            override fun onError(error: MHErrorData?) {}
        }))
        waitFor("the request and its response logged") { MHApplication.networkManager.retryQueue.isEmpty() }
        // a crash on another thread: the handler the app's provider installed logs it (Android
        // creates the provider as it starts the app, Robolectric when it is first asked for)
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // the handler that was there before (on Android, the one that ends the app) still gets it
        var handedOn: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
        app.contentResolver.acquireContentProviderClient("com.priribex.meserhadash.uncaughtexceptionhandler")
        Thread { throw IllegalStateException("boom") }.apply { start(); join() }
        Thread.setDefaultUncaughtExceptionHandler(before)
        assertEquals("boom", handedOn?.message)
        // the phone is shaken: the accelerometer reads far above gravity
        val shake = {
            shadowOf(app.getSystemService(SensorManager::class.java)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(floatArrayOf(0f, 30f, 0f)).setTimestamp(1).build())
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        val opened = shake()
        val activity = Robolectric.buildActivity(ShakeLogActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val all = activity.adapter.filteredLogs
        assertTrue(all.any { it.logType == NetworkLogger.LogType.RequestSend && it.message.contains("/segments/android") })
        assertTrue(all.any { it.logType == NetworkLogger.LogType.RequestResponse && it.message.contains("response from URL") })
        assertTrue(all.any { it.logType == NetworkLogger.LogType.ERROR && it.message.contains("IllegalStateException: boom") })
        activity.binding.searchEditText.setText("REQUEST URL")
        assertTrue(activity.adapter.filteredLogs.isNotEmpty() && activity.adapter.filteredLogs.size < all.size)
        assertTrue(activity.adapter.filteredLogs.all { it.message.contains("Request URL") })
        assertEquals(View.VISIBLE, activity.binding.clearSearchButton.visibility)
        activity.binding.clearSearchButton.performClick()
        assertEquals(all.size, activity.adapter.filteredLogs.size)

        activity.binding.shareButton.performClick()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        activity.binding.clearLogButton.performClick()
        assertEquals(0, activity.adapter.filteredLogs.size)

        activity.binding.loggingSwitch.performClick()
        val prefs = app.getSharedPreferences(app.getString(R.string.shared_pref_file), Context.MODE_PRIVATE)
        assertFalse(prefs.getBoolean(NetworkLogger.haveLogKey, true))

        // closed, the log opens again at the next shake
        activity.binding.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(ShakeLogActivity::class.java.name, shake()?.component?.className)
    }
}
