/*
 * Lets the user pick an area on a Google map and search a list of segments, then reacts to the
 * outcome. onCreate inflates the layout, wires the search fields, list and buttons to
 * AddLocationLogic and its view model, and requests the map asynchronously. onMapReady then starts
 * the location lookup and the segment observers, so map-drawing methods must not run before it.
 * The drawn polygons and label markers are tracked in lists so clearMap can remove them. An
 * ErrorReceiver registered between onResume and onPause turns an "error_arrived" broadcast into an
 * error popup or a success popup, and onActivityResult handles what that success popup returns.
 */
package com.priribex.meserhadash.ui.addLocation

import app.addlocation.AddLocationClickListener
import app.addlocation.AddLocationLogic
import app.addlocation.AddLocationViewModel
import app.addlocation.LocationCompleteListener
import app.addlocation.ScrollChangeListener
import app.addlocation.SegmentAdapter
import app.binding.MainScreenBinding
import app.binding.PolymorphicBinding
import app.insets.MultiListener
import app.ui.LocalizedActivity
import app.util2.KeyboardVisibilityListener
import app.util2.PrefKeys
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.get_poligon.GetPolygonData
import com.priribex.meserhadash.ui.main.ErrorPopup

class AddLocationActivity : LocalizedActivity(), OnMapReadyCallback, GoogleMap.OnPolygonClickListener,
    GoogleMap.OnMarkerClickListener {
    lateinit var receiver: ErrorReceiver
    lateinit var binding: MainScreenBinding
    lateinit var map: GoogleMap
    lateinit var viewModel: AddLocationViewModel
    lateinit var logic: AddLocationLogic
    // Tag of the selected area's own polygon; clicks on it are ignored
    val notChildTag = "notchild"
    var polygons = ArrayList<Polygon>()
    var markers = ArrayList<Marker>()

    val addressWatcher = AddressSearchWatcher()
    val segmentWatcher = SegmentSearchWatcher()


    companion object {
        const val DEFAULT_RESULT = 0
        // Identifies the success popup launched by ErrorReceiver, so onActivityResult can
        // recognise its result.
        const val REQUEST_CODE = 3442
    }

    /**
     * Setting null text fires segmentWatcher with empty text, which also hides the bottom layout.
     */
    fun clearSearchField() {
        binding.originInput.visibility = View.GONE
        binding.originInput.editText.setText(null)
    }

    fun showContentPanels() {
        binding.toolbarBinding.layout.visibility = View.VISIBLE
        binding.shadowView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        binding.loadingView.hideLoading()
    }

    fun showLoading() {
        binding.loadingView.showLoading()
    }


    /**
     * RESULT_OK from the success popup restarts this screen as a fresh instance and closes the old
     * one. DEFAULT_RESULT is 0, the same value as Activity.RESULT_CANCELED, so a cancel is passed
     * on to the caller with its data. Any other result code leaves the activity open.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val intent = Intent(this, AddLocationActivity::class.java)
                    startActivity(intent)
                    finish()
                }

                DEFAULT_RESULT -> {
                    setResult(DEFAULT_RESULT, data)
                    finish()
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Back is ignored while the loading view is visible or invisible, so only GONE lets it
        // through; showErrorPopup hides loading first so back works again after an error.
        if (binding.loadingView.visibility != View.GONE){
            return
        }
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before every later step, and the view model before
        // AddLocationLogic, which receives it.
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, MultiListener(this, 3))
        viewModel = ViewModelProvider(this).get(AddLocationViewModel::class.java)
        logic = AddLocationLogic(this, this, viewModel, this)

        val activityRootView = binding.headerLayout.rootView
        // Starts with no tracked views and the keyboard assumed hidden; the listener is fed by
        // every global layout pass of the root view.
        val keyboardListener = KeyboardVisibilityListener()
        keyboardListener.rootView = activityRootView
        keyboardListener.views = ArrayList<View>()
        keyboardListener.keyboardVisible = false
        keyboardListener.callback = KeyboardCallback()
        binding.headerLayout.rootView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
        val llm = LinearLayoutManager(this)
        binding.resultsList.layoutManager = llm
        binding.resultsList.setOnScrollChangeListener(ScrollChangeListener(this, 0))

        binding.emptyStateBinding.emptyStateButton.setOnClickListener(
            AddLocationClickListener(
                this,
                0
            )
        )
        binding.toolbarBinding.button.setOnClickListener(
            AddLocationClickListener(
                this,
                1
            )
        )
        binding.logoImage.setOnClickListener(
            AddLocationClickListener(
                this,
                2
            )
        )

        binding.logoImage.contentDescription = resources.getString(R.string.header_logo_content_desc)
        binding.searchInput.clearButton.contentDescription = resources.getString(R.string.close_button_content_desc)

        (supportFragmentManager
            .findFragmentById(R.id.fragmentContainerView) as SupportMapFragment).getMapAsync(this)

        binding.searchInput.editText.addTextChangedListener(addressWatcher)
        binding.searchInput.editText.onFocusChangeListener = FocusChangeListener()
        binding.originInput.editText.addTextChangedListener(segmentWatcher)
        binding.originInput.editText.hint= getString(R.string.areaName)

        // Only created here; it is registered in onResume and unregistered in onPause, which keeps
        // the two calls balanced.
        receiver = ErrorReceiver()
    }

    /**
     * Assigns the lateinit map that drawPolygon, showPolygonWithMarker and clearMap rely on;
     * calling them earlier throws.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.setOnMarkerClickListener(this)
        googleMap.setOnPolygonClickListener(this)
        // A new LiveData is set before the last-location request and the observer are attached, so
        // values held by the previous LiveData are not delivered to this observer.
        logic.viewModel.locationReturnedData = MutableLiveData()
        val fusedLocationProviderClient: FusedLocationProviderClient? =
            LocationServices.getFusedLocationProviderClient(logic.context)
        fusedLocationProviderClient?.lastLocation?.addOnCompleteListener(
            LocationCompleteListener(logic.viewModel, logic.context)
        )
        logic.viewModel.locationReturnedData.observe(logic.lifecycleOwner, logic.LocationDataObserver())
        MHApplication.database.segmentDao().observeAll().observe(logic.lifecycleOwner, logic.SegmentListObserver())
    }

    /**
     * The marker tag is cast to String, so a marker with a tag of another type would throw.
     * Returning true consumes the click, so the map skips its default centring and info window.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        marker?.tag?.let { tag->
            logic.showCachedPolygon(tag as String)
        }
        return true
    }

    public override fun onPause() {
        super.onPause()
        unregisterReceiver(receiver)
    }

    override fun onPolygonClick(polygon: Polygon?) {
        val tag = polygon?.tag
        // Polygons without a tag, and the selected area's own outline, do nothing when tapped.
        if (tag == null || tag == notChildTag) {
            return
        } else {
            logic.showCachedPolygon(polygon?.tag as String)
        }
    }

    public override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter().apply {
            addAction("error_arrived")
        }

        // From API 33 the receiver is registered as not exported, so other apps cannot send it
        // this action.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(receiver, intentFilter)
    }

    fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
            // Uses the search field's window token, so this works whichever field currently has
            // focus in the same window.
            hideSoftInputFromWindow(binding.searchInput.editText.windowToken, 0)
        }
    }

    fun drawPolygon(polygonData: GetPolygonData, tag: String) {
        val poly = PolygonOptions()

        // Only the first ring is drawn; each point is read as latitude at index 0 and longitude at
        // index 1, and points with either value null are skipped. If the point list is null, an
        // empty polygon is still added.
        polygonData.polygonPointList?.let { polygonPointList ->
            polygonPointList[0].forEach { points ->
                if (points[0] != null && points[1] != null) {
                    poly.add(
                        LatLng(
                            points[0]!!.toDouble(), points[1]!!.toDouble()
                        )
                    )
                }
            }
        }

        val polygon = map.addPolygon(poly)
        polygon.isClickable = true
        // The tag is what onPolygonClick and onMarkerClick pass to showCachedPolygon.
        polygon.tag = tag

        val dot = Dot()
        val dash = Dash(20f)
        val gap = Gap(20f)
        // Alternating 20-pixel gaps and dashes give a dashed outline.
        val patternList = listOf<PatternItem>(gap, dash)
        polygon.strokePattern = patternList
        polygon.strokeWidth = resources.getDimensionPixelSize(R.dimen.polygon_stroke).toFloat()
        polygon.strokeColor = ContextCompat.getColor(this, R.color.text_blue)
        polygon.fillColor = ContextCompat.getColor(this, R.color.map_overlay_blue)
        // Tracked so clearMap can remove it individually.
        polygons.add(polygon)
    }

    fun showPolygonWithMarker(polygonData: GetPolygonData) {
        // Drawn with notChildTag so tapping the selected area's own outline is ignored.
        drawPolygon(polygonData, notChildTag)
        // Bounds come from the same first ring that drawPolygon uses; the camera then fits them
        // with 20 pixels of padding.
        val bounds = logic.buildBounds(polygonData.polygonPointList?.get(0))

        map.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds, 20
            )
        )

        val text = viewModel.selectedSegment?.name

        val bitmap = createLabelBitmap(text, false)

        // The label bitmap is centred on the bounds' centre because of the 0.5/0.5 anchor.
        val marker = map.addMarker(
            MarkerOptions()
                .position(bounds.center)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 0.5f)
        )
        markers.add(marker)
    }

    /**
     * Renders the bubble layout off-screen into a bitmap that a map marker can use as its icon.
     * hideArrow removes the arrow view from the bubble.
     */
    fun createLabelBitmap(text: String?, hideArrow: Boolean): Bitmap {
        val bubbleLayout = PolymorphicBinding.inflate(layoutInflater)
        (bubbleLayout.certificates as TextView).text = text
        if (hideArrow) bubbleLayout.query.visibility = View.GONE
        val displaymetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(displaymetrics)

        // The width is 52 raw pixels, not density-scaled.
        val layoutParams = ViewGroup.LayoutParams(
            52,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        bubbleLayout.providerAuthority.layoutParams = layoutParams
        // The screen sizes are passed as measure specs with no mode bits set, which Android reads
        // as UNSPECIFIED, so the view measures to the size it wants.
        bubbleLayout.providerAuthority.measure(displaymetrics.widthPixels, displaymetrics.heightPixels)
        bubbleLayout.providerAuthority.layout(
            0,
            0,
            displaymetrics.widthPixels,
            displaymetrics.heightPixels
        )
        bubbleLayout.providerAuthority.buildDrawingCache()

        // The bitmap takes the measured size, and ARGB_8888 keeps the area around the bubble
        // transparent.
        val bitmap = Bitmap.createBitmap(
            bubbleLayout.providerAuthority.measuredWidth,
            bubbleLayout.providerAuthority.measuredHeight,
            Bitmap.Config.ARGB_8888
        )


        val canvas = Canvas(bitmap)
        bubbleLayout.providerAuthority.draw(canvas)

        return bitmap
    }

    fun hideResultsPanel() {
        binding.emptyStateBinding.root.visibility = View.GONE
    }

    fun showErrorPopup(text: String) {
        hideLoading()
        val errorPopup = ErrorPopup.newInstance(text)
        errorPopup.show(supportFragmentManager, "")
    }

    fun clearMap() {
        // Each tracked shape is removed and its list replaced, then map.clear removes anything
        // else left on the map.
        polygons.forEach { p ->
            p.remove()
        }
        polygons = ArrayList<Polygon>()

        markers.forEach { p ->
            p.remove()
        }
        markers = ArrayList<Marker>()
        map.clear()
    }

    inner class SegmentSearchWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            //empty by design
        }

        /**
         * Filters the street adapter; if logic has not created it yet, typing does nothing but
         * toggle the bottom layout.
         */
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            val text = charSequence.toString()
            logic.streetAdapter?.let { adapter ->
                adapter.filter.filter(text)
            }
        }

        override fun afterTextChanged(editable: Editable) {
            // The bottom layout is shown only while the field holds text.
            if (editable.toString().isEmpty()) binding.bottomLayout.visibility = View.GONE
            else binding.bottomLayout.visibility = View.VISIBLE
        }
    }

    inner class AddressSearchWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            //empty by design
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            val text = charSequence.toString()
            // Filters the segment list with each change; a null adapter or filter skips filtering.
            logic.segmentAdapter?.filter?.filter(text)
        }

        override fun afterTextChanged(editable: Editable) {
            if (editable.toString().isEmpty()) binding.bottomLayout.visibility = View.GONE
            else binding.bottomLayout.visibility = View.VISIBLE
        }
    }

    inner class FocusChangeListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            // Runs only when the search field regains focus after its text was changed. It returns
            // the screen to the segment search: the origin field is hidden and emptied, the list
            // goes back to the segment adapter, and both the selected and the current segment are
            // cleared.
            if (binding.searchInput.textChanged && hasFocus) {
                binding.searchInput.resetField()
                clearSearchField()
                binding.bottomLayout.visibility = View.GONE
                setResultsAdapter(logic.segmentAdapter)
                logic.viewModel.selectedSegment = null
                logic.viewModel.currentSegment = null
            }
        }
    }

    inner class KeyboardCallback

    inner class ErrorReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing intent or extra counts as no error and takes the success path.
            val isError = intent?.getBooleanExtra("error_indication_key", false) ?: false

            if (isError) {
                // On error the selected segment's id is removed from the stored preferences before
                // the popup is shown.
                logic.viewModel.selectedSegment?.id?.let { id ->
                    PrefKeys.removeSegment(logic.context, id)
                }
                val message = logic.context.getString(R.string.add_area_error)
                logic.view.showErrorPopup(message)
            } else {
                val segment = logic.viewModel.selectedSegment
                // Without a selected segment nothing is launched. Otherwise the success popup's
                // result comes back through onActivityResult with REQUEST_CODE.
                if (segment != null) {
                    val activity = logic.view
                    val successIntent = Intent(activity, AddLocationSuccessfullyPopupActivity::class.java)
                    successIntent.putExtra("area", segment.name)
                    activity.startActivityForResult(successIntent, REQUEST_CODE)
                }
            }
        }
    }

    fun setSearchText(text: String?) {
        // setText fires addressWatcher, which may show the bottom layout, so hiding it must come
        // after.
        binding.searchInput.editText.setText(text)
        binding.bottomLayout.visibility = View.GONE
    }

    /**
     * A null adapter leaves the results list empty.
     */
    fun setResultsAdapter(adapter: SegmentAdapter?) {
        binding.resultsList.adapter = adapter
    }

}
