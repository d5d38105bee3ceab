/*
 * Builds one log line saying whether location is on and whether foreground and background location
 * permissions are held, asking LocationTracking and LocationPermissions in that order.
 */
package util

import android.content.Context
import com.priribex.meserhadash.location.LocationPermissions
import com.priribex.meserhadash.location.LocationTracking

/**
 * Log text of the device's location state.
 */
object DeviceLocationState {
    @JvmStatic
    fun getDeviceState(context: Context): String =
        "location enabled: ${LocationTracking.isLocationEnabled(context)}" +
                ", foreground permission: ${LocationPermissions.hasForegroundLocationPermissions(context)}" +
                ", background permission: ${LocationPermissions.hasBackgroundLocationPermission(context)}"
}
