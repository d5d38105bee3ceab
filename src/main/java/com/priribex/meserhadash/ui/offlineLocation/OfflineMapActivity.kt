package com.priribex.meserhadash.ui.offlineLocation

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import app.binding.include.OfflineMapBinding
import app.ui.action.ActivityRunnable
import app.ui.LocalizedActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.register_location.OfflineLocation

/**
 * Hosts a map fragment and draws a chosen slice of offline locations as markers once the map is
 * ready.
 */
class OfflineMapActivity: LocalizedActivity(), OnMapReadyCallback {

    lateinit var binding : OfflineMapBinding
    lateinit var mMap : GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OfflineMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // mMap is set only in onMapReady, which runs later, so showLocationsOnMap must not be
        // called before that callback.
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Reads the stored locations and fills the spinners and the map (ActivityRunnable 0).
        Thread(ActivityRunnable(this, 0)).start()
    }

    // Shows the locations in [start, end) as markers and fits the camera around them.
    fun showLocationsOnMap(offlineLocations: List<OfflineLocation>, start: Int, end: Int) {
        // Clearing first makes each call replace the earlier markers instead of adding to them.
        mMap.clear()

        val builder = LatLngBounds.Builder()
        var itemsToDisplay: MutableList<OfflineLocation> = mutableListOf()

        // Needs 0 <= start <= end <= offlineLocations.size or indexing throws; start 10, end 20
        // shows ten items.
        for (i in start until end) {
            itemsToDisplay.add(offlineLocations[i])
        }
        itemsToDisplay
            .forEach { location ->
                if (location.latitude != null && location.longitude != null) {
                    val latLng = LatLng(location.latitude, location.longitude)
                    runOnUiThread {
                        mMap.addMarker(MarkerOptions().position(latLng))
                    }
                    builder.include(latLng)
                }
            }

        // build() throws IllegalStateException when no point was included, so an empty range, or
        // one of null coordinates only, leaves the map empty and the camera where it is.
        if (itemsToDisplay.none { it.latitude != null && it.longitude != null }) return
        val bounds = builder.build()
        runOnUiThread {
            // 50 is the padding in pixels kept between the outermost markers and the map edge.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50))
        }
    }

    inner class ItemSelectedListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long,
        ) {
            // Shows the locations between the two chosen times (ActivityRunnable 1).
            Thread(ActivityRunnable(this@OfflineMapActivity, 1)).start()
        }

        override fun onNothingSelected(parent: AdapterView<*>) {
        }
    }
}
