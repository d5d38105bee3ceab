package statistics

import com.priribex.meserhadash.data.MHBaseResponseData
import com.priribex.meserhadash.data.MHErrorData
import network.BaseJsonRequest
import network.RequestManager

/**
 * Tells the Statistics server that this device received a message.
 * Does not carry data fields.
 *
 * **Usage:**
 * ```
 * requestManager.enqueue(DeviceReceivedRequest(MHBaseResponseData::class.java))
 * ```
 */
class DeviceReceivedRequest(responseClass: Class<MHBaseResponseData>?) :
    BaseJsonRequest<MHBaseResponseData>(responseClass) {
    override val httpMethod: RequestManager.HttpMethod
        /// <summary>
        /// Gets the HTTP method for this request.
        /// </summary>
        get() = RequestManager.HttpMethod.POST

    /**
     * Same server and verb as AckRequest. Only the path differs, and no body is set here.
     */
    override val path: String
        get() = "/api/devices/deviceReceivedMessage"

    override fun getServer(): RequestManager.ServerType {
        return RequestManager.ServerType.StatisticsServer
    }

    /**
     * Errors are dropped, so a failed report is not surfaced to the caller.
     */
    override fun deliverError(error: MHErrorData?) {
    }

    override fun deliverResponse() {
    }
}
