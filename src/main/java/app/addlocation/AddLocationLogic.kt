/*
 * Drives the add-location screen's map and search results. It reacts to location, segment, polygon
 * and street data arriving through LiveData observers and network callbacks, and pushes the
 * results into the activity's map, panels and list adapters. Polygons fetched per segment are
 * cached in the view model's polygonsBySegmentId and segmentsById maps, which later redraws and
 * camera fitting read back. Street names come from a JSON blob in shared preferences. When a
 * polygon response reports a streets file version different from the stored one, a single streets
 * download is started, and the list is rebuilt when it ends; the view model's streetsLoading flag
 * holds back other rebuilds meanwhile.
 */
package app.addlocation

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.polygon.PolygonBySegmentRequest
import app.streets.request.StreetsRequest
import app.util2.FirebaseAnalyticsManager
import app.util2.MapIcons
import app.util2.PrefKeys
import app.util2.SegmentSync
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.add_area.LocationData
import com.priribex.meserhadash.data.get_poligon.GetPolygonBySegmentIdParam
import com.priribex.meserhadash.data.get_poligon.GetPolygonData
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.streets.StreetsFromServerData
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity
import network.ResponseObserver

/**
 * The same activity is passed as context, view and lifecycle owner, so every observer registered
 * here lives and stops with that activity's lifecycle.
 */
class AddLocationLogic(
    @JvmField val context: AddLocationActivity,
    @JvmField val view: AddLocationActivity,
    @JvmField val viewModel: AddLocationViewModel,
    @JvmField val lifecycleOwner: AddLocationActivity
) {

    /**
     * Last geocoded user location; each new SegmentAdapter receives it, and the existing adapter
     * is updated when it changes.
     */
    @JvmField var location: LocationData? = null
    var segmentAdapter: SegmentAdapter? = null
    var streetAdapter: LocationSearchAdapter? = null
    @JvmField var pendingEvent: FirebaseAnalyticsManager.AnalyticsEvent? = null

    /**
     * The loading indicator is shown from construction; populateStreets, SegmentListObserver,
     * SegmentObserver or the error branch of PolygonObserver hide it.
     */
    init {
        view.showLoading()
    }

    /**
     * Each inner list is read as [latitude, longitude]. A null list or one with no points leaves
     * the builder empty, and LatLngBounds.Builder.build() then throws IllegalStateException, so
     * callers must supply at least one point.
     */
    fun buildBounds(list: ArrayList<ArrayList<Double>>?): LatLngBounds {
        val builder = LatLngBounds.Builder()
        list?.forEach { point ->
            if (point[0] != null && point[1] != null) {
                builder.include(LatLng(point[0], point[1]))
            }
        }
        return builder.build()
    }

    /**
     * Rebuilds the street search list from the cached streets JSON, keeping only cities whose id
     * is in cityIds; for example, cityIds ["5"] with cities 5 and 7 stored yields only city 5's
     * streets. Malformed JSON is swallowed, so the adapter is still built from whatever was
     * collected, possibly nothing, and loading is hidden either way.
     */
    fun populateStreets(cityIds: List<String>) {
        val prefs = context.getSharedPreferences(
            context.resources.getString(R.string.mh_preference_file_key),
            Context.MODE_PRIVATE
        )
        val streetsDataString = prefs.getString(PrefKeys.streetsDataKey, "")

        val streetNames = ArrayList<String>()

        try {
            val streetsFromServerData = Gson().fromJson(streetsDataString, StreetsFromServerData::class.java)
            streetsFromServerData?.cities?.forEach { city ->
                if (cityIds.contains(city.id)) {
                    // Streets are appended without de-duplication, so a name shared by two
                    // selected cities appears twice.
                    city.streets?.let { streetNames.addAll(it) }
                }
            }
        } catch (_: JsonSyntaxException) {}

        streetAdapter = LocationSearchAdapter(context, streetNames, StreetItemListener())
        view.binding.resultsList.adapter = streetAdapter
        view.hideLoading()
    }

    /**
     * Redraws a segment from the polygonsBySegmentId cache without a network call. A null id does
     * nothing. An id with no cached polygon still clears the map and shows the panels, with
     * nothing drawn.
     */
    fun showCachedPolygon(selectedSegmentId: String?) {
        selectedSegmentId?.let { segId ->
            view.clearMap()
            viewModel.selectedSegment = viewModel.segmentsById[segId]
            val wrapper = viewModel.polygonsBySegmentId[segId]
            wrapper?.data?.let { data ->
                view.showPolygonWithMarker(data)
            }
            view.showContentPanels()
        }
    }

    /**
     * A fresh MutableLiveData per request keeps observers of an earlier request from seeing this
     * response. Attaching the observer after enqueue still works, because LiveData replays its
     * latest value to a newly active observer.
     */
    fun requestPolygon(segmentId: String) {
        view.showLoading()
        viewModel.polygonLiveData = MutableLiveData()

        val param = GetPolygonBySegmentIdParam(segmentId)
        val request = PolygonBySegmentRequest(param, viewModel.polygonLiveData)
        MHApplication.networkManager.enqueue(request)

        viewModel.polygonLiveData?.observe(lifecycleOwner, ResponseObserver(SegmentPolygonCallback()))
    }

    /**
     * Handles a geocoded result: stores it, marks it on the map at zoom 14, puts the address into
     * the empty-state message, and passes it to the segment adapter if one exists. Null values are
     * ignored.
     */
    inner class LocationDataObserver : Observer<Any> {
        override fun onChanged(t: Any?) {
            val locationData = t as LocationData? ?: return
            location = locationData

            val latLng = LatLng(locationData.latitude, locationData.longitude)
            val address = locationData.address
            view.map.addMarker(
                MarkerOptions().position(latLng)
                    .icon(MapIcons.createMarkerIcon(view, R.drawable.my_location_marker))
            )
            view.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))

            val addressText = context.getString(R.string.empty_state_need_address, address)
            (view.binding.emptyStateBinding.messageText as TextView).text = addressText
            view.binding.emptyStateBinding.root.visibility = View.VISIBLE
            view.binding.divider.visibility = View.VISIBLE

            segmentAdapter?.let {
                it.userLocation = locationData
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs for every emission, including null and error wrappers. On success it caches and draws
     * the polygon with a name label, then refits the camera. It ends by repopulating the street
     * list unless a streets download is in flight.
     */
    inner class PolygonObserver(val cityIds: List<String>) : Observer<Any> {
        override fun onChanged(t: Any?) {
            val wrapper = t as MHDataWrapper<GetPolygonData>?

            if (wrapper != null) {
                if (wrapper.error == null && wrapper.data != null) {
                    val data = wrapper.data
                    if (data != null && data.segmentId != null) {
                        viewModel.polygonsBySegmentId[data.segmentId!!] = wrapper
                        view.drawPolygon(data, data.segmentId!!)

                        // Only the first ring, polygonPointList[0], is used. The label sits at the
                        // center of that ring's bounding box, which for a concave area can fall
                        // outside the shape.
                        val bounds = view.logic.buildBounds(data.polygonPointList?.get(0))
                        val segName = view.viewModel.segmentsById[data.segmentId]?.name
                        val label = view.createLabelBitmap(segName, true)

                        val marker = view.map.addMarker(
                            MarkerOptions().position(bounds.center)
                                .icon(BitmapDescriptorFactory.fromBitmap(label)).anchor(0.5f, 0.5f)
                        )
                        view.markers.add(marker)
                        marker.tag = data.segmentId

                        // Zoom so that every loaded polygon is visible
                        val map = view.map
                        val logic = view.logic
                        val builder = LatLngBounds.Builder()
                        // The bounds cover every cached segment, not just the new one, so the
                        // camera widens as more polygons arrive. The 20 passed to newLatLngBounds
                        // is padding in pixels.
                        for ((_, value) in logic.viewModel.polygonsBySegmentId) {
                            value?.data?.polygonPointList?.get(0)?.forEach { point ->
                                if (point[0] != null && point[1] != null) {
                                    builder.include(LatLng(point[0], point[1]))
                                }
                            }
                        }
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20))
                    }

                    // A stored version that differs from this response's streetsFileVersion means
                    // the cached street JSON is treated as stale.
                    val cachedHash = context.getSharedPreferences(
                        context.resources.getString(R.string.mh_preference_file_key),
                        Context.MODE_PRIVATE
                    ).getString(PrefKeys.streetsVersionKey, "")

                    if (cachedHash != null && cachedHash != wrapper.data?.streetsFileVersion) {
                        // The flag is set before enqueueing, so later polygon responses in the
                        // same session don't start a second download.
                        if (!viewModel.streetsLoading) {
                            viewModel.streetsLoading = true
                            viewModel.streetsLiveData = MutableLiveData()
                            val request = StreetsRequest(context, viewModel.StreetsResultCallback())
                            MHApplication.networkManager.enqueue(request)
                            // StreetsResultCallback posts into streetsLiveData. StreetsCallback
                            // then saves the data and rebuilds the list, or on error rebuilds it
                            // from the older cache.
                            viewModel.streetsLiveData.observe(lifecycleOwner, ResponseObserver(StreetsCallback(cityIds)))
                        }
                    }
                } else {
                    view.hideLoading()
                    val errorMessage = context.getString(R.string.something_went_wrong)
                    view.showErrorPopup(errorMessage)
                }
            }

            // While a download runs, the list is left alone, because StreetsCallback rebuilds it
            // when the download ends.
            if (!viewModel.streetsLoading) {
                populateStreets(cityIds)
            }
        }
    }

    /**
     * Fires when the database emits the segment looked up in SegmentPolygonCallback. It needs
     * polygonLiveData to already hold a response; otherwise it only records selectedSegment and
     * returns. A null segment still updates the panels and search text but draws nothing.
     */
    inner class SegmentObserver : Observer<Any> {
        override fun onChanged(t: Any?) {
            viewModel.selectedSegment = t as Segment?
            val wrapper = viewModel.polygonLiveData?.value
            val data = wrapper?.data ?: return
            val segment = t as Segment?

            if (segment != null) {
                view.showPolygonWithMarker(data)
            }
            view.hideResultsPanel()
            view.showContentPanels()
            view.setSearchText(segment?.name)
            view.hideKeyboard()
            view.hideLoading()
        }
    }

    /**
     * Each emitted list replaces the adapter wholesale, carrying over the current location; a null
     * list is ignored.
     */
    inner class SegmentListObserver : Observer<Any> {
        override fun onChanged(t: Any?) {
            val segments = t as List<Segment>? ?: return
            val adapter = SegmentAdapter(context, segments, location, SegmentItemListener())
            segmentAdapter = adapter
            view.setResultsAdapter(adapter)
            view.hideLoading()
        }
    }

    /**
     * Both outcomes rebuild the list, so loading is hidden whether or not the download succeeded.
     */
    inner class StreetsCallback(val cityIds: List<String>) : ResponseObserver.ResponseCallback<Any?> {
        override fun onSuccess(t: Any?) {
            val resp = t as StreetsFromServerData?
            SegmentSync.saveStreets(context, resp)
            populateStreets(cityIds)
        }

        override fun onError(t: Any?) {
            val resp = t as StreetsFromServerData?
            populateStreets(cityIds)
        }
    }

    /**
     * Handles the polygon found for a searched address through requestPolygon.
     */
    inner class SegmentPolygonCallback : ResponseObserver.ResponseCallback<Any?> {
        override fun onSuccess(t: Any?) {
            val resp = t as GetPolygonData?
            val segmentId = resp?.segmentId

            if (segmentId == null) {
                view.showErrorPopup(context.getString(R.string.something_went_wrong))
                return
            }

            // The found segment must be one of the current segment's children
            val expectedSegment = viewModel.currentSegment
            if (expectedSegment != null) {
                // childs is read as space-separated ids; for example, "12 15 20" accepts segment
                // 15 but rejects 1. When no current segment is set, any segment passes.
                val childIds = expectedSegment.childs?.split(" ")
                if (childIds == null || !childIds.contains(segmentId)) {
                    view.showErrorPopup(context.getString(R.string.address_not_child_area))
                    return
                }
            }

            view.clearMap()
            // The segment comes from the local database rather than the response; SegmentObserver
            // then draws the polygon already held in polygonLiveData.
            val liveData = MHApplication.database.segmentDao().observeById(segmentId)
            liveData.observe(lifecycleOwner, SegmentObserver())
        }

        override fun onError(t: Any?) {
            val resp = t as GetPolygonData?
            view.showErrorPopup(context.getString(R.string.something_went_wrong))
        }
    }

    /**
     * Exposes the owning logic to the adapter through a Java-visible field.
     */
    inner class SegmentItemListener {
        @JvmField val logic = this@AddLocationLogic
    }

    inner class StreetItemListener {
        @JvmField val logic = this@AddLocationLogic
    }
}
