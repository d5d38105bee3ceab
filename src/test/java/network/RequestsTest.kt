package network

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.articles.ArticlesRequest
import app.instructions.InstructionsRequest
import app.polygon.PolygonBySegmentRequest
import app.polygon.PolygonRequest
import app.segments.request.SegmentsRequest
import app.streets.request.StreetsRequest
import app.util2.DefinedMessagesLogic
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.data.MHBaseResponseData
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.ack.AckParam
import com.priribex.meserhadash.data.articles.ArticlesData
import com.priribex.meserhadash.data.get_instructions.GetInstructionsData
import com.priribex.meserhadash.data.get_poligon.GetPolygonBySegmentIdParam
import com.priribex.meserhadash.data.get_poligon.GetPolygonData
import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizedDefinedMessagesParam
import com.priribex.meserhadash.data.segments.SegmentsData
import com.priribex.meserhadash.data.streets.StreetsFromServerData
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import statistics.AckRequest
import statistics.DeviceReceivedRequest

/** Each request class against the stand-in server, the error path, and RequestManager's queue. */
@RunWith(RobolectricTestRunner::class)
class RequestsTest : RobolectricTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Results come from the request's thread through postValue: let the main looper deliver. */
    private fun <T> LiveData<T>.await(): T {
        waitFor("the result") { value != null }
        return value!!
    }

    @Test
    fun segmentsRequestDeliversTheAreas() {
        val got = CompletableFuture<SegmentsData>()
        MHApplication.networkManager.enqueue(SegmentsRequest(app, object : SegmentsRequest.SegmentsRequestCallback {
            override fun onSuccess(data: SegmentsData) { got.complete(data) }
            override fun onError(error: MHErrorData?) { got.completeExceptionally(AssertionError("error")) }
        }))
        val data = got.get(10, TimeUnit.SECONDS)
        assertEquals("7", data.version)
        assertEquals(true, data.segments!!["1000"]!!.isParent)
    }

    @Test
    fun streetsRequestDeliversTheStreets() {
        val got = CompletableFuture<StreetsFromServerData>()
        MHApplication.networkManager.enqueue(StreetsRequest(app, object : StreetsRequest.StreetsRequestCallback {
            override fun onSuccess(data: StreetsFromServerData) { got.complete(data) }
            override fun onError(error: MHErrorData?) { got.completeExceptionally(AssertionError("error")) }
        }))
        assertEquals("3", got.get(10, TimeUnit.SECONDS).streetsFileVersion)
    }

    @Test
    fun polygonByIdDeliversTheRingAndAnUnknownIdTheError() {
        val found = MutableLiveData<MHDataWrapper<GetPolygonData>>()
        MHApplication.networkManager.enqueue(PolygonBySegmentRequest(GetPolygonBySegmentIdParam("2001"), found))
        val ring = found.await().data!!.polygonPointList!![0]
        assertEquals(listOf(32.2, 34.8), ring[0])

        val missing = MutableLiveData<MHDataWrapper<GetPolygonData>>()
        MHApplication.networkManager.enqueue(PolygonBySegmentRequest(GetPolygonBySegmentIdParam("9999"), missing))
        val wrapper = missing.await()
        assertNotNull(wrapper.error)
        assertNull(wrapper.data)
    }

    @Test
    fun polygonByLocationFindsTheAreaHoldingThePoint() {
        val result = MutableLiveData<MHDataWrapper<GetPolygonData>>()
        MHApplication.networkManager.enqueue(PolygonRequest(GetPolygonData::class.java).apply {
            this.result = result
            addParam("x", "31.79")
            addParam("y", "35.05")
        })
        assertEquals("3001", result.await().data!!.segmentId)
    }

    @Test
    fun articlesAndInstructionsRequestsDeliverTheirLists() {
        val articles = MutableLiveData<MHDataWrapper<ArticlesData>>()
        MHApplication.networkManager.enqueue(ArticlesRequest(ArticlesData::class.java).apply {
            result = articles
            addParam("lang", "en_US")
        })
        assertEquals(2, articles.await().data!!.articles!!.size)
        val instructions = MutableLiveData<MHDataWrapper<GetInstructionsData>>()
        MHApplication.networkManager.enqueue(InstructionsRequest(GetInstructionsData::class.java).apply { result = instructions })
        assertTrue(instructions.await().data!!.instructions!!.isNotEmpty())
    }

    @Test
    fun messagesRequestRunsForDefinedMessages() {
        val data = runBlocking {
            DefinedMessagesLogic.getInstance().fetchDefinedMessages(LocalizedDefinedMessagesParam(null, 101))
        }.getOrThrow()!!
        assertEquals(4L, data.version)
        // every message of the content version, not only the one named
        assertEquals(listOf(101L, 102L), data.instances!![0].languages!![0].messages!!.map { it.messageId })
    }

    @Test
    fun bothAcknowledgementsReachTheStatisticsServer() {
        MHApplication.networkManager.enqueue(AckRequest(AckParam("device-1", "opened-1")))
        MHApplication.networkManager.enqueue(DeviceReceivedRequest(MHBaseResponseData::class.java).apply {
            body = JsonBody().apply { content = AckParam("device-1", "received-1") }
        })
        waitFor("both acks") { server.acks().count { it.deviceGUID() == "device-1" } == 2 }
        val acks = server.acks().filter { it.deviceGUID() == "device-1" }.associate { it.messageId() to it.path() }
        assertTrue(acks["opened-1"]!!.endsWith("/deviceOpenedMessage"))
        assertTrue(acks["received-1"]!!.endsWith("/deviceReceivedMessage"))
    }

    @Test
    fun requestsPastMaxRetriesWaitUntilOneFinishes() {
        // a server that holds its first answer until released
        val held = ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"))
        val release = CountDownLatch(1)
        Thread {
            repeat(2) {
                held.accept().use { socket ->
                    if (it == 0) release.await()
                    socket.getInputStream().read(ByteArray(4096))
                    val body = "{\"streetsFileVersion\":\"$it\"}"
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n" +
                        "Content-Length: ${body.length}\r\nConnection: close\r\n\r\n$body").toByteArray())
                }
            }
        }.start()
        val address = System.getProperty("server.address")
        System.setProperty("server.address", "http://127.0.0.1:${held.localPort}")
        val manager = MHApplication.networkManager
        manager.maxRetries = 1
        val versions = CompletableFuture<List<String?>>()
        val seen = mutableListOf<String?>()
        val callback = object : StreetsRequest.StreetsRequestCallback {
            override fun onSuccess(data: StreetsFromServerData) {
                synchronized(seen) { seen.add(data.streetsFileVersion); if (seen.size == 2) versions.complete(seen.toList()) }
            }
            override fun onError(error: MHErrorData?) { versions.completeExceptionally(AssertionError("error")) }
        }
        try {
            manager.enqueue(StreetsRequest(app, callback))
            manager.enqueue(StreetsRequest(app, callback))
            assertEquals(1, manager.retryQueue.size)
            assertEquals(1, manager.requestQueue.size)
            release.countDown()
            assertEquals(listOf("0", "1"), versions.get(10, TimeUnit.SECONDS))
            assertTrue(manager.requestQueue.isEmpty())
        } finally {
            System.setProperty("server.address", address)
            held.close()
        }
    }
}
