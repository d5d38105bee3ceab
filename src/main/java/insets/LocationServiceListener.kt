package insets

import app.util2.DebugLog
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.priribex.meserhadash.location.LocationService

/**
 * Failure and cancel listener of LocationService's location tasks. [kind] 0/1: the update request
 * failed or was cancelled, so the last known location is tried; 2/3: that failed or was cancelled
 * too, so the device registers without a fix.
 */
class LocationServiceListener(private val service: LocationService, private val kind: Int) :
    OnFailureListener, OnCanceledListener {

    override fun onFailure(e: Exception) {
        DebugLog.logLocation("LocationService location task $kind failed: $e")
        next()
    }

    override fun onCanceled() {
        DebugLog.logLocation("LocationService location task $kind cancelled")
        next()
    }

    private fun next() {
        if (kind < 2) service.fetchLastLocation() else service.sendLocationToServer(null)
    }
}
