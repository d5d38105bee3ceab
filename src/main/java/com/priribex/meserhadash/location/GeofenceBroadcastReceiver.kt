/*
 * Every broadcast this receiver gets triggers GeofenceHelper.registerGeofences with only the
 * context.
 */
package com.priribex.meserhadash.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import j4.GeofenceHelper

class GeofenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // The intent is never read, so any action, extras or null intent leads to the same call.
        GeofenceHelper.registerGeofences(context)
    }
}
