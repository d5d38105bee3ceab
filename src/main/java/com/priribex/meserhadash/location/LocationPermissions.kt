package com.priribex.meserhadash.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * The location permissions the app asks for: foreground (fine and coarse) first, then, on API 29
 * and later, background location in a request of its own, as Android requires.
 */
object LocationPermissions {

    private const val FOREGROUND_REQUEST_CODE = 1201
    private const val BACKGROUND_REQUEST_CODE = 1202

    /** Precise or approximate location is granted. */
    @JvmStatic
    fun hasForegroundLocationPermissions(context: Context): Boolean =
        granted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Location may be read while the app is in the background; before API 29 that comes with foreground. */
    @JvmStatic
    fun hasBackgroundLocationPermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        else hasForegroundLocationPermissions(context)

    /** Asks, through [callback], for the next permission missing, or reports all granted. */
    @JvmStatic
    fun requestLocationPermissions(callback: PermissionCallback, activity: Activity) {
        if (!hasForegroundLocationPermissions(activity)) {
            callback.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                FOREGROUND_REQUEST_CODE
            )
        } else if (!hasBackgroundLocationPermission(activity)) {
            callback.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                BACKGROUND_REQUEST_CODE
            )
        } else {
            callback.onGranted()
        }
    }

    /** Answers a result of one of this object's requests; other request codes are left alone. */
    @JvmStatic
    fun onPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        callback: PermissionCallback,
        context: Context
    ) {
        if (requestCode != FOREGROUND_REQUEST_CODE && requestCode != BACKGROUND_REQUEST_CODE) return
        // An empty result (an interrupted request) counts as a refusal.
        if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) callback.onGranted()
        else callback.onDenied()
    }

    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
        fun requestPermissions(permissions: Array<String>, requestCode: Int)
    }
}
