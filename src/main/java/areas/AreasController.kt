/*
 * On creation, subscribes to the user's segment list. Each delivery sorts the list, stores it on
 * the fragment, caches area names, sets the count of expected polygons, requests one polygon per
 * segment and installs a fresh AreasAdapter. Each polygon response either stores and draws the
 * polygon with a name label at its center, or lowers the expected count. When the number of stored
 * polygons equals the expected count, ActionRunnable with code 8 is posted to the main thread
 * after 100 ms.
 */
package areas

import android.os.Handler
import android.os.Looper
import android.content.Context
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alerts.ActionRunnable
import app.ui.MainViewModel
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.priribex.meserhadash.data.get_poligon.GetPolygonData
import com.priribex.meserhadash.data.maps.AreasOfInterestMapData
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.ui.settings.areas.AreasFragment
import maps.MapDrawer
import network.ResponseObserver
import java.util.Collections

class AreasController(
    val activity: Context,
    val areasFragment: AreasFragment,
    val viewModel: MainViewModel,
    val areasViewModel: AreasViewModel,
    @JvmField val fragment: AreasFragment
) {
    init {
        // If observeSegments returns null, no observer is attached and the list is never shown.
        viewModel.observeSegments(activity, areasFragment)
            ?.observe(areasFragment, SegmentsObserver())
    }

    /**
     * Called once the user's [Segment] list is ready.<br></br>
     * Sorts the areas, caches their names, requests the polygon of each area
     * and shows the areas list.<br></br>
     */
    inner class SegmentsObserver : Observer<ArrayList<Segment>?> {
        /**
         * @param segmentList ArrayList of the user's Segment objects
         */
        override fun onChanged(segmentList: ArrayList<Segment>?) {
            if (segmentList != null) { //Sort the list first
                // SegmentNameComparator orders names descending with null names last: A, C, B
                // becomes C, B, A.
                val comp: Comparator<Segment?> =
                    SegmentNameComparator<Segment?>()
                if (segmentList.size > 1) {
                    Collections.sort(segmentList, comp)
                }
                // The sorted list is the same object handed to the adapter below, so the fragment
                // and the adapter share it.
                fragment.userAreasList = segmentList
                // Starts at one expected polygon per segment; failed or unusable responses lower
                // it.
                fragment.viewModel.pendingCount = fragment.userAreasList.size
                for (segment in fragment.userAreasList) {
                    // Names already cached are kept; a null name is stored as an empty string.
                    if (!fragment.mainViewModel.areaNames.containsKey(segment.id)) {
                        fragment.mainViewModel.areaNames
                            .put(segment.id, segment.name ?: "")
                    }
                }

                // Request the polygon of each area
                for (segment in fragment.userAreasList) {
                    val logic = fragment.logic
                    val segmentId = segment.id
                    // showLoading is called once per segment request.
                    logic.fragment.showLoading()
                    // Each request gets its own ResponseObserver, so responses may come in any
                    // order; completion is judged by counting, not by matching requests.
                    logic.viewModel.loadPolygon(segmentId)
                        .observe(logic.areasFragment, ResponseObserver(PolygonLoadCallback()))
                }
                val context = fragment.context
                fragment.adapter = AreasAdapter(
                    segmentList, context,
                    fragment.AdapterListener()
                )
                (fragment.binding.recyclerView as RecyclerView).layoutManager =
                    LinearLayoutManager(fragment.activity)
                (fragment.binding.recyclerView as RecyclerView).adapter = fragment.adapter
                // hideLoading is only called when the fragment has a callback set.
                if (fragment.callback != null) {
                    fragment.callback!!.hideLoading()
                }
            }
        }
    }

    /**
     * Receives the polygon of a single area
     */
    inner class PolygonLoadCallback : ResponseObserver.ResponseCallback<Any?> {
        /**
         * @param errorResponse the error response object
         */
        override fun onError(errorResponse: Any?) {
            val errorMessage = errorResponse as GetPolygonData?
            areasViewModel.pendingCount--
            // The last response may be this error: the same completion check as on success.
            if (areasViewModel.polygonsById.size == areasViewModel.pendingCount)
                // An error counts as an answered request: with 3 segments, 2 polygons stored and
                // one error, the count drops to 2 and 2 == 2 posts action 8 on the main looper
                // after 100 ms.
                Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(this@AreasController, 8), 100)
        }

        /**
         * @param successResponse the success response object
         */
        override fun onSuccess(successResponse: Any?) {
            val polygonData = successResponse as GetPolygonData?
            val segmentId = polygonData?.segmentId
            val pointList = polygonData?.polygonPointList
            // A response without an id or without points is not stored, so it lowers pendingCount
            // instead.
            if (polygonData != null && segmentId != null && !segmentId
                    .isEmpty() && pointList != null // check if polygonPointList is null
                && !pointList.isEmpty() // check if polygonPointList is empty
            ) {
                // A repeated id is neither stored nor counted down, and then the completion check
                // below runs as usual.
                if (!areasViewModel.polygonsById.containsKey(segmentId)) {
                    var areaName = viewModel.areaNames.get(segmentId)
                    if (areaName == null) {
                        areaName = ""
                    }
                    val areasOfInterestMapData =
                        AreasOfInterestMapData(
                            segmentId, areaName,
                            pointList
                        )
                    areasViewModel.polygonsById.put(
                        segmentId,
                        areasOfInterestMapData
                    )
                    val title = fragment.mainViewModel.areaNames.get(segmentId) ?: ""
                    val mapHelper = fragment.mapHelper
                    val googleMap = fragment.googleMap
                    val drawnPolygons = fragment.polygons
                    val drawnMarkers = fragment.markers
                    if (pointList != null && !pointList.isEmpty()
                        && segmentId != null && !segmentId.isEmpty()
                    ) {
                        mapHelper.addPolygon(
                            pointList,
                            segmentId,
                            googleMap,
                            drawnPolygons,
                            false
                        )
                        // The label position comes from the first element of pointList only; if no
                        // bounds come back, no label marker is added.
                        val bounds = MapDrawer.boundsOf(pointList[0])
                        if (bounds != null) {
                            // Area name label at the center of the polygon
                            val bitmap = mapHelper.createMarkerIcon(title, false, false, null)
                            val marker = googleMap.addMarker(
                                MarkerOptions().position(bounds.center)
                                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                            )
                            // The marker's tag and its key in the markers map are both the segment
                            // id, tying the label to its area.
                            marker.tag = segmentId
                            drawnMarkers.put(segmentId, marker)
                        }
                    }
                }
            } else {
                areasViewModel.pendingCount--
            }
            // Once every pending polygon has arrived
            if (areasViewModel.polygonsById.size == areasViewModel.pendingCount) {
                Handler(Looper.getMainLooper()).postDelayed(
                    ActionRunnable(
                        this@AreasController,
                        8
                    ), 100
                )
            }
        }
    }
}
