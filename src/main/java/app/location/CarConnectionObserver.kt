package app.location

import android.content.Context
import androidx.lifecycle.Observer
import app.util2.DebugLog
import com.priribex.meserhadash.R
import com.priribex.meserhadash.location.GPSService

/**
 * Observes the car connection type for GPSService and keeps pref isConnectedToAndroidAuto, which
 * the alert notifications read.
 */
class CarConnectionObserver(private val context: Context, private val service: GPSService) : Observer<Int> {
    override fun onChanged(type: Int?) {
        // 0 is CarConnection's CONNECTION_TYPE_NOT_CONNECTED.
        val connected = type != null && type != 0
        DebugLog.logLocation("GPSService ${service.hashCode()} car connection type: $type")
        context.getSharedPreferences(context.getString(R.string.preference_time_file), Context.MODE_PRIVATE)
            .edit().putBoolean("isConnectedToAndroidAuto", connected).apply()
    }
}
