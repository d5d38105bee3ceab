/*
 * Sends the device's coordinates to the distribution server as a JSON POST and applies the reply.
 * On success, deliverResponse stores the area name, shelter time, segment id, segment version, KA
 * value, fence radius and two serialized segment maps in the MyPreferences shared preferences,
 * records the sent location, subscribes to the returned cities and segments, may start
 * SegmentsService and broadcasts LocationService.eventName. Both deliverError and deliverResponse
 * then schedule the next update from the callback's coordinates and stop tracking. For the
 * Language and Segment trigger types, both also broadcast error_arrived with a true or false flag.
 */
package app.location.register

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.insets.subscribeToPushy
import app.util2.DefinedMessagesLogic
import app.util2.FirebaseAnalyticsManager
import app.util2.PrefKeys.PrefsAccess
import app.util2.SegmentSync
import com.google.gson.Gson
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizedDefinedMessagesParam
import com.priribex.meserhadash.data.register_location.RegisterLocationParam
import com.priribex.meserhadash.data.register_location.RegisterLocationResponeseData
import com.priribex.meserhadash.data.register_location.SegmentsMap
import com.priribex.meserhadash.location.LocationService
import com.priribex.meserhadash.services.SegmentsService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import network.BaseJsonRequest
import network.JsonBody
import network.RequestManager.HttpMethod
import network.RequestManager.ServerType
import java.util.Calendar
import java.util.HashMap

class RegisterLocationRequest(
    param: RegisterLocationParam,
    private val callback: LocationService.Coordinates
) : BaseJsonRequest<RegisterLocationResponeseData>(RegisterLocationResponeseData::class.java) {

    /**
     * The whole RegisterLocationParam is set as the JSON body content once, at construction; this
     * class adds no query parameters.
     */
    init {
        body = JsonBody().apply {
            content = param
        }
    }

    override fun getServer(): ServerType = ServerType.DistributionServer

    override val httpMethod: HttpMethod = HttpMethod.POST

    override val path: String = "/services/anonymous/info/android"

    /**
     * On failure the current coordinates are still recorded as sent, with a fixed radius of 1000,
     * and the next update is scheduled with a null response before tracking stops.
     */
    override fun deliverError(errorObj: MHErrorData?) {
        val radius = 1000
        val service = callback.service
        LocationService.keepSentLocation(
            service,
            callback.latitude,
            callback.longitude,
            radius
        )
        service.scheduleNextUpdate(callback.latitude, callback.longitude, null)
        service.stopTracking()
        val lastType = service.lastType
        // Only the Language and Segment trigger types get an error_arrived broadcast, here with
        // error_indication_key set to true; any other lastType, including null, sends nothing.
        if (lastType == "Language") {
            service.sendBroadcast(
                Intent().apply {
                    action = "error_arrived"
                    putExtra("error_indication_key", true)
                }
            )
        } else if (lastType == "Segment") {
            service.sendBroadcast(
                Intent().apply {
                    action = "error_arrived"
                    putExtra("error_indication_key", true)
                }
            )
        }
    }

	/**
	 * Handles a successful reply. The result is cast to RegisterLocationResponeseData, and most
	 * nullable string fields are stored as empty strings when absent.
	 */
	override fun deliverResponse() {

        val registerLocationResponse = response.result as RegisterLocationResponeseData
        val service = callback.service

        if (registerLocationResponse.contentVersion != null) {
            val versionFromServer =
                registerLocationResponse.contentVersion!!.toInt()

            // request the defined messages when the server has a newer content version

            val definedMessagesParam =
                LocalizedDefinedMessagesParam(
                    registerLocationResponse.contentVersion, null
                )

            val definedMessagesLogic = DefinedMessagesLogic.getInstance()

            val applicationContext = service.applicationContext
            // Defined messages are requested only when the server's content version is strictly
            // greater than the stored definedMessagesContentVersion, which defaults to 0. For
            // example, server 5 against stored 4 sends the request, while 5 against 5 does not.
            if (versionFromServer > applicationContext.getSharedPreferences(
                    applicationContext.resources.getString(R.string.MyPreferences),
                    Context.MODE_PRIVATE
                ).getInt("definedMessagesContentVersion", 0)) {
                definedMessagesLogic.sendDefinedMessagesRequest(applicationContext, definedMessagesParam)
            }
        }

        // The send time is wall-clock milliseconds. Each write below uses commit(), which writes
        // synchronously before returning, so later steps in this method see the new values.
        val lastSendTime = Calendar.getInstance().timeInMillis
        service.getSharedPreferences(
            service.resources.getString(R.string.MyPreferences),
            Context.MODE_PRIVATE
        ).edit().putLong(PrefsAccess.lastLocationSendTimeKey, lastSendTime)
            .commit()

        service.getSharedPreferences(
            service.resources.getString(R.string.MyPreferences),
            Context.MODE_PRIVATE
        ).edit().putString(PrefsAccess.locationKey, registerLocationResponse.areaName ?: "").commit()

        service.getSharedPreferences(
            service.resources.getString(R.string.MyPreferences),
            Context.MODE_PRIVATE
        ).edit().putString(PrefsAccess.timeKey, registerLocationResponse.timeToShelter ?: "").commit()

        service.getSharedPreferences(
            service.resources.getString(R.string.MyPreferences),
            Context.MODE_PRIVATE
        ).edit().putString(PrefsAccess.segmentIdKey, registerLocationResponse.segmentId ?: "").commit()
        service.getSharedPreferences(
            service.resources.getString(R.string.MyPreferences),
            Context.MODE_PRIVATE
        ).edit().putString(PrefsAccess.lastSegmentVersionKey, registerLocationResponse.segmentsVersion).commit()
        service.getSharedPreferences(
            service.resources.getString(R.string.MyPreferences),
            Context.MODE_PRIVATE
        ).edit().putString(PrefsAccess.kaKey, registerLocationResponse.KA ?: "").commit()
        // A missing fenceRadius is stored as 1000, the same radius deliverError uses.
        service.getSharedPreferences(
            service.resources.getString(R.string.MyPreferences),
            Context.MODE_PRIVATE
        ).edit().putInt(
            PrefsAccess.lastLocationSendRadiusKey, registerLocationResponse.fenceRadius ?: 1000
        )
            .commit()

        // Each intersecting city is stored as both key and value, so duplicates collapse: cities
        // [A, B, A] give a map of two entries. A null list yields an empty map.
        var segmentsMap = SegmentsMap(HashMap())
        if (registerLocationResponse.citiesIntersectWithDistance != null) {
            for (city in registerLocationResponse.citiesIntersectWithDistance!!) {
                segmentsMap.sMap[city] = city
            }
        }
        val gson = Gson()

        var jsonSegmentsMap = gson.toJson(segmentsMap)

        service.getSharedPreferences(
            service.resources.getString(R.string.MyPreferences),
            Context.MODE_PRIVATE
        ).edit().putString(PrefsAccess.cutAreasKey, jsonSegmentsMap).commit()

        // The same SegmentsMap is cleared and refilled with segment ids. The cut-areas JSON was
        // already serialized, so clearing does not alter what was stored.
        segmentsMap.sMap.clear()

        if (registerLocationResponse.segment != null) {
            for (segId in registerLocationResponse.segment!!) {
                segmentsMap.sMap[segId] = segId
            }
        }
        jsonSegmentsMap = gson.toJson(segmentsMap)

        service.getSharedPreferences(service.resources.getString(R.string.MyPreferences),
            Context.MODE_PRIVATE).edit().putString(PrefsAccess.registeredAreasKey, jsonSegmentsMap).commit()

        // Records the sent coordinates together with the fence radius returned by the server.
        LocationService.keepSentLocation(service, callback.latitude, callback.longitude, registerLocationResponse.fenceRadius)
		
        // subscribeToPushy runs in GlobalScope, so it is not tied to the service's lifecycle and
        // this method continues without waiting for it.
        GlobalScope.launch(
            block = { subscribeToPushy(
                service,
                registerLocationResponse.citiesIntersectWithDistance,
                registerLocationResponse.segment,
            ) }
        )

        val hasGeoLocationChanged = SegmentSync.needsSegmentRefresh(service)

        // SegmentsService is started as a foreground service only when SegmentSync reports that a
        // refresh is needed and the update was not triggered by Language or ServerLocationUpdate.
        // A null lastType passes this check.
        if (hasGeoLocationChanged &&
            "Language" != service.lastType &&
            "ServerLocationUpdate" != service.lastType
        ) {
            val intent = Intent(service, SegmentsService::class.java)
            ContextCompat.startForegroundService(service, intent)
        }
        
		// Listeners of LocationService.eventName are notified only after all preferences above
		// have been committed.
		service.sendBroadcast(
            Intent().apply {
                action = LocationService.eventName
            }
        )

        // Unlike the error path, the response is passed to scheduleNextUpdate, and tracking stops
        // only after scheduling.
        service.scheduleNextUpdate(callback.latitude, callback.longitude, registerLocationResponse)
        service.stopTracking()
        val lastType = service.lastType
        // This is the same Language/Segment broadcast as on failure, with error_indication_key set
        // to false to signal success.
        if (lastType == "Language") {
            service.sendBroadcast(
                Intent().apply {
                    action = "error_arrived"
                    putExtra("error_indication_key", false)
                }
            )
        } else if (lastType == "Segment") {
            service.sendBroadcast(
                Intent().apply {
                    action = "error_arrived"
                    putExtra("error_indication_key", false)
                }
            )
        }

        // Analytics
        service.lastType?.also { reason ->
            FirebaseAnalyticsManager.getInstance().
                AnalyticsEvent(service.applicationContext.getString(R.string.event_location_registered)).apply {
                    // The analytics event is sent only when lastType is non-null, using it as the
                    // reason. Latitude, longitude and segment id are read from preferences rather
                    // than from the callback, and the segment id defaults to empty.
                    putParam(service.applicationContext.getString(R.string.param_register_reason), reason)
                    putParam(service.applicationContext.getString(R.string.param_register_latitude), PrefsAccess.getLastLocationLatitude(service.applicationContext).toString())
                    putParam(service.applicationContext.getString(R.string.param_register_longitude), PrefsAccess.getLastLocationLongitude(service.applicationContext).toString())
                    putParam(service.applicationContext.getString(R.string.param_register_segment_id), PrefsAccess.getSegmentId(service.applicationContext) ?: "")
            }.sendEvent()
        }
    }
}

