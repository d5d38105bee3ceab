/*
 * Holds the add-location screen's state across configuration changes and starts its background
 * work. The segment and polygon caches, the selected and current segment, and the streets download
 * flag are read and written directly by AddLocationLogic. Network results arrive on
 * MutableLiveData instances created per request. Geocoding runs on an AsyncTask that publishes to
 * locationReturnedData. SegmentLookupObserver chains a segment lookup into a polygon request whose
 * result goes to AddLocationLogic.PolygonObserver.
 */
package app.addlocation

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.polygon.PolygonBySegmentRequest
import app.polygon.PolygonRequest
import app.streets.request.StreetsRequest
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.add_area.LocationData
import com.priribex.meserhadash.data.get_poligon.GetPolygonByLocationParam
import com.priribex.meserhadash.data.get_poligon.GetPolygonBySegmentIdParam
import com.priribex.meserhadash.data.get_poligon.GetPolygonData
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.streets.StreetsFromServerData
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity
import java.util.Locale

class AddLocationViewModel : ViewModel() {

    /**
     * Must be assigned before GeocodeTask returns a result, or onPostExecute throws
     * UninitializedPropertyAccessException.
     */
    lateinit var locationReturnedData: MutableLiveData<LocationData>
    @JvmField var lastLocation: Location? = null

    var polygonLiveData: MutableLiveData<MHDataWrapper<GetPolygonData>>? = null
    @JvmField var selectedSegment: Segment? = null
    @JvmField var currentSegment: Segment? = null
    /**
     * Filled by SegmentLookupObserver, keyed by segment id; a repeated id replaces the earlier
     * entry.
     */
    val segmentsById = HashMap<String, Segment>()
    /**
     * Filled by PolygonObserver, keyed by segment id; AddLocationLogic fits the camera over every
     * entry here.
     */
    @JvmField var polygonsBySegmentId = HashMap<String, MHDataWrapper<GetPolygonData>>()

    /**
     * Set by AddLocationLogic when a streets download starts; it blocks a second download and any
     * street list rebuild outside StreetsCallback.
     */
    var streetsLoading = false
    var streetsLiveData = MutableLiveData<MHDataWrapper<StreetsFromServerData>>()

    /**
     * Each call replaces polygonLiveData, so observers of an earlier call stop receiving newer
     * responses. Latitude is sent as x and longitude as y, plus an instance parameter taken from
     * the hash code of MHApplication.flavor.reality.
     */
    fun fetchPolygonByLocation(latitude: String, longitude: String): MutableLiveData<MHDataWrapper<GetPolygonData>>? {
        polygonLiveData = MutableLiveData()
        val param = GetPolygonByLocationParam(latitude, longitude)
        val request = PolygonRequest(GetPolygonData::class.java)
        request.result = polygonLiveData
        request.addParam("x", param.latitude)
        request.addParam("y", param.longitude)
        request.addParam("instance", MHApplication.flavor.reality.hashCode().toString())
        MHApplication.networkManager.enqueue(request)
        return polygonLiveData
    }

    /**
     * Reverse-geocodes params[0] off the main thread and keeps only the first address. A null
     * location, an empty result list or any thrown error yields null, and onPostExecute then
     * publishes nothing.
     */
    inner class GeocodeTask(val context: AddLocationActivity) : AsyncTask<Any?, Any?, Any?>() {
        public override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Any?): Any? {
            val location = params[0] as Location?
            var response: LocationData? = null
            if (location != null) {
                try {
                    val addresses = Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.latitude, location.longitude, 1) as List<Address>

                    response = LocationData(
                        addresses[0].getAddressLine(0),
                        addresses[0].locality,
                        addresses[0].adminArea,
                        addresses[0].countryName,
                        addresses[0].postalCode,
                        addresses[0].featureName,
                        location.longitude,
                        location.latitude
                    )
                } catch (_: Throwable) {}
            }
            return response
        }

        override fun onPostExecute(result: Any?) {
            val response = result as LocationData?
            response?.let { locationReturnedData.value = it }
        }
    }

    /**
     * postValue lets these callbacks run off the main thread; observers still receive the wrapper
     * on the main thread.
     */
    inner class StreetsResultCallback : StreetsRequest.StreetsRequestCallback {
        override fun onSuccess(data: StreetsFromServerData) {
            val wrapper = MHDataWrapper<StreetsFromServerData>()
            wrapper.data = data
            streetsLiveData.postValue(wrapper)
        }

        override fun onError(mhErrorData: MHErrorData?) {
            val wrapper = MHDataWrapper<StreetsFromServerData>()
            wrapper.error = mhErrorData
            streetsLiveData.postValue(wrapper)
        }
    }

    /**
     * Caches the segment, then requests its polygon into a new MutableLiveData observed by
     * callback under the activity's lifecycle. A null segment stops the chain, and every later
     * emission starts another request.
     */
    inner class SegmentLookupObserver(
        val activity: AddLocationActivity,
        val segmentId: String,
        val callback: AddLocationLogic.PolygonObserver
    ) : Observer<Any> {

        override fun onChanged(t: Any?) {
            val segment = t as Segment? ?: return
            segmentsById[segmentId] = segment

            val polygonLiveData = MutableLiveData<MHDataWrapper<GetPolygonData>>()
            polygonLiveData.observe(activity, callback)
            val param = GetPolygonBySegmentIdParam(segmentId)
            val request = PolygonBySegmentRequest(param, polygonLiveData)
            MHApplication.networkManager.enqueue(request)
        }
    }
}
