/*
 * Runs a foreground location service that holds a partial wake lock and asks the fused provider
 * for balanced-power updates, delivered as broadcasts to GpsBroadcastReceiver. Both onCreate and
 * onStartCommand promote the service to foreground with the same notification. When a start intent
 * carries a fused-location extra, handleLocation compares that fix with the stored last location
 * and starts LocationService once the move exceeds the saved radius. A throwable during setup or
 * start handling ends in stopAndRelease, which removes updates, the notification and the wake lock
 * before stopping. onDestroy repeats the same release steps.
 */
package com.priribex.meserhadash.location

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.IBinder
import android.os.PowerManager
import androidx.car.app.connection.CarConnection
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import app.location.CarConnectionObserver
import app.util2.DebugLog
import app.util2.LocaleConfig
import app.util2.MapIcons
import app.util2.PrefKeys
import com.priribex.meserhadash.R
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import java.math.BigDecimal

class GPSService : LifecycleService() {

    /**
     * Acquired in onCreate and released in stopAndRelease or onDestroy; the isHeld checks there
     * keep a second release from throwing.
     */
    @JvmField
    var wakeLock: PowerManager.WakeLock? = null
    /**
     * Kept so removeLocationUpdates gets the same PendingIntent that requestLocationUpdates
     * registered.
     */
    @JvmField
    var locationPendingIntent: PendingIntent? = null
    @JvmField
    var locationClient: FusedLocationProviderClient? = null

    fun createNotification(): Notification {
        val text: String =
            LocaleConfig.getLocalizedString(applicationContext, R.string.gps_service_text)
        // The second argument is the notification channel id this notification is posted on.
        val builder = NotificationCompat.Builder(
            this,
            "24449"
        )
            .setSmallIcon(R.drawable.ic_gps_notification)
            .setShowWhen(false)
            .setContentText(text)
        return builder.build()

    }

    override fun onCreate() {
        super.onCreate()
        try {
            // Called first, so the service is in the foreground before any later step that might
            // throw.
            startForeground(
                58137,
                createNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
            DebugLog.logLocation("GPSService onCreate ${hashCode()}")
            val powerManager = (getSystemService(POWER_SERVICE) as PowerManager)
            wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "GPSService::MyWakelockTag"
            )
            // The timeout makes the lock release itself after 10 minutes even if stopAndRelease is
            // never reached.
            wakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)
            val locationRequest = createLocationRequest()
            startTracking(locationRequest)
            // Observe the car connection type
            val callback = CarConnectionObserver(this, this)
            // The service is the lifecycle owner, so this observer is removed when the service is
            // destroyed.
            CarConnection(this).type.observe(this, callback)
        } catch (t: Throwable) {
            stopAndRelease()
        }
    }

    fun handleLocation(location: Location) {
        // Read persisted previous location
        val previousLatitude = PrefKeys.getLastLocationLatitude(this)
        val previousLongitude = PrefKeys.getLastLocationLongitude(this)

        // Read radius threshold (meters)
        val prefs = getSharedPreferences(this.resources.getString(R.string.prefs_file), MODE_PRIVATE)
        // The radius is stored in meters, defaulting to 1000, and is converted to kilometres below
        // to match the distance string.
        val radiusMeters = prefs.getInt(PrefKeys.lastLocationSendRadiusKey, 1000)

        val distance = MapIcons.formatDistanceKm(
            previousLatitude!!.toDouble(),
            previousLongitude!!.toDouble(),
            location.latitude,
            location.longitude
        )


        // Commas become dots, and a dot-digits-dot run collapses to a single dot so the text can
        // parse as a decimal; text that still fails to parse gives null, and then nothing is sent.
        val distanceNumberString = distance?.replace(",", ".")?.replace(
            Regex("\\.\\d*\\."),
            "."
        )

        val distanceNumber: BigDecimal? = distanceNumberString?.toBigDecimalOrNull()
        val radiusKm = radiusMeters / 1000f

        DebugLog.logLocation("GPSService locationResult latitude: ${location.latitude} longitude: ${location.longitude} radius: $radiusKm")

        // With the default radius, radiusKm is 1.0, so a distance of 1.2 triggers a send and 0.8
        // does not; building from the string keeps the float's printed value rather than its
        // binary expansion.
        if (distanceNumber != null && distanceNumber > BigDecimal(radiusKm.toString())) {
            DebugLog.logLocation("GPSService startSendLocationService")
            try {
                val serviceIntent = Intent(this, LocationService::class.java)
                serviceIntent.putExtra("type", LocationService.TriggerType.Geofence.name)
                ContextCompat.startForegroundService(this, serviceIntent)
                // A failure to start LocationService is swallowed, so the service keeps running
                // and tracking continues.
                DebugLog.flushLog(this)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * No binding is offered; the lint suppression covers skipping LifecycleService's onBind.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * The service is starting, due to a call to startService().
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // LifecycleService needs this super call to dispatch its start lifecycle event.
        super.onStartCommand(intent, flags, startId)
        try {
            startForeground(
                58137,
                createNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
            DebugLog.logLocation("GPSService onStartCommand ${hashCode()}")
            // Handle a location delivered in the intent extras
            if (intent != null && intent.hasExtra("com.google.android.location.LOCATION")) {
                val extras = intent.extras
                val location = extras?.get("com.google.android.location.LOCATION") as Location?
                location?.let {
                    DebugLog.logLocation("GPSService onStartCommand handleLocation")
                    handleLocation(it)
                }
            }
        } catch (t: Throwable) {
            stopAndRelease()
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    fun createLocationRequest(): LocationRequest {
        DebugLog.logLocation("GPSService setLocationRequest")
        val locationRequest = LocationRequest()
        // Balanced accuracy, with updates about every 20 s but no faster than every 10 s, and only
        // after at least 50 m of movement.
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        locationRequest.setInterval(20000)
        locationRequest.setFastestInterval(10000)
        locationRequest.setSmallestDisplacement(50f)
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        // The request is returned without waiting for the settings check.
        LocationServices.getSettingsClient(this)
            .checkLocationSettings(builder.build())
        return locationRequest
    }

    @SuppressLint("MissingPermission")
    fun startTracking(locationRequest: LocationRequest) {
        DebugLog.logLocation("GPSService startTracking")
        // When location is off, this returns without stopping the service.
        if (!LocationTracking.isLocationEnabled(this)) {
            return
        }
        locationClient = LocationServices.getFusedLocationProviderClient(this)
        if (!com.priribex.meserhadash.location.LocationPermissions.hasForegroundLocationPermissions(this) || !LocationTracking.isLocationEnabled(this))
        {
            stopAndRelease()
            return
        }
        if(locationClient==null){
            stopAndRelease()
        }

        // Updates go to GpsBroadcastReceiver, not to this service.
        val intent = Intent(this, com.priribex.meserhadash.location.GpsBroadcastReceiver::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent, and FLAG_MUTABLE
        // lets the provider fill in the location extras.
        locationPendingIntent = PendingIntent.getBroadcast(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        locationPendingIntent?.let {
            locationClient?.requestLocationUpdates(locationRequest, it)
        }
    }

    fun stopAndRelease(){
        locationPendingIntent?.let { pi ->
            locationClient?.removeLocationUpdates(pi)
        }
        // The notification goes too.
        stopForeground(STOP_FOREGROUND_REMOVE)
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
        // Android destroys the service once it stops, which calls onDestroy.
        stopSelf()
    }

    override fun onDestroy() {
        DebugLog.logLocation("GPSService onDestroy")
        locationPendingIntent?.let { pi ->
            locationClient?.removeLocationUpdates(pi)
        }
        // Guarded because releasing a lock that has timed out, or that stopAndRelease already
        // released, throws.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
        super.onDestroy()
    }

    companion object
}
