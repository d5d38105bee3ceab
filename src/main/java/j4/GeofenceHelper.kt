package j4

import android.content.Context
import com.priribex.meserhadash.location.LocationTracking

/**
 * The app's fence is GPSService: it watches moves farther than the fence radius. Registering the
 * fences (re)starts it.
 */
object GeofenceHelper {
    @JvmStatic
    fun registerGeofences(context: Context) {
        LocationTracking.startGpsTracking(context)
    }
}
