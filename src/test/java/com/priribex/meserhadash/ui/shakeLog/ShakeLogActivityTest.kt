package com.priribex.meserhadash.ui.shakeLog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import network.NetworkLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The log screen reads network_log.txt into entries (type from the fourth field), filters them
 * by the search text, shares the file through the FileProvider, and stores the logging switch.
 */
@RunWith(RobolectricTestRunner::class)
class ShakeLogActivityTest : RobolectricTestBase() {
    private val app: Context = RuntimeEnvironment.getApplication()

    @Test
    fun showsFiltersAndClearsTheLogEntries() {
        val dir = File(NetworkLogger.LogHelper.getLogDirectory(app)!!).apply { mkdirs() }
        File(dir, "network_log.txt").writeText(
            "10:00,request,segments,1,GET segments\n" +
                "10:01,response,segments,6,server&comma; error\n" +
                "10:02,location,fix,10,lat 32.1"
        )
        val activity = Robolectric.buildActivity(ShakeLogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("10:00 request segments GET segments", "10:01 response segments server, error",
            "10:02 location fix lat 32.1"), activity.adapter.filteredLogs.map { it.message })
        assertEquals(NetworkLogger.LogType.ERROR, activity.adapter.filteredLogs[1].logType)
        assertEquals(3, activity.binding.recyclerView.adapter!!.itemCount)

        activity.binding.searchEditText.setText("SEGMENTS")
        assertEquals(2, activity.adapter.filteredLogs.size)
        assertEquals(View.VISIBLE, activity.binding.clearSearchButton.visibility)
        activity.binding.clearSearchButton.performClick()
        assertEquals(3, activity.adapter.filteredLogs.size)
        assertEquals(View.GONE, activity.binding.clearSearchButton.visibility)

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
    }
}
