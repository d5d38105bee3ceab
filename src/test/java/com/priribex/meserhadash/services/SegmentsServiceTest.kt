/*
 * Runs SegmentsService under Robolectric and checks what it leaves behind: version, locale and
 * streets strings in the app-id preferences, and segment rows in the Room database, where a parent
 * lists its children as space-separated ids. The second test sends the service's two requests
 * through a local socket server that answers only after the short-service timeout has been
 * delivered, to show that the service still stops itself once the late answers arrive. Both tests
 * poll with waitFor because the service finishes its work off the main thread and then stops
 * itself.
 */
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

        // create and then startCommand with flags 0 and startId 1 drive the service lifecycle
        // directly; get returns the instance for the shadow checks.
        val service = Robolectric.buildService(SegmentsService::class.java, Intent()).create().startCommand(0, 1).get()
        waitFor("SegmentsService to stop") { shadowOf(service).isStoppedBySelf }

        assertEquals("7", prefs.getString("segmentVersion", null))
        assertEquals("en_US", prefs.getString("segmentLocal", null))
        assertEquals("3", prefs.getString("streetsVersion", null))
        assertTrue(prefs.getString("streetsData", "")!!.contains("Oak Street"))

        // The ids cover one parent, its two children and two standalone areas; DAO calls go
        // through onIo so the database is not read on the main thread.
        val segments = onIo { MHApplication.database.segmentDao().findByIds(listOf("1000", "1001", "1002", "2001", "3001")) }
        assertEquals(5, segments.size)
        val parent = segments.single { it.id == "1000" }
        // childs holds ids separated by single spaces; comparing them as a set ignores their
        // order.
        assertEquals(setOf("1001", "1002"), parent.childs!!.split(" ").toSet())
        assertEquals("Almond Ridge - North", segments.single { it.id == "1001" }.name)
    }

    @Test
    fun answersAfterTheShortServiceTimeoutStillStopTheService() {
        // a server that holds both requests until released, then sends them on to the stand-in server
        val address = System.getProperty("server.address")
        // Port 0 lets the system pick a free port; the socket is bound to loopback only, with a
        // backlog of 50.
        val held = java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"))
        val release = java.util.concurrent.CountDownLatch(1)
        Thread {
            // One accept for each of the service's two requests, each handled on its own thread so
            // both can be held at the same time.
            repeat(2) {
                val socket = held.accept()
                Thread { socket.use {
                    val input = it.getInputStream().bufferedReader()
                    // The request line reads method, path and version, so index 1 is the path that
                    // the redirect reuses.
                    val path = input.readLine().split(" ")[1]
                    // Skips header lines up to the blank line that ends them; no body is read.
                    while (input.readLine().isNotEmpty()) Unit
                    // Every handler blocks here until the test counts the latch down after the
                    // timeout.
                    release.await()
                    // A 307 keeps the request method on redirect, so the client repeats the same
                    // request at the saved address with the same path.
                    it.getOutputStream().write("HTTP/1.1 307 Temporary Redirect\r\nLocation: $address$path\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                } }.start()
            }
        }.start()
        // Set before the service is built, so its requests go to the holding server.
        System.setProperty("server.address", "http://127.0.0.1:${held.localPort}")
        try {
            val service = Robolectric.buildService(SegmentsService::class.java, Intent()).create().startCommand(0, 1).get()
            // the system's time for the short service runs out first
            service.onTimeout(1)
            release.countDown()
            waitFor("SegmentsService to stop") { shadowOf(service).isStoppedBySelf }
        } finally {
            // Restored even if the test fails, so later tests talk to the usual server again.
            System.setProperty("server.address", address)
            held.close()
        }
    }
}
