/*
 * Shows alerts on a Google map inside a fragment, with a time-range spinner, a switch that toggles
 * between list and map, and a card whose bottom margin follows two view-model flags. onCreateView
 * inflates the binding. onViewCreated then wires the activity-scoped MainViewModel, AlertsLogic,
 * listeners and observers. onActivityCreated starts the MapView and asks for the map, which
 * arrives in onMapReady. The switch writes its state to the view model, while toggleStateData
 * drives CheckedChangeHandler and refits the camera. Because the view model outlives the view,
 * polygons and markers still held in it are removed each time the view is built.
 */
package com.priribex.meserhadash.ui.alerts

import app.ui.MainViewModel
import app.binding.MapScreenBinding
import maps.MapDrawer
import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alert.ClickDispatcher
import app.alerts.CheckedChangeHandler
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.OnMapReadyCallback
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.alerts.AlertsLogic.TimeRange
import com.priribex.meserhadash.ui.views.LoadingAnimationView

class AlertsFragment : Fragment(),
    AlertsLogic.ActivityLauncher,
    OnMapReadyCallback {

    lateinit var binding: MapScreenBinding
    lateinit var logic: AlertsLogic
    lateinit var mapHelper: MapDrawer
    lateinit var googleMap: GoogleMap
    var timeRange : TimeRange? = null
    var initialSelectionSkipped = false

    lateinit var viewModel: MainViewModel

    fun updateCardMargin() {
        val shabat = viewModel.shabatActiveData.value == true
        val sleep = viewModel.sleepActiveData.value == true

        // Dynamic bottom margin
        val bottomMarginDp = when {
            shabat && sleep -> 120
            !shabat && !sleep -> 16
            else -> 68
        }

        // Convert to pixels
        val density = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 68 dp at density 1.5 is 102.5,
        // stored as 102, and 120 dp at density 2 is 240.
        val bottomMarginPx = (bottomMarginDp * density + 0.5f).toInt()

        // Apply margin to the CardView
        val params = binding.cardView.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = bottomMarginPx
        // Assigning the params back to the view makes it request a new layout, so the changed
        // margin takes effect.
        binding.cardView.layoutParams = params
    }

    fun updateStatusText() {
        // A null range shows the same text as LAST_DAY, and any enum value other than the three
        // named ones shows the diffused string. With no attached context, the title gets null.
        val status =
            if (timeRange == null)
                context?.resources?.getString(R.string.lastday)
            else
                when(timeRange!!) {
                    TimeRange.LAST_DAY -> context?.resources?.getString(R.string.lastday)
                    TimeRange.LAST_WEEK -> context?.resources?.getString(R.string.lastweek)
                    TimeRange.NOW -> context?.resources?.getString(R.string.now)
                    else -> context?.resources?.getString(R.string.diffused)
                }
        (binding.titleView as TextView).text = status
        binding.middleGroup.visibility = View.VISIBLE
    }

    fun clearMapOverlays() {
        // Clear polygons
        viewModel.mapPolygons.values.forEach { (it as Polygon).remove() }
        viewModel.mapPolygons.clear()

        // Clear markers
        viewModel.mapMarkers.values.forEach { (it as Marker).remove() }
        viewModel.mapMarkers.clear()
    }

    fun fitMapToBounds() {
        // Any exception is caught and ignored, and the camera stays where it was. This includes
        // reading googleMap before onMapReady has assigned it.
        try {
             mapHelper.moveCameraToPolygons(
                googleMap,
                 viewModel.polygonPoints,
                maxDegreesSum = 0.50,
                minDegreesSum = 0.02
            )
        }
        catch (ex: Exception) { ex.message }
    }

    fun showLoading() {
        (binding.bottomGroup as LoadingAnimationView).showLoading()
    }

    fun hideLoading() {
        (binding.bottomGroup as LoadingAnimationView).hideLoading()
    }

    /** The menu card opens the list: checking the toggle shows it. */
    fun openListView() {
        (binding.toggleView as Switch).isChecked = true
    }

    /**
     * This runs after onViewCreated, so mapHelper is set before getMapAsync can call onMapReady.
     * The MapView gets onCreate before getMapAsync. Request code 100 comes back to
     * onRequestPermissionsResult, which only passes the result to the superclass.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        (binding.mapView as MapView).onCreate(savedInstanceState);
        (binding.mapView as MapView).onResume();
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            100
        )
        (binding.mapView as MapView).getMapAsync(this)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = MapScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onMapReady(map: GoogleMap?) {
        map?.let {
            // The map is kept so that later fitMapToBounds calls from the toggle observer can move
            // its camera.
            googleMap = it
            // move the map immediately if we have a last known location
            mapHelper.moveToLastLocation(it)
            fitMapToBounds()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding.listGroup as RecyclerView).layoutManager = LinearLayoutManager(context)
        mapHelper = MapDrawer(requireContext())
        viewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]

        logic = AlertsLogic(requireContext(), this, this, viewModel)
        // The view model is activity-scoped and outlives this view, so overlays left over from an
        // earlier view are cleared here.
        clearMapOverlays()

        // Get results
        viewModel.toggleStateData.observe(viewLifecycleOwner) { state ->
            if (state == null) {
                // A null toggle state hides the middle group; CheckedChangeHandler is not invoked.
                binding.middleGroup.visibility = View.GONE
            }
            else {
                // The toggle's state (also set by MainActivity: offline shows the list) picks
                // list or map.
                CheckedChangeHandler(this, 0).onCheckedChanged(binding.toggleView as Switch, state)
                // The camera is refitted only when there are polygon points to frame.
                if (viewModel.polygonPoints.isNotEmpty())
                    fitMapToBounds()
            }
        }

        binding.cardView.setOnClickListener {
            openListView()
        }

        (binding.toggleView as Switch).setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateToggled(requireContext(), isChecked)
        }

        // Taps on the info view go to ClickDispatcher, built with this fragment and the value 1.
        binding.infoView.setOnClickListener(ClickDispatcher(this, 1))
        val cityGroup = binding.cityGroup as Spinner
        cityGroup.onItemSelectedListener =
            TimeFilterSelectedListener(this)
        val timeOptions = ArrayAdapter.createFromResource(requireContext(),R.array.timeRangeOptions, R.layout.spinner_item)
        timeOptions.setDropDownViewResource(R.layout.spinner_dropdown_item)
        cityGroup.adapter = timeOptions
        // The listener and adapter are attached first, so index 1, the second entry of
        // timeRangeOptions, is a valid selection.
        cityGroup.setSelection(1)

        // Restore saved settings
        viewModel.loadSettings(requireContext())

        // Observe and update margins
        viewModel.shabatActiveData.observe(viewLifecycleOwner) {
            // Each observer recomputes the margin from both flags, so a change to either one gives
            // the right margin.
            updateCardMargin()
        }
        viewModel.sleepActiveData.observe(viewLifecycleOwner) {
            updateCardMargin()
        }
    }
}
