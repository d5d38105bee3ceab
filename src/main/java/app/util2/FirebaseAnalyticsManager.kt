/*
 * Builds Firebase Analytics events, each tagged with the stored UUID, and sends them after logging
 * them through NetworkLogger. The shared manager, its application and its firebaseAnalytics must
 * be set before use.
 */
package app.util2

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import network.NetworkLogger

class FirebaseAnalyticsManager {

    lateinit var application: MHApplication
    var firebaseAnalytics: FirebaseAnalytics? = null

    companion object {
        /**
         * getInstance returns this field, so reading it before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var firebaseAnalyticsManager: FirebaseAnalyticsManager

        fun getInstance(): FirebaseAnalyticsManager {
            return firebaseAnalyticsManager
        }
    }

    inner class AnalyticsEvent(private val eventName: String) {
        private val params = Bundle()

        init {
            // This needs the outer application to be set already. A missing UUID is sent as an
            // empty string.
            var uuid = PrefKeys.getUuid(application) ?: ""

            val key = application.getString(R.string.analytics_parameter_uuid_key)
            putParam(key, uuid)
        }

        fun putParam(key: String, value: String) {
            params.putString(key, value)
        }

        fun sendEvent() {
            NetworkLogger.log("googleAnalytics", "$eventName $params", NetworkLogger.LogType.Analytic)
            // When firebaseAnalytics is null, the event is only written to the log.
            firebaseAnalytics?.logEvent(eventName, params)
        }
    }
}
