package com.priribex.meserhadash.location

import com.priribex.meserhadash.waitFor
import com.priribex.meserhadash.fix
import com.priribex.meserhadash.startedServices
import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.priribex.meserhadash.R
import com.priribex.meserhadash.RobolectricTestBase
import me.pushy.sdk.Pushy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

/**
 * LocationService with a device fix (fed through ShadowLocationManager to the fused-location
 * stand-in) registers with the stand-in server; the reply lands in the prefs, the Pushy topics,
 * the broadcasts and the next alarm.
 */
@RunWith(RobolectricTestRunner::class)
class LocationServiceTest : RobolectricTestBase() {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences(app.getString(R.string.app_id), Context.MODE_PRIVATE)

    @Test
    fun registersTheDeviceLocationAndStoresTheReply() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        prefs.edit().putString("UUID", "location-test-device").putStringSet("SegmentList", setOf("2001"))
.commit()
        Pushy.register(app)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        Robolectric.buildService(LocationService::class.java, Intent().putExtra("type", "Segment"))
            .create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        // a fix inside area 1001 ("Almond Ridge - North")
        shadowOf(locationManager).simulateLocation(fix(32.08, 34.93, 12f))
        // error_arrived (trigger Segment) is the last thing the reply handling sends
        waitFor("the registration reply") {
            shadowOf(app).broadcastIntents.toList().any { it.action == "error_arrived" }
        }

        val registration = server.registrations().single { it.deviceGUID() == "location-test-device" }
        assertEquals(32.08, registration.lat()!!, 1e-9)
        assertEquals(34.93, registration.lon()!!, 1e-9)
        assertEquals(listOf(2001), registration.segments())

        assertEquals("1001", prefs.getString("my_segment_id", null))
        assertEquals("Almond Ridge - North", prefs.getString("my_location", null))
        assertTrue(prefs.getString("my_time", "")!!.startsWith("90"))
        assertEquals("30", prefs.getString("ka", null))
        assertEquals("7", prefs.getString("segmentLestVersion", null))
        assertEquals(1000, prefs.getInt("LestLocationSendRadius", 0))
        assertEquals(32.08f, prefs.getFloat("LestLocationSendLatitude", 0f), 1e-4f)
        assertTrue(prefs.getString("CutAreas", "")!!.contains("\"1001\":\"1001\""))
        assertEquals("{\"sMap\":{\"2001\":\"2001\"}}", prefs.getString("RegisteredAreas", null))

        val actions = shadowOf(app).broadcastIntents.map { it.action }
        assertTrue(actions.contains(LocationService.eventName))
        val result = shadowOf(app).broadcastIntents.single { it.action == "error_arrived" }
        assertEquals(false, result.getBooleanExtra("error_indication_key", true))

        // next run: the reply's KA (30 minutes) ahead
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)
        assertTrue(alarm.triggerAtMs - SystemClock.elapsedRealtime() in 29 * 60_000L..30 * 60_000L)

        // Pushy topics: the cut areas and the registered ones
        waitFor("the Pushy topics") { Pushy.getSubscribedTopics(app).contains("2001") }
        assertTrue(Pushy.getSubscribedTopics(app).containsAll(listOf("1001", "2001")))

        // the server's content version (4) is newer than none: the defined messages are fetched
        waitFor("the defined messages") { prefs.getInt("definedMessagesContentVersion", 0) == 4 }

        // segments need a refresh (none saved yet) and the trigger is Segment: SegmentsService
        assertTrue(startedServices().contains("com.priribex.meserhadash.services.SegmentsService"))
    }

    @Test
    fun aSecondStartLetsGoOfTheFirstStartsWakeLock() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // no fix comes yet, so the first start still waits with its lock held
        val service = Robolectric.buildService(LocationService::class.java, Intent().putExtra("type", "Segment")).create().startCommand(0, 1)
        val first = ShadowPowerManager.getLatestWakeLock()
        assertTrue(first.isHeld)
        service.withIntent(Intent().putExtra("type", "Geofence")).startCommand(0, 2)
        assertFalse(first.isHeld)
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
    }
}
