/*
 * Checks, under Robolectric, how location tracking is started and restarted: the wakeup alarm that
 * launches LocationService with the Interval type, the checks made before GPSService starts, and
 * the restarts set off by the boot broadcast and by the watchdog worker. The tests never run the
 * services themselves; they read what was scheduled or started through shadows of AlarmManager,
 * the application and the main looper. The boot and watchdog tests first store a UUID in the
 * app-id preferences, since without it the boot test shows that nothing restarts.
 */
package com.priribex.meserhadash.location

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.work.WorkManager
import com.priribex.meserhadash.R
import com.priribex.meserhadash.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.priribex.meserhadash.RobolectricTestBase

/** The alarm that starts LocationService, GPSService's start, and who restarts them: boot and the watchdog. */
@RunWith(RobolectricTestRunner::class)
class LocationTrackingTest : RobolectricTestBase() {
    /**
     * The one Robolectric application; every tracking call, broadcast and shadow lookup in these
     * tests goes through it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each use reads the current shadow of the
     * AlarmManager and its live list of scheduled alarms.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Test
    fun schedulesOneRunAndRestartsOnlyWhenNoneIsDue() {
        // The trigger is an absolute elapsed-realtime time; Robolectric's clock does not move
        // between these lines, so the same expression in the asserts gives the same value, 60 000
        // ms ahead.
        LocationTracking.startLocationTracking(app, AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60_000)
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(SystemClock.elapsedRealtime() + 60_000, alarm.triggerAtMs)
        // The alarm's PendingIntent keeps the Intent it was built from, so the test can read the
        // target service and its type extra.
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(LocationService::class.java.name, intent.component!!.className)
        assertEquals("Interval", intent.getStringExtra("type"))

        // one is due: nothing changes
        LocationTracking.startLocationTrackingIfNeeded(app)
        // A single alarm left after the call shows that the IfNeeded variant adds no second run
        // while one is pending.
        assertEquals(1, alarms.scheduledAlarms.size)
        assertEquals(SystemClock.elapsedRealtime() + 60_000, alarms.peekNextScheduledAlarm()!!.triggerAtMs)

        // the alarm fires (its one-shot PendingIntent is used up): a new run is set 5 s ahead
        alarms.fireAlarm(alarm)
        // Once fired, the alarm no longer counts as scheduled, so this call finds no due run and
        // schedules one 5 000 ms from now.
        LocationTracking.startLocationTrackingIfNeeded(app)
        assertEquals(SystemClock.elapsedRealtime() + 5_000, alarms.peekNextScheduledAlarm()!!.triggerAtMs)
    }

    @Test
    fun startsGpsServiceOnlyWithPermissionAndLocationOn() {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        LocationTracking.startGpsTracking(app)
        // Location is on but no fine-location permission has been granted, so no service is
        // started.
        assertNull(shadowOf(app).nextStartedService)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        LocationTracking.startGpsTracking(app)
        assertEquals(GPSService::class.java.name, shadowOf(app).nextStartedService!!.component!!.className)
    }

    /**
     * Marks the device as registered by storing a UUID in the app-id preferences; commit writes at
     * once, so the next broadcast or worker already sees it.
     */
    private fun register() = app.getSharedPreferences(app.getString(R.string.app_id), Context.MODE_PRIVATE).edit()
        .putString("UUID", "boot-test-device").commit()

    @Test
    fun bootRestartsTrackingGpsAndTheWatchdogOfARegisteredDeviceWithPermission() {
        // Reads the id of the one work item under that unique name; single() throws if there are
        // none or several, and a new id after boot means the watchdog was enqueued again.
        val watchdog = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("LocationWatchdogWorker").get().single().id }
        val before = watchdog()
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // not registered yet: nothing restarts
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The boot receiver runs on the main looper, so idling it lets the broadcast be handled
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(alarms.peekNextScheduledAlarm())
        assertNull(shadowOf(app).nextStartedService)

        register()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SystemClock.elapsedRealtime() + 5_000, alarms.peekNextScheduledAlarm()!!.triggerAtMs)
        assertEquals(GPSService::class.java.name, shadowOf(app).nextStartedService!!.component!!.className)
        assertNotEquals(before, watchdog())
    }

    @Test
    fun theWatchdogRestartsTrackingOfARegisteredDevice() {
        register()
        LocationWatchdogWorker.enqueueWatchdog(app)
        // WorkManager runs the watchdog asynchronously, so the test polls until an alarm appears
        // rather than checking at once.
        waitFor("the watchdog's run") { alarms.peekNextScheduledAlarm() != null }
        // The watchdog's alarm targets LocationService, the same service the first test schedules.
        assertEquals(LocationService::class.java.name, shadowOf(alarms.peekNextScheduledAlarm()!!.operation).savedIntent.component!!.className)
    }
}
