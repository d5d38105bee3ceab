package utils

import android.content.Context
import app.util2.FirebaseAnalyticsManager

/**
 * Sends an analytics event that carries no parameter of its own.
 */
object AnalyticsLogger {
    @JvmStatic
    fun log(context: Context?, eventName: String) {
        FirebaseAnalyticsManager.getInstance().AnalyticsEvent(eventName).sendEvent()
    }
}
