package util

import android.content.Context
import com.priribex.meserhadash.location.LocationPermissions
import com.priribex.meserhadash.location.LocationTracking

/**
 * Log text of the device's location state (the name is the callers'; it is no view model).
 */
object AddLocationViewModel {
    @JvmStatic
    fun getDeviceState(context: Context): String =
        "location enabled: ${LocationTracking.isLocationEnabled(context)}" +
                ", foreground permission: ${LocationPermissions.hasForegroundLocationPermissions(context)}" +
                ", background permission: ${LocationPermissions.hasBackgroundLocationPermission(context)}"
}
