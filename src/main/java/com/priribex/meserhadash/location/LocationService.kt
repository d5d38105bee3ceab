/*
 * Runs as a short foreground service that takes one device location and queues it for registration
 * with the server. Each start re-enters the foreground and takes a partial wake lock. It then
 * either sends at once with no location (type "Token") or asks the fused provider for
 * high-accuracy updates; the first result stops those updates and goes to sendLocationToServer.
 * The locationSent flag lets only one send happen per service instance, and the sent coordinates,
 * time and accuracy are stored in shared preferences before the request is enqueued. stopTracking
 * undoes the updates, the foreground state and the wake lock.
 */
package com.priribex.meserhadash.location

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import insets.LocationServiceListener
import insets.SendLocationRunnable
import app.location.register.RegisterLocationRequest
import util.DeviceLocationState
import app.util2.DebugLog
import app.util2.FirebaseAnalyticsManager
import app.util2.LocaleConfig
import app.util2.PrefKeys
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.register_location.RegisterLocationParam
import com.priribex.meserhadash.data.register_location.RegisterLocationResponeseData
import java.util.concurrent.TimeUnit
import me.pushy.sdk.Pushy

class LocationService : Service() {

    enum class TriggerType {
        Interval, Geofence, Language, Segment, Token, ServerLocationUpdate
    }

    private val stateLock = Any()

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Set only in startTracking, just before locationCallback is assigned, so the guarded uses in
     * stopTracking and the callback only touch it once it is initialized.
     */
    private lateinit var locationClient: FusedLocationProviderClient
    /**
     * Partial wake lock held for up to an hour per start; replaced on each onStartCommand and
     * released in stopTracking.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * The "type" extra of the latest start; the value "Token" skips the location lookup.
     */
    var lastType: String? = null
    /**
     * Set by the first send and not cleared in this class, so later calls to sendLocationToServer
     * on the same instance return early.
     */
    var locationSent = false
    /**
     * The active update callback, kept so a new startTracking, stopTracking or the first result
     * can remove the registration.
     */
    var locationCallback: LocationUpdateCallback? = null


    /**
     * Enters the foreground as soon as the service is created. On Android 14 and later it passes
     * the short-service type, which the system limits in time and ends through onTimeout. Any
     * failure here stops the service.
     */
    override fun onCreate() {
        super.onCreate()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(
                    58137,
                    createNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
                )
            } else {
                // Older versions take no service type; the same notification id is used in every
                // call, so repeated calls update one notification.
                startForeground(58137, createNotification())
            }
            DebugLog.logLocation("LocationService onCreate ${this.hashCode()}")
        } catch (t: Throwable) {
            stopTracking()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DebugLog.logLocation("LocationService onDestroy ${this.hashCode()} ")
    }

    /**
     * Repeats startForeground on every start, then logs analytics, renews the wake lock and picks
     * a path by the "type" extra. START_NOT_STICKY means the system does not recreate the service
     * after killing it, and any exception stops it.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(
                    58137,
                    createNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
                )
            } else {
                startForeground(58137, createNotification())
            }

            reportPushyStatus()
            lastType = intent.getStringExtra("type")

            DebugLog.logLocation("LocationService onStartCommand ${this.hashCode()} type: $lastType, ${DeviceLocationState.getDeviceState(this)}")
            lastType?.let { reportDebugInfo(it) }

            val powerManager = getSystemService(POWER_SERVICE) as PowerManager
            // A start while an earlier one still holds its lock lets that lock go: the new one
            // covers both.
            if (wakeLock?.isHeld == true) wakeLock?.release()
            wakeLock =
                powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "LocationApp::MyWakelockTag"
                )
            // The timeout is 60 * 60 * 1000 = 3,600,000 ms, one hour, so the lock lapses even if
            // stopTracking never runs.
            wakeLock?.acquire(60 * 60 * 1000L)

            // A "Token" start sends at once with no coordinates: lat, lon, time and accuracy go
            // out as null, and the coordinates and accuracy are stored as 0.
            if ("Token" == lastType) {
                sendLocationToServer(null)
            } else {
                DebugLog.logLocation("LocationService setLocationRequest")
                // High accuracy with a 30-minute interval and a 1-minute fastest interval; because
                // the first result removes the updates, only one batch is ever used.
                val locationRequest = LocationRequest().apply {
                    setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                    interval = TimeUnit.MINUTES.toMillis(30)
                    fastestInterval = TimeUnit.MINUTES.toMillis(1)
                }

                val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
                val client = LocationServices.getSettingsClient(this)
                client.checkLocationSettings(builder.build())

                startTracking(locationRequest)
            }
        } catch (t: Throwable) {
            stopTracking()
        }
        return START_NOT_STICKY
    }

    /**
     * The system calls this when the short-service time limit ends; stopping here releases the
     * wake lock and leaves the foreground.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        DebugLog.logLocation("LocationService onTimeout")
        stopTracking()
    }

    /**
     * Builds the foreground notification on channel "channel_01" with a localized text and no
     * timestamp.
     */
    private fun createNotification(): Notification {

        val text = LocaleConfig.getLocalizedString(
            applicationContext,
            R.string.foreground_service_text
        )

        val notification = NotificationCompat.Builder(this, "channel_01")
            .setSmallIcon(R.drawable.logo)
            .setShowWhen(false)
            .setContentText(text)
            .build()

        return notification
    }

    /**
     * Schedules the next tracking start through an elapsed-realtime wake-up alarm, KA minutes from
     * now, or 60 minutes when responseData or KA is null. For example, KA = 15 gives now + 15 * 60
     * * 1000 = now + 900,000 ms.
     */
    fun scheduleNextUpdate(
        homeLat: Double?,
        homeLon: Double?,
        responseData: RegisterLocationResponeseData?
    ) {
        if (homeLat != null && homeLon != null && responseData != null) {
            responseData.fenceRadius
        }

        val now = SystemClock.elapsedRealtime()
        val intervalMinutes = responseData?.KA?.toLong() ?: 60L
        val targetTime = now + (intervalMinutes * 60 * 1000)
        LocationTracking.startLocationTracking(this, AlarmManager.ELAPSED_REALTIME_WAKEUP, targetTime)
    }

    /**
     * Sends one analytics event with the start type and the last latitude and longitude read from
     * preferences.
     */
    private fun reportDebugInfo(type: String) {
        FirebaseAnalyticsManager
            .getInstance()
            .AnalyticsEvent(applicationContext.getString(R.string.debug_info)).apply {
            putParam(
                applicationContext.getString(R.string.debug_type),
                type
            )
            putParam(
                applicationContext.getString(R.string.debug_lat),
                PrefKeys.PrefsAccess.getLastLocationLatitude(applicationContext).toString()
            )
            putParam(
                applicationContext.getString(R.string.debug_lon),
                PrefKeys.PrefsAccess.getLastLocationLongitude(applicationContext).toString()
            ) }
            .sendEvent()
    }

    /**
     * Sends one analytics event recording whether Pushy reports a connection at this start.
     */
    private fun reportPushyStatus() {
        FirebaseAnalyticsManager
            .getInstance()
            .AnalyticsEvent(applicationContext.getString(R.string.log_pushy_status)).apply {
            putParam(
                applicationContext.getString(R.string.pushy_status),
                Pushy.isConnected().toString()
            ) }
            .sendEvent()
    }

    /**
     * Pairs the sent latitude and longitude with the owning service and is passed to
     * RegisterLocationRequest along with the parameters.
     */
    inner class Coordinates(
        val latitude: Double?,
        val longitude: Double?,
    ) { val service: LocationService get() = this@LocationService }

    /**
     * Sends the provider's last known location, which may be null, through sendLocationToServer.
     * Failure and cancel go to LocationServiceListener with codes 2 and 3, distinct from the 0 and
     * 1 used in startTracking.
     */
    @SuppressLint("MissingPermission")
    fun fetchLastLocation() {
        locationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                sendLocationToServer(location)
            }
            .addOnFailureListener(
                LocationServiceListener(this, 2)
            )
            .addOnCanceledListener(
                LocationServiceListener(
                    this,
                    3
                )
            )
    }

    /**
     * The locationSent guard runs before any preference is written, so a repeated call changes
     * nothing. Each value is then saved with a synchronous commit, before the request is built
     * from preference values and queued on the app's network manager.
     */
    fun sendLocationToServer(location: Location?) {
        val lat = location?.latitude
        val lon = location?.longitude
        val locationTime = location?.elapsedRealtimeNanos
        val accuracy = if (location != null && location.hasAccuracy()) location.accuracy else null

        DebugLog.logLocation("LocationService sendLocationToServer")

        if (locationSent) {
            return
        }

        locationSent = true

        DebugLog.logLocation("LocationService sendLocationToServer isSendLocation true, ${DeviceLocationState.getDeviceState(this)}")

        getSharedPreferences(
            resources.getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
            .edit()
            .putFloat(
                PrefKeys.lastLocationSendLatitudeKey,
                lat?.toFloat() ?: 0f
            )
            .commit()

        getSharedPreferences(
            resources.getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
            .edit()
            .putFloat(
                PrefKeys.lastLocationSendLongitudeKey,
                lon?.toFloat() ?: 0f
            )
            .commit()

        // Converts the fix's elapsed-realtime stamp to wall-clock nanoseconds by subtracting its
        // age from the current time. Example: wall clock 1,000,000 ms and a fix 5 s old give 1e15
        // − 5e9 = 999,995,000,000 ns, which is 999.995 seconds.
        val locationTimestamp = locationTime?.let {
            (TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()) - (SystemClock.elapsedRealtimeNanos() - it))
        }
        val locationTimestampSeconds =
            locationTimestamp?.let { (it.toDouble() / TimeUnit.SECONDS.toNanos(1)) }

        getSharedPreferences(
            resources.getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
            .edit()
            .putString(
                PrefKeys.lastLocationSendLtsKey,
                locationTimestampSeconds?.toString()
            )
            .commit()

        getSharedPreferences(
            resources.getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
            .edit()
            .putFloat(
                PrefKeys.lastLocationSendAccKey,
                accuracy ?: 0f
            )
            .commit()

        val segmentList = PrefKeys.PrefsAccess.getSegmentList(this)
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val version = packageInfo.versionName

        // Both tokens come from preferences, with "" when absent; tokenId repeats the fcm entry.
        val tokens = mapOf(
            "fcm" to getSharedPreferences(
                resources.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )
                .getString(PrefKeys.tokenKey, ""),
            "pushy" to getSharedPreferences(
                resources.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )
                .getString(PrefKeys.pushyTokenKey, "")
        )

        val param = RegisterLocationParam(
            tokenId = getSharedPreferences(
                resources.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )
                .getString(PrefKeys.tokenKey, ""),
            tokenList = tokens,
            deviceGUID = PrefKeys.PrefsAccess.getUuid(this),
            segmentString = segmentList,
            language = PrefKeys.PrefsAccess.getLocale(this)?.name,
            version = version,
            x = lat,
            y = lon,
            LTS = locationTimestampSeconds,
            lacc = accuracy,
        )

        val requestupdate = RegisterLocationRequest(param, Coordinates(lat, lon))
        MHApplication.networkManager.enqueue(requestupdate)
    }

    /**
     * Removes any earlier callback first, so two registrations never run at once. Without location
     * enabled and foreground permission, it sends a null location instead of waiting for a fix.
     */
    @SuppressLint("MissingPermission")
    private fun startTracking(locationRequest: LocationRequest) {
        DebugLog.logLocation("LocationService startTracking")

        locationCallback?.let { locationClient.removeLocationUpdates(it) }

        if (LocationTracking.isLocationEnabled(this)
            && LocationPermissions.hasForegroundLocationPermissions(this)
        ) {
            // Permission is only recorded as granted here, after both checks pass.
            PrefKeys.PrefsAccess.setLocationPermission(
                this,
                true
            )

            locationClient =
                LocationServices.getFusedLocationProviderClient(this)
            locationCallback = LocationUpdateCallback()
            // Lets the provider batch fixes for up to 20,000 ms before delivering them; delivery
            // happens on the main looper.
            locationRequest.setMaxWaitTime(20000)
            DebugLog.logLocation("LocationService startTracking start requestLocationUpdates")

            locationClient.requestLocationUpdates(
                locationRequest,
                locationCallback!!,
                Looper.getMainLooper()
            )
                .addOnFailureListener(
                    LocationServiceListener(
                        this,
                        0
                    )
                )
                .addOnCanceledListener(
                    LocationServiceListener(
                        this,
                        1
                    )
                )
        } else {
            sendLocationToServer(null)
        }
    }

    /**
     * Used on errors, on timeout and by other callers. It removes updates only if a callback was
     * registered, leaves the foreground and removes the notification, then releases a held wake
     * lock and stops the service.
     */
    fun stopTracking() {
        DebugLog.logLocation("LocationService stopTracking")

        locationCallback?.let { locationClient.removeLocationUpdates(it) }

        stopForeground(STOP_FOREGROUND_REMOVE)

        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
        stopSelf()
        onDestroy()
    }

    companion object Companion {
        const val eventName = "getMyLocationEvent"

        /**
         * Starts SendLocationRunnable on a new thread with the given source point, radius and 0,
         * but only when the app reports offline or debug; otherwise it does nothing.
         */
        fun keepSentLocation(
            context: LocationService,
            sourceLatitude: Double?,
            sourceLongitude: Double?,
            radius: Int?
        ) {
            if (MHApplication.isOffline() || MHApplication.isDebug()) {
                Thread(
                    SendLocationRunnable(
                        context,
                        sourceLatitude,
                        sourceLongitude,
                        radius,
                        0
                    )
                ).start()
            }
        }
    }

    /**
     * Handles one batch: it removes the updates on the first result so later batches are not
     * delivered, then sends the newest non-null location.
     */
    inner class LocationUpdateCallback : LocationCallback() {

        override fun onLocationAvailability(p0: LocationAvailability) {
            super.onLocationAvailability(p0)
            DebugLog.logLocation("onLocationAvailability")
        }

        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            DebugLog.logLocation("LocationService LocationCallBack onLocationResult")

            locationCallback?.let { locationClient.removeLocationUpdates(it) }
            var location: Location? = null
            // Scans from the end of the list. Example: with three entries where the last is null,
            // index 1 is sent; if every entry is null, null is sent.
            for (i in locationResult.locations.size - 1 downTo 0) {
                if (locationResult.locations[i] != null) {
                    location = locationResult.locations[i]
                    break
                }
            }
            sendLocationToServer(location)
        }
    }
}
