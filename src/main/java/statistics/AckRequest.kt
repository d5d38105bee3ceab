package statistics

import com.priribex.meserhadash.data.MHBaseResponseData
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.ack.AckParam
import network.BaseJsonRequest
import network.RequestManager
import network.JsonBody

/**
 * Sends an acknowledgement (ACK) to the Statistics server that a message was opened.
 *
 * **Usage:**
 * ```
 * requestManager.enqueue(AckRequest(ackParam))
 * ```
 */
class AckRequest(ackParam: AckParam?) : BaseJsonRequest<MHBaseResponseData>(MHBaseResponseData::class.java) {
    /**
     * A null ackParam still yields a JsonBody, with null params.
     */
    init {
        val jsonBody = JsonBody()
        jsonBody.content = ackParam
        body = jsonBody
    }

    override val httpMethod: RequestManager.HttpMethod
        /// <summary>
        /// Gets the HTTP method for this request.
        /// </summary>
        get() = RequestManager.HttpMethod.POST

    /**
     * Appended to StatisticsServer's base URL.
     */
    override val path: String
        get() = "/api/devices/deviceOpenedMessage"

    override fun getServer(): RequestManager.ServerType {
        return RequestManager.ServerType.StatisticsServer
    }

    /**
     * Errors are dropped, and deliverResponse does nothing, so a failed ACK has no visible effect.
     */
    override fun deliverError(error: MHErrorData?) {
    }

    override fun deliverResponse() {
    }
}
