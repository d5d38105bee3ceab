/*
 * Sends requests through the shared MHApplication.networkManager and checks what comes back in
 * LiveData, in the acks the `server` records, or in callbacks. Two tests point the
 * "server.address" system property at a local ServerSocket that writes a raw HTTP reply, and
 * restore it in finally so later tests reach the usual server again. Results posted from a
 * request's thread reach LiveData only later, so await polls with waitFor. The retry test sets
 * maxRetries to 1 on the shared manager, so a second request has to wait for the first.
 */
package network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.polygon.PolygonBySegmentRequest
import app.polygon.PolygonRequest
import app.streets.request.StreetsRequest
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.get_poligon.GetPolygonBySegmentIdParam
import com.priribex.meserhadash.data.get_poligon.GetPolygonData
import com.priribex.meserhadash.data.streets.StreetsFromServerData
import com.priribex.meserhadash.data.MHBaseResponseData
import com.priribex.meserhadash.data.ack.AckParam
import statistics.DeviceReceivedRequest
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The error path of a request, polygons by point, a 307 redirect, and RequestManager's retry queue. */
@RunWith(RobolectricTestRunner::class)
class RequestsTest : RobolectricTestBase() {
    /**
     * A getter, so each use reads the application of the running test rather than one captured
     * when the instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Results come from the request's thread through postValue: let the main looper deliver. */
    private fun <T> LiveData<T>.await(): T {
        // An error-only wrapper is also non-null, so the error path ends the wait too.
        waitFor("the result") { value != null }
        return value!!
    }

    @Test
    fun polygonByIdDeliversTheRingAndAnUnknownIdTheError() {
        val found = MutableLiveData<MHDataWrapper<GetPolygonData>>()
        MHApplication.networkManager.enqueue(PolygonBySegmentRequest(GetPolygonBySegmentIdParam("2001"), found))
        // The first point of the first ring, given as a two-number list.
        val ring = found.await().data!!.polygonPointList!![0]
        assertEquals(listOf(32.2, 34.8), ring[0])

        val missing = MutableLiveData<MHDataWrapper<GetPolygonData>>()
        MHApplication.networkManager.enqueue(PolygonBySegmentRequest(GetPolygonBySegmentIdParam("9999"), missing))
        // The unknown id 9999 still yields a wrapper; its error set and data null are what end the
        // wait.
        val wrapper = missing.await()
        assertNotNull(wrapper.error)
        assertNull(wrapper.data)
    }

    @Test
    fun polygonByLocationFindsTheAreaHoldingThePoint() {
        val result = MutableLiveData<MHDataWrapper<GetPolygonData>>()
        // The point goes as the x and y parameters; the answer should be the area holding it,
        // segment 3001.
        MHApplication.networkManager.enqueue(PolygonRequest(GetPolygonData::class.java).apply {
            this.result = result
            addParam("x", "31.79")
            addParam("y", "35.05")
        })
        assertEquals("3001", result.await().data!!.segmentId)
    }

    @Test
    fun aPostRedirectedWith307SendsItsBodyAgain() {
        // a server that sends the request on to the stand-in server with 307
        val address = System.getProperty("server.address")
        // Port 0 lets the system pick a free port, bound only to loopback.
        val hop = ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"))
        Thread {
            hop.accept().use { socket ->
                val input = socket.getInputStream().bufferedReader()
                // A request line such as "POST /a/b HTTP/1.1" split on spaces gives "/a/b" at
                // index 1.
                val path = input.readLine().split(" ")[1]
                // Reads header lines up to the blank line and takes Content-Length, matched
                // case-insensitively, or 0 when none is found.
                val length = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }
                    .firstOrNull { it.startsWith("Content-Length:", true) }?.substringAfter(":")?.trim()?.toInt() ?: 0
                input.read(CharArray(length))
                // The Location is the saved real address plus the same path, so after the 307 the
                // client sends the request to the usual server.
                socket.getOutputStream().write(("HTTP/1.1 307 Temporary Redirect\r\nLocation: $address$path\r\n" +
                    "Content-Length: 0\r\nConnection: close\r\n\r\n").toByteArray())
            }
        }.start()
        System.setProperty("server.address", "http://127.0.0.1:${hop.localPort}")
        try {
            MHApplication.networkManager.enqueue(DeviceReceivedRequest(MHBaseResponseData::class.java).apply {
                body = JsonBody().apply { content = AckParam("redirected-device", "r-1") }
            })
            // The ack reaches the server only if the client sent the body again after the 307.
            waitFor("the redirected ack") { server.acks().any { it.messageId() == "r-1" } }
            assertEquals("redirected-device", server.acks().single { it.messageId() == "r-1" }.deviceGUID())
        } finally {
            System.setProperty("server.address", address)
            hop.close()
        }
    }

    @Test
    fun requestsPastMaxRetriesWaitUntilOneFinishes() {
        // a server that holds its first answer until released
        val held = ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"))
        val release = CountDownLatch(1)
        Thread {
            // Accepts exactly two connections; the first one (it == 0) waits for release before it
            // reads and answers.
            repeat(2) {
                held.accept().use { socket ->
                    if (it == 0) release.await()
                    socket.getInputStream().read(ByteArray(4096))
                    // The version is the connection's index, "0" then "1", so the results show
                    // which connection answered which request.
                    val body = "{\"streetsFileVersion\":\"$it\"}"
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n" +
                        "Content-Length: ${body.length}\r\nConnection: close\r\n\r\n$body").toByteArray())
                }
            }
        }.start()
        val address = System.getProperty("server.address")
        System.setProperty("server.address", "http://127.0.0.1:${held.localPort}")
        val manager = MHApplication.networkManager
        // With only one request allowed in flight, the asserts below expect the first in
        // retryQueue and the second waiting in requestQueue.
        manager.maxRetries = 1
        val versions = CompletableFuture<List<String?>>()
        val seen = mutableListOf<String?>()
        val callback = object : StreetsRequest.StreetsRequestCallback {
            override fun onSuccess(data: StreetsFromServerData) {
                // Callbacks can come from request threads, so the list is guarded; the future
                // completes once two versions have arrived.
                synchronized(seen) { seen.add(data.streetsFileVersion); if (seen.size == 2) versions.complete(seen.toList()) }
            }
            // Any error fails the future at once, so get throws instead of waiting out its
            // timeout.
            override fun onError(error: MHErrorData?) { versions.completeExceptionally(AssertionError("error")) }
        }
        try {
            manager.enqueue(StreetsRequest(app, callback))
            manager.enqueue(StreetsRequest(app, callback))
            assertEquals(1, manager.retryQueue.size)
            assertEquals(1, manager.requestQueue.size)
            release.countDown()
            // Both arrive only after release; "0" before "1" shows the second was sent after the
            // first finished.
            assertEquals(listOf("0", "1"), versions.get(10, TimeUnit.SECONDS))
            assertTrue(manager.requestQueue.isEmpty())
        } finally {
            System.setProperty("server.address", address)
            held.close()
        }
    }
}
