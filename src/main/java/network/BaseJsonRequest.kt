package network

import com.priribex.meserhadash.data.MHBaseResponseData
import com.priribex.meserhadash.data.MHErrorData
import app.util2.DebugLog
import org.json.JSONObject
import requests.Request

/**
 * Base for JSON requests. A subclass picks the server, path and verb, and the URL and method name
 * are derived from them.
 */
abstract class BaseJsonRequest<T : MHBaseResponseData>(responseClass: Class<T>?) : Request<T, MHErrorData>(responseClass) {
    /**
     * The HTTP verb for this request (GET or POST).
     */
    abstract val httpMethod: RequestManager.HttpMethod

    /**
     * The path appended to the base server URL.
     */
    abstract val path: String

    /**
     * The server this request should be sent to.
     */
    abstract fun getServer(): RequestManager.ServerType

    /**
     * Called with a new [MHErrorData] when the request reports an error.
     *
     * @param error the error object
     */
    abstract fun deliverError(error: MHErrorData?)

    /**
     * Called first when a response is handled, before it is logged.
     */
    abstract fun deliverResponse()

    override fun getUrl(): String? {
        return getServer().serverURL + path
    }

    /**
     * Returns the enum constant's name, "POST" or "GET".
     */
    override fun getMethodName(): String {
        return httpMethod.name
    }

    /**
     * An empty error still reaches deliverError, as a fresh MHErrorData rather than null.
     */
    override fun deliverEmptyError() {
        deliverError(MHErrorData())
    }

    override fun logResponse() {
        deliverResponse()

        val responseString = response.text
        val message = "request: $this\nrespone: $responseString"
        DebugLog.appendLog("MHJsonRequest", message)

        // JSONException is thrown here if the response isn't a JSON object. By then
        // deliverResponse has run and the debug log line is written.
        val jsonResponse = JSONObject(response.text)
        NetworkLogger.LogHelper.log(
            "MHNetworkLog", "response from URL: " + getUrl() + " " +
                    "\nGSON Response: " + jsonResponse.toString(2),
            NetworkLogger.LogType.RequestResponse
        )
    }
}
