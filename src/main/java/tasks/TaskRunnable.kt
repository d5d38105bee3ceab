package tasks

import app.network.NetworkManager
import requests.Request

/**
 * Runs one request on its own thread: up to [retries] attempts, then the response or the error is
 * delivered. The request then leaves the in-flight queue, and the oldest waiting request starts.
 */
class TaskRunnable(
    private val manager: NetworkManager,
    private val request: Request<*, *>,
    private val retries: Int
) : Runnable {

    override fun run() {
        try {
            var sent = false
            while (!sent && request.attempts < retries) {
                sent = manager.execute(request)
            }
            if (sent) request.logResponse() else request.deliverEmptyError()
        } finally {
            synchronized(manager.retryQueue) {
                manager.retryQueue.remove(request)
                val next = synchronized(manager.requestQueue) { manager.requestQueue.poll() }
                if (next != null) {
                    manager.retryQueue.add(next)
                    Thread(TaskRunnable(manager, next, retries)).start()
                }
            }
        }
    }
}
