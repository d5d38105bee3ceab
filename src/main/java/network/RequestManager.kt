package network

import com.priribex.meserhadash.MHApplication
import app.network.NetworkManager
import org.json.JSONException
import org.json.JSONObject
import requests.Request
import tasks.TaskRunnable

class RequestManager : NetworkManager() {

    /// <summary>
    /// Defines the available servers that RequestManager can make requests to.
    /// </summary>
    enum class ServerType {
        DistributionServer,
        ContentServer,
        StatisticsServer,
        ServicesServer;

        /**
         * Base URLs have no trailing slash. The request paths shown start with "/".
         */
        val serverURL: String
            get() = pointAtServer(when (this) {
                DistributionServer -> "https://dist-android.backend.example/smart-dist"
                ContentServer -> "https://content-android.backend.example/smart-content"
                StatisticsServer -> "https://statistics-android.backend.example/smart-statistics"
                // Shares the "/smart-dist" suffix with DistributionServer but uses a different
                // host.
                ServicesServer -> "https://services.backend.example/smart-dist"
            })
    }

    init {
        // Read once, when this manager is built.
        this.useAssets = MHApplication.isOffline()
    }

    private var requestsCounter = 0

    /**
     * Adds a request to the execution queue. If [maxRetries] requests are already
     * in-flight the request is placed in the waiting queue.
     * Each request gets the next id from [requestsCounter].
     *
     * @param request the request to enqueue
     */
    fun enqueue(request: Request<*, *>) {
        // The counter is bumped and assigned under one lock, so concurrent enqueues never get the
        // same id.
        synchronized(this) {
            requestsCounter++
            request.setRequestId(requestsCounter)
        }
        // While retryQueue holds fewer than maxRetries requests, the request starts at once on its
        // own thread. Otherwise it waits in requestQueue.
        synchronized(retryQueue) {
            if (retryQueue.size < maxRetries) {
                retryQueue.add(request)
                Thread(TaskRunnable(this, request, 3)).start()
            } else {
                synchronized(requestQueue) {
                    requestQueue.add(request)
                }
            }
        }
        // Logging comes after queuing, so a JSON failure here never stops the request from being
        // sent.
        try {
            var urlParamsString: String? = null
            val urlParamsJson = if (request.getUrlParams() != null)
                JSONObject(request.getUrlParams().toString())
            else
                null

            val bodyParams = request.getBody()?.toJsonString()
            val bodyParamsJson = if (bodyParams != null) JSONObject(bodyParams) else null

            if (request.getUrlParams() != null) {
                if (bodyParamsJson != null) {
                    urlParamsString = bodyParamsJson.toString(2)
                }
                NetworkLogger.LogHelper.log(
                    "MHNetworkLog",
                    "\nRequest URL: " + request.getUrl() + " \nURL params: " + urlParamsJson?.toString(2) + "\nBody params: " + urlParamsString,
                    NetworkLogger.LogType.RequestSend
                )
            }
        } catch (e: JSONException) {
            // Params or body that aren't valid JSON fall back to logging only the URL.
            NetworkLogger.LogHelper.log(
                "MHNetworkLog",
                "\nRequest URL: " + request.getUrl(),
                NetworkLogger.LogType.RequestSend
            )
        }
    }

    /**
     * HTTP verbs supported by this manager.
     */
    enum class HttpMethod {
        POST,
        GET
    }

    companion object {
        /**
         * The server setting: the JVM system property "server.address" (a scheme and host such as
         * http://127.0.0.1:8080) replaces the scheme and host of [url]. Unset, the URL stands.
         */
        fun pointAtServer(url: String): String =
            System.getProperty("server.address")?.let { url.replaceFirst(Regex("^https?://[^/]+"), it) } ?: url
    }
}
