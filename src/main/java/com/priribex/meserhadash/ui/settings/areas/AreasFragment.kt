/*
 * Runs the saved-areas screen: a map with each area's polygon and marker, a list adapter, and add,
 * help and notification controls wired through AreasController. Deleting an area takes two steps.
 * A result with request code 1122 carrying "index" and "area" removes the segment from preferences
 * and from the map, then starts LocationService. A later "error_arrived" broadcast either saves
 * the id again and shows a limit popup, or removes the list row at the stored index. index and
 * selectedSegment hold that pending erase between the two steps.
 */
package com.priribex.meserhadash.ui.settings.areas

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.alerts.CheckedChangeHandler
import app.binding.HomePageBinding
import app.ui.ActionListener
import app.ui.MainViewModel
import app.util2.AppLimits
import app.util2.PrefKeys.PrefsAccess
import areas.AreasAdapter
import areas.AreasClickListener
import areas.AreasController
import areas.AreasViewModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.maps.AreasOfInterestMapData
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.location.LocationService
import com.priribex.meserhadash.ui.main.ErrorPopup
import maps.MapDrawer

/**
 * The fragment is its own OnMapReadyCallback, so getMapAsync in onActivityCreated hands the map
 * back to onMapReady.
 */
class AreasFragment : Fragment(), OnMapReadyCallback {
    lateinit var binding: HomePageBinding
    var callback: ActionListener? = null
    lateinit var mainViewModel: MainViewModel
    lateinit var viewModel: AreasViewModel
    lateinit var logic: AreasController
    lateinit var adapter: AreasAdapter
    lateinit var mapView: MapView
    lateinit var googleMap: GoogleMap
    lateinit var mapHelper: MapDrawer
    /**
     * Map shapes are keyed by segment id, so an erase can find its polygon and marker and take
     * them off the map; LinkedHashMap keeps insertion order.
     */
    val polygons: MutableMap<String, Polygon?> = LinkedHashMap()
    val markers: MutableMap<String?, Marker?> = LinkedHashMap()
    var selectedSegment: Segment? = null
    /**
     * Position in userAreasList of the area waiting for the broadcast; defaultIndex means no erase
     * is pending, and null arises when the result had no data.
     */
    var index: Int? = defaultIndex
    lateinit var userAreasList: ArrayList<Segment>
    /**
     * Created in onViewCreated, which runs before onResume registers it.
     */
    lateinit var receiver: ErrorReceiver

    inner class AdapterListener {
        @JvmField
        val outer = this@AreasFragment
        val fragment get() = outer
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // Only a non-null map is stored, so googleMap stays uninitialized until a real map
        // arrives.
        if (googleMap != null) {
            this.googleMap = googleMap
            googleMap.uiSettings.isMapToolbarEnabled = false
            mapHelper.moveToLastLocation(this.googleMap)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ActionListener, or this cast throws ClassCastException
        // on attach.
        callback = context as ActionListener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.fragmentMapView.onCreate(savedInstanceState)
        binding.fragmentMapView.onResume()
        // The permission result only goes to super in onRequestPermissionsResult, so granting or
        // denying does not change the flow here.
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ), 100
        )

        binding.fragmentMapView.getMapAsync(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        val areas: List<String> = PrefsAccess.getSegmentList(requireContext())
        // Once the saved ids reach AppLimits.MAX_SEGMENTS the add button is hidden; nothing in
        // this class shows it again for this view.
        if (areas.size >= AppLimits.MAX_SEGMENTS) {
            binding.fragmentAreasAddButton.visibility = View.GONE
        }
        val filter = IntentFilter()
        filter.addAction("error_arrived")
        // From Android 13 a receiver registered at runtime must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(
                this.receiver, filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            requireActivity().registerReceiver(this.receiver, filter)
        }
    }

    fun showLoading() {
        callback?.hideLoading()
    }

    fun hideLoading() {
        callback?.showLoading()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        callback?.hideLoading()
        // This pairs with the registration in onResume, so the receiver only gets broadcasts while
        // the fragment is resumed.
        requireActivity().unregisterReceiver(this.receiver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            HomePageBinding.inflateAreas(inflater, container, false)
        mapView = binding.getRoot().findViewById(R.id.fragment_map_view)
        mapView.onCreate(savedInstanceState)
        mapView.setVisibility(View.GONE)
        return binding.getRoot()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapHelper = MapDrawer(requireContext())
        mainViewModel = ViewModelProvider(requireActivity()).get(
            MainViewModel::class.java
        )
        viewModel = ViewModelProvider(requireActivity()).get(
            AreasViewModel::class.java
        )
        // The view models belong to the activity and outlive this view, so stale polygon entries
        // from an earlier view are dropped here.
        if (!viewModel.polygonsById.isEmpty()) {
            viewModel.polygonsById.clear()
        }
        callback?.showLoading()
        logic =
            AreasController(activity as Context, this, mainViewModel, viewModel, this)
        binding.fragmentAreasNotificationSwitch.setOnCheckedChangeListener(CheckedChangeHandler(this, 3))
        binding.fragmentAreasHelp.setOnClickListener(AreasClickListener(this, 1))
        binding.fragmentAreasAddButton.setOnClickListener(AreasClickListener(this, 0))
        receiver = ErrorReceiver()
    }

    inner class ErrorReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A true flag means the erase failed. The id removed in onActivityResult is saved
            // again, so preferences still match the area on screen, and a maximum_allowed_areas
            // popup is shown.
            if (intent.getBooleanExtra("error_indication_key", false)) {
                if (selectedSegment != null) {
                    PrefsAccess.addSegment(
                        requireContext(), selectedSegment!!.id
                    )
                }
                val errorMessage = getString(R.string.maximum_allowed_areas)
                val errorPopup = ErrorPopup.newInstance(errorMessage)
                errorPopup.show(requireActivity().supportFragmentManager, "")
            } else {
                // On success, a row is removed only if an erase result set index. For example,
                // index 2 removes the third row before the adapter gets the updated list.
                if ((index != null) && index != -1) {
                    userAreasList.removeAt(index!!)
                    // Done: a later success that no erase asked for removes nothing.
                    index = defaultIndex
                    adapter.segments = userAreasList
                    adapter.notifyDataSetChanged()
                    mainViewModel.removeSegmentsObserver(requireActivity())
                }
            }
            // Loading is dismissed on both branches.
            callback?.hideLoading()
        }
    }

    fun drawAreaPolygons() {
        try {
            // Each view-model value adds one entry, which is null when that value has no polygon,
            // and the camera is framed around the whole list.
            val polygonsList = ArrayList<Any?>()
            val values: MutableCollection<AreasOfInterestMapData?> =
                viewModel.polygonsById.values
            for (data in values) {
                polygonsList.add(data?.polygon)
            }
            mapHelper.moveCameraToPolygons(googleMap, polygonsList, 0.3, 0.0)
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops segment updates from reaching a stopped fragment.
        logic.viewModel.segments?.removeObservers(logic.areasFragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1122 -> {
                // Only a confirmed erase is handled; any other result code leaves every field
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    callback?.showLoading()
                    // The index is -1 when the extra is missing and null when data is null, and
                    // the receiver ignores both.
                    index = data?.getIntExtra("index", -1)
                    selectedSegment = data?.getParcelableExtra("area")
                    // The saved id is removed at once; ErrorReceiver saves it again if the
                    // broadcast reports an error.
                    PrefsAccess.removeSegment(activity as Context, selectedSegment?.id)
                    if (selectedSegment != null) {
                        val id = selectedSegment?.id
                        if (id != null) {
                            // The polygon and the marker share the segment id as key, so both
                            // leave the local maps and the map itself.
                            val p = polygons.remove(id)
                            p?.remove()
                            selectedSegment = data?.getParcelableExtra("area")
                            val newId = selectedSegment?.id
                            if (newId != null) PrefsAccess.removeSegment(
                                activity as Context, newId
                            )
                            val m = markers.remove(id)
                            m?.remove()
                        }
                    }
                    // Removing the id from the shared view model keeps drawAreaPolygons from
                    // framing the erased area.
                    val polygonsById = viewModel.polygonsById
                    if (polygonsById.containsKey(selectedSegment?.id)) {
                        polygonsById.remove(selectedSegment?.id)
                    }
                    drawAreaPolygons()
                    val intent = Intent(
                        context, LocationService::class.java
                    )
                    intent.putExtra("type", LocationService.TriggerType.Segment.name)
                    ContextCompat.startForegroundService(activity as Context, intent)
                }
            }

            9655 -> {
                // If "moveback" is true, the segment observer is dropped and the home page is
                // shown. Otherwise the old observer is removed before a new SegmentsObserver is
                // attached, so only one stays active.
                if (data?.getBooleanExtra("moveback", false) == true) {
                    logic.viewModel.removeSegmentsObserver(logic.areasFragment)
                    callback?.showHomePage()
                } else {
                    logic.viewModel.removeSegmentsObserver(logic.areasFragment)
                    logic.viewModel.observeSegments(logic.activity, logic.areasFragment)?.observe(
                        logic.areasFragment, logic.SegmentsObserver()
                    )
                }
            }
        }

    }

    companion object {
        /**
         * Marks that no erase is pending in index.
         */
        const val defaultIndex = -1
    }
}
