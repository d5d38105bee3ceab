package com.priribex.meserhadash

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ui.ActionListener
import com.priribex.meserhadash.location.LocationService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Waits, up to [seconds], until [condition] holds, letting the main looper and its clock run. */
fun waitFor(what: String = "the condition", seconds: Int = 15, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** The texts of the text views under [view]. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Runs [block] off the main thread, as the app queries its database, and returns its result. */
fun <T> onIo(block: () -> T): T {
    var result: Result<T>? = null
    Thread { result = runCatching(block) }.apply { start(); join() }
    return result!!.getOrThrow()
}

/** The class names of the services started since the last call. */
fun startedServices(): List<String?> =
    generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.map { it.component?.className }.toList()

/** Hosts one fragment, as MainActivity does: an ActionListener activity. */
class FragmentHost : AppCompatActivity(), ActionListener {
    override fun showHomePage() {}
    override fun hideLoading() {}
    override fun showLoading() {}
    override fun showSettings() {}
}

fun host(fragment: Fragment, before: (FragmentHost) -> Unit = {}): FragmentHost {
    val activity = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
    before(activity)
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/** A GPS fix at [lat], [lon], as the device reports it now. */
fun fix(lat: Double, lon: Double, accuracy: Float = 20f) = Location(LocationManager.GPS_PROVIDER).apply {
    latitude = lat; longitude = lon; this.accuracy = accuracy
    time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
}

/**
 * Runs LocationService as Android runs the start the app made last, on a device whose fix is in
 * area 1001; its registration's answer then reaches the app's screens.
 */
fun runLocationService() {
    val app = RuntimeEnvironment.getApplication()
    val start = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == LocationService::class.java.name }
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val locationManager = app.getSystemService(LocationManager::class.java)
    shadowOf(locationManager).setLocationEnabled(true)
    shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, 1)
    shadowOf(Looper.getMainLooper()).idle()
    shadowOf(locationManager).simulateLocation(fix(32.08, 34.93))
}
