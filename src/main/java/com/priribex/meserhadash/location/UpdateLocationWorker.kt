/*
 * Registers balanced-power location updates on the main looper every 40 seconds when fine-location
 * permission is granted. The callback is kept in a companion field shared by all instances, so
 * each run removes the previous run's registration before adding its own. The worker returns as
 * soon as the request is made and does not wait for locations.
 */
package com.priribex.meserhadash.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import insets.UpdateRequestLogger
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateLocationWorker(private val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {
        /**
         * Shared across worker runs in the process; the registration outlives the worker, and this
         * field is the only handle a later run has for removing it.
         */
        var locationCallback: UpdateLocationCallback? = null
    }

    private val interval = 40000L // 40 seconds
    private val fastestInterval = 40000L // 40 seconds

    /**
     * Runs on the IO dispatcher. Any exception while setting up the request becomes a failure
     * result, while a missing permission still returns success with nothing registered.
     */
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                startLocationUpdates(context)
                Result.success()
            } catch (e: Exception) {
                Result.failure()
            }
        }
    }

    private fun startLocationUpdates(context: Context) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val locationRequest = LocationRequest().apply {
                setInterval(this@UpdateLocationWorker.interval)
                fastestInterval = this@UpdateLocationWorker.fastestInterval
                priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY
            }
            locationCallback?.let {
                LocationServices.getFusedLocationProviderClient(context)
                    .removeLocationUpdates(it)
            }

            locationCallback = UpdateLocationCallback()

            LocationServices.getFusedLocationProviderClient(context)
                .requestLocationUpdates(locationRequest, locationCallback!!, Looper.getMainLooper())
                .addOnSuccessListener(UpdateRequestLogger())
        }
    }

    /**
     * Adds no overrides to LocationCallback, so delivered results reach only the base class.
     */
    inner class UpdateLocationCallback : LocationCallback()
}
