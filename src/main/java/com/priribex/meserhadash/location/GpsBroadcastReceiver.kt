package com.priribex.meserhadash.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.LocationResult

/**
 * Gets the fixes of GPSService's location request (a PendingIntent) and hands the newest one to
 * GPSService in the intent extra it reads.
 */
class GpsBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val location = LocationResult.extractResult(intent)?.locations?.lastOrNull() ?: return
        context.startService(
            Intent(context, GPSService::class.java).putExtra("com.google.android.location.LOCATION", location)
        )
    }
}
