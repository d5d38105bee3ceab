package com.priribex.meserhadash.services

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.onIo
import com.priribex.meserhadash.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** SegmentsService fetches segments and streets from the stand-in server, stores them and stops. */
@RunWith(RobolectricTestRunner::class)
class SegmentsServiceTest : RobolectricTestBase() {

    @Test
    fun storesSegmentsAndStreets() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences(app.getString(R.string.app_id), Context.MODE_PRIVATE)

        val service = Robolectric.buildService(SegmentsService::class.java, Intent()).create().startCommand(0, 1).get()
        waitFor("SegmentsService to stop") { shadowOf(service).isStoppedBySelf }

        assertEquals("7", prefs.getString("segmentVersion", null))
        assertEquals("en_US", prefs.getString("segmentLocal", null))
        assertEquals("3", prefs.getString("streetsVersion", null))
        assertTrue(prefs.getString("streetsData", "")!!.contains("Oak Street"))

        val segments = onIo { MHApplication.database.segmentDao().findByIds(listOf("1000", "1001", "1002", "2001", "3001")) }
        assertEquals(5, segments.size)
        val parent = segments.single { it.id == "1000" }
        assertEquals(setOf("1001", "1002"), parent.childs!!.split(" ").toSet())
        assertEquals("Almond Ridge - North", segments.single { it.id == "1001" }.name)
    }
}
