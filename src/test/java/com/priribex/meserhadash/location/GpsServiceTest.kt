/*
 * Drives GPSService through Robolectric with a stored last-sent point and radius. Simulated fixes
 * reach the service only as a start intent, which each test waits for and then hands back to the
 * same service instance. A fix about 200 m from the stored point starts nothing further. One about
 * 11 km away starts LocationService with type "Geofence". Without a location permission the
 * service stops itself at create, yet stays CREATED until destroyed.
 */
package com.priribex.meserhadash.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import com.priribex.meserhadash.fix
import com.priribex.meserhadash.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * GPSService's fixes come through the fused-location PendingIntent to GpsBroadcastReceiver, back to
 * GPSService; a move beyond the fence radius starts LocationService (trigger Geofence); without
 * the location permission it stops itself.
 */
@RunWith(RobolectricTestRunner::class)
class GpsServiceTest : RobolectricTestBase() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Drains Robolectric's queue of started services, so each call sees only the starts made since
     * the previous one.
     */
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.toList()

    // the fix goes listener -> PendingIntent broadcast -> receiver -> startService(GPSService)
    private fun awaitStarted(): Intent {
        // Peeks rather than polls so the queued start is left for startedServices to consume.
        waitFor("GPSService's start") { shadowOf(app).peekNextStartedService() != null }
        // single also asserts that exactly one start was queued.
        return startedServices().single()
    }

    @Test
    fun aMoveBeyondTheFenceRadiusStartsLocationService() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // last location sent: 32.08, 34.93; fence radius 1000 m
        app.getSharedPreferences(app.getString(R.string.app_id), Context.MODE_PRIVATE).edit()
            .putFloat("LestLocationSendLatitude", 32.08f).putFloat("LestLocationSendLongitude", 34.93f)
            .putInt("LestLocationSendRadius", 1000).commit()
        val gps = Robolectric.buildService(GPSService::class.java).create()
        // Discards any starts made during create so later checks see only fix-driven ones.
        startedServices()

        // about 200 m away: within the fence
        shadowOf(locationManager).simulateLocation(fix(32.0818, 34.93))
        val near = awaitStarted()
        assertEquals(GPSService::class.java.name, near.component!!.className)
        // Feeds the queued start back into the same service instance, as the system would.
        gps.withIntent(near).startCommand(0, 1)
        // A latitude change of 0.0018 degrees is about 200 m, inside the stored 1000 m radius.
        assertTrue(startedServices().none { it.component!!.className == LocationService::class.java.name })

        // about 11 km away: beyond it (20 s later: the request's fastest interval is 10 s)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20))
        // A change of 0.1 degrees in latitude is about 11 km, well past 1000 m.
        shadowOf(locationManager).simulateLocation(fix(32.18, 34.93))
        gps.withIntent(awaitStarted()).startCommand(0, 2)
        val location = startedServices().single { it.component!!.className == LocationService::class.java.name }
        assertEquals("Geofence", location.getStringExtra("type"))
    }

    @Test
    fun withoutLocationPermissionTheServiceStopsAndIsDestroyedOnlyByTheSystem() {
        // No permission is granted here, unlike the first test.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val gps = Robolectric.buildService(GPSService::class.java).create()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(gps.get()).isStoppedBySelf)
        // Stopping itself does not destroy the service in Robolectric; only the controller's
        // destroy below does.
        assertEquals(Lifecycle.State.CREATED, gps.get().lifecycle.currentState)
        gps.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.DESTROYED, gps.get().lifecycle.currentState)
    }
}
