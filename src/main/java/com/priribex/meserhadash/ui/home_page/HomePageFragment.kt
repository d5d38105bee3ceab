/*
 * Runs the home page, where a horizontal list of areas, a horizontal list of segments and a
 * ViewPager2 are kept on the same page: a drag on either list, a swipe on the pager or a call to
 * selectPage moves the other two and scrolls the header. onViewCreated must run first, because it
 * builds logic and both broadcast receivers, which onStart and onResume then use. onResume
 * registers the receivers and onPause unregisters them. Erasing an area opens
 * EraseAreaPopupActivity for a result. An OK result removes the area id from PrefKeys and starts
 * LocationService, and a later error broadcast adds the id back.
 */
package com.priribex.meserhadash.ui.home_page

import adapters.FragmentClickListener
import adapters.SegmentsAdapter
import adapters.FloatingSegmentsAdapter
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
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.binding.HomePageBinding
import app.ui.ActionListener
import app.ui.MainViewModel
import app.util2.PrefKeys
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.location.LocationService
import com.priribex.meserhadash.ui.main.ErrorPopup
import com.priribex.meserhadash.ui.settings.areas.EraseAreaPopupActivity
import java.util.ArrayList

class HomePageFragment : Fragment(), HomePageLogic.OverlayHost {

    /**
     * Set in onCreateView. Members that read it must run after the view exists.
     */
    lateinit var binding: HomePageBinding
    private lateinit var receiver: AlertReceiver
    private lateinit var locationReceiver: LocationErrorReceiver
    private lateinit var logic: HomePageLogic
    lateinit var mainViewModel: MainViewModel
    /**
     * Set by a cast in onAttach. Hides the loading state when a location broadcast arrives and
     * shows it when an erase result comes back.
     */
    private var activityCallbacks: ActionListener? = null
    @JvmField
    var segmentAdapter: SegmentsAdapter? = null
    @JvmField
    var areaAdapter: FloatingSegmentsAdapter? = null
    /**
     * The area from the last OK erase result, kept so LocationErrorReceiver can add its id back
     * into PrefKeys if the location step fails.
     */
    private var selectedArea: Segment? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ActionListener, or this cast throws ClassCastException.
        activityCallbacks = context as ActionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomePageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so each receiver is registered only while the
        // fragment is resumed.
        requireActivity().unregisterReceiver(receiver)
        requireActivity().unregisterReceiver(locationReceiver)
    }

    override fun onResume() {
        super.onResume()

        // Reset the selection in both adapters
        areaAdapter?.let {
            // -1 clears the selection, so no tab shows as selected when the page comes back.
            it.viewModel.selectedIndex = -1
            it.notifyDataSetChanged()
        }
        segmentAdapter?.let {
            it.viewModel.selectedIndex = -1
            it.notifyDataSetChanged()
        }

        // Register broadcast receivers
        val filter = IntentFilter().apply {
            addAction("alert_ar")

        }
        val locationFilter = IntentFilter().apply {
            addAction("error_arrived")
        }
        // Android 13 and later take the flag form. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            requireActivity().registerReceiver(locationReceiver, locationFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireActivity().registerReceiver(receiver, filter)
            requireActivity().registerReceiver(locationReceiver, locationFilter)
        }
    }
    override fun onStart() {
        super.onStart()
        // Safe to call here because onViewCreated builds logic before onStart runs.
        logic.observeAlerts()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.includeGetStarted.setOnClickListener(FragmentClickListener(this, 0))
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        logic = HomePageLogic(requireContext(), requireActivity(), mainViewModel, this, requireActivity(), this, this)
        binding.wrapHeightViewPager.childFragmentManager = childFragmentManager

        // Each list gets a SmoothLayoutManager that calls back into this fragment when a drag
        // settles, so the pager follows the list.
        binding.areaRecyclerView.layoutManager =
            SmoothLayoutManager(requireContext(), binding.areaRecyclerView, ScrollCallback(this))
        binding.segmentRecyclerView.layoutManager =
            SmoothLayoutManager(requireContext(), binding.segmentRecyclerView, ScrollCallback(this))

        binding.wrapHeightViewPager.viewPager.registerOnPageChangeCallback(PagerChangeListener())

        binding.middleArrow.viewTreeObserver.addOnGlobalLayoutListener(
            MiddleArrowLayoutListener()
        )
        binding.scrollViewWrapper.floatAnimationView = binding.headerBackground


        binding.settingsIcon.setOnClickListener(FragmentClickListener(this, 1))

        // Built here so that the receivers exist before the first onResume registers them.
        receiver = AlertReceiver()
        locationReceiver = LocationErrorReceiver()

        mainViewModel.loadSettings(requireContext())
    }

    fun selectPage(index: Int) {
        // Setting currentItem to a different page also fires PagerChangeListener.onPageSelected,
        // which repeats the list sync.
        binding.wrapHeightViewPager.viewPager.currentItem = index
        scrollToPage(index)
        segmentAdapter?.let {
            it.selectedIndex = index
            it.notifyDataSetChanged()
        }
    }

    fun scrollToPage(index: Int) {

        // Both lists scroll and mark the segment read only when areaAdapter is set. A null
        // areaAdapter leaves both lists untouched.
        areaAdapter?.let{
            //  Make sure both RecyclerViews are scrolled to the same page
            binding.areaRecyclerView.smoothScrollToPosition(index)
            binding.segmentRecyclerView.smoothScrollToPosition(index)
            it.markSegmentRead(index)
            segmentAdapter?.markSegmentRead(index)
        }
    }

    /**
     * Holds only the fragment, so that SmoothLayoutManager can reach binding and scrollToPage.
     */
    class ScrollCallback(val fragment: HomePageFragment)

    inner class PagerChangeListener : ViewPager2.OnPageChangeCallback(), ViewPager.OnPageChangeListener {
        /**
         * Runs for swipes and for code that sets currentItem. It moves both lists' selection to
         * the new page, then scrolls the header to the arrow.
         */
        override fun onPageSelected(position: Int) {
            // When ViewPager2 page changes, apply the same selection and scroll action
            areaAdapter?.let {
                it.selectedPosition = position
                it.notifyDataSetChanged()
            }
            segmentAdapter?.let {
                it.selectedIndex = position
                it.notifyDataSetChanged()
            }
            scrollToPage(position)
            scrollToArrow(this@HomePageFragment)
        }
    }

    inner class AlertReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any alert_ar broadcast reloads the alerts through logic.
            logic.observeAlerts()
        }
    }

    override fun showOverlay() {
        binding!!.includeGetStarted.visibility = View.VISIBLE
    }

    inner class LocationErrorReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
           // A broadcast without the extra counts as no error and only refreshes the alerts.
           val error =  intent.getBooleanExtra("error_indication_key", false)
            if(error){
                // Adds back the id that onActivityResult removed, which rolls back the erase.
                selectedArea?.let { PrefKeys.addSegment(requireContext(), it.id)}

                val popup = ErrorPopup.newInstance(getString(R.string.location_error_msg))
                popup.show(requireActivity().supportFragmentManager, "")
            }else{
                logic.observeAlerts()
            }

           // Both branches end the loading state that onActivityResult started.
           activityCallbacks?.hideLoading()
        }
    }

    // The delete icon of a long-pressed tab (ActionClickListener kinds 0 and 1).
    fun onSegmentSelected(area: Segment, index: Int) {
        openEraseArea(area, index)
    }

    fun openEraseArea(area: Segment, index: Int) {
        val intent = Intent(context, EraseAreaPopupActivity::class.java).apply {
            putExtra("area", area)
            putExtra("index", index)
        }
        // The request code 1122 must match the check in onActivityResult.
        startActivityForResult(intent, 1122)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
            activityCallbacks?.showLoading()
            val index = data?.getIntExtra("index", -1)
            selectedArea = data?.getParcelableExtra("area")
            // The id leaves PrefKeys before the service starts. LocationErrorReceiver adds it back
            // if an error_arrived broadcast reports a failure.
            selectedArea?.id?.let { PrefKeys.removeSegment(requireContext(), it) }
            mainViewModel.selectedIndex = -1
            val locationIntent = Intent(context, LocationService::class.java).apply {
                putExtra("type", LocationService.TriggerType.Segment.name)
            }

            // Starts LocationService with the Segment trigger, passing it as the enum name string.
            ContextCompat.startForegroundService(activity as Context, locationIntent)
        }
    }

    inner class MiddleArrowLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Falls back to 150 when the arrow's screen position is null. The listener stays
            // registered until the offset is positive, so it runs again on later layouts until
            // then.
            val offset = binding.middleArrow.getMiddleArrowLocationOnScreen()?.get(1) ?: 150
            binding.scrollViewWrapper.offset = offset
            if (binding.scrollViewWrapper.offset > 0) {
                binding.middleArrow.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        }
    }

    // Once the list is laid out, selects the page of the area the view model asked to show
    inner class PendingAreaLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Maps the requested area id to page i + 1. For example, an id that matches areas[2]
         * selects page 3, and an id with no match selects page 0. It then clears the request and
         * removes itself, so it acts on one layout only.
         */
        override fun onGlobalLayout() {
            val viewModel = logic.mainViewModel
            if (viewModel.selectedSegmentId != null) {
                val areas = viewModel.segments?.value ?: ArrayList<Segment>()
                val areaId = viewModel.selectedSegmentId
                var index = 0
                for (i in 0 until areas.size) {
                    if (areas[i].id == areaId) {
                        index = i + 1
                        break
                    }
                }
                logic.fragment.selectPage(index)
                viewModel.selectedSegmentId = null
            }
            binding.segmentRecyclerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    companion object{
        fun scrollToArrow(fragment: HomePageFragment) {
            // Scrolls only after the header has a height and has not been translated. It moves
            // scrollX back to 0 and scrollY to offset over 2000 ms. For example, with offset 150
            // and scrollY 400, dy is -250.
            if (fragment.binding!!.headerBackground.height != 0 && fragment.binding!!.headerBackground.translationY == 0f ) {
                fragment.binding.scrollViewWrapper
                    .smoothScrollBy(0 - fragment.binding.scrollViewWrapper.scrollX,
                        fragment.binding.scrollViewWrapper.offset - fragment.binding.scrollViewWrapper.scrollY, 2000)
            }
        }
    }
}
