/*
 * Shows one segment's screen. onCreateView inflates the layout and builds MainContentBinding after
 * checking each required child view. onViewCreated then sets the list layout managers, the
 * accessibility order, the two view models and the AlertPresenter. The presenter calls back
 * through the SegmentLogicListener methods to hide cards and lists, and every hide ends in
 * refreshCardVisibility, which recomputes the shadow and dividers from what is still visible.
 * Location broadcasts are registered in onStart, dropped in onStop and forwarded to the presenter;
 * since binding, logic and the receiver are lateinit, the listener methods and onStart rely on
 * onCreateView and onViewCreated having run first.
 */
package adapters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.MainContentBinding
import app.ui.MainViewModel
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.priribex.meserhadash.location.LocationPermissions
import com.priribex.meserhadash.location.LocationService
import com.priribex.meserhadash.ui.views.BlueButton

class SegmentFragment : Fragment(), AlertPresenter.SegmentLogicListener {
    /**
     * Assigned only at the end of a successful onCreateView; every listener method reads it, so
     * none may run before the view exists.
     */
    lateinit var binding: MainContentBinding
    /**
     * Created in onViewCreated; the broadcast receiver calls into it whenever a location event
     * arrives.
     */
    lateinit var logic: AlertPresenter
    /**
     * Built in onViewCreated and registered on the host activity only between onStart and onStop.
     */
    lateinit var myLocationBroadcastReceiver: LocationBroadcastReceiver
    lateinit var fragmentViewModel: SegmentViewModel
    /**
     * Nullable; permission results are forwarded only while it holds a value.
     */
    var locationCallback: AlertPresenter.LocationCallback? = null
    /**
     * Activity-scoped, so it is shared with the activity and is set in onViewCreated.
     */
    lateinit var mainViewModel: MainViewModel

    /**
     * Hides actionLayout, one of the two cards whose visibility decides the header shadow, then
     * recomputes the dividers.
     */
    override fun hideLeftCard(){
        binding.actionLayout.visibility = View.GONE
        refreshCardVisibility()
    }
    /**
     * Same as hideLeftCard but for detailsLayout, the other card.
     */
    override fun hideRightCard() {
        binding.detailsLayout.visibility = View.GONE
        refreshCardVisibility()
    }

    /**
     * With neither card visible, each divider is shown when any list at or above its place is
     * visible: secondDivider needs contentLayout; footerDivider needs contentLayout or
     * secondLayout; summaryDivider needs any of those or footerLayout. Example: both cards GONE,
     * contentLayout GONE and secondLayout VISIBLE gives secondDivider GONE, with footerDivider and
     * summaryDivider VISIBLE.
     */
    override fun refreshCardVisibility(){
        if (binding.actionLayout.visibility == View.VISIBLE || binding.detailsLayout.visibility == View.VISIBLE){
            //at least one card is visible, so show the shadow and all dividers
            binding.headerShadow.visibility = View.VISIBLE
            binding.secondDivider.visibility = View.VISIBLE
            binding.footerDivider.visibility = View.VISIBLE
            binding.summaryDivider.visibility = View.VISIBLE
        } else {
            //neither is visible, so hide the shadow
            binding.headerShadow.visibility = View.GONE

            //show each divider only when a list above it is still visible
            if (binding.contentLayout.visibility == View.VISIBLE){
                //the first list
                binding.secondDivider.visibility = View.VISIBLE
                binding.footerDivider.visibility = View.VISIBLE
                binding.summaryDivider.visibility = View.VISIBLE
            } else {
                // From here on contentLayout is gone, so secondDivider has nothing above it.
                binding.secondDivider.visibility = View.GONE
                if (binding.secondLayout.visibility == View.VISIBLE) {
                    //the second list
                    binding.footerDivider.visibility = View.VISIBLE
                    binding.summaryDivider.visibility = View.VISIBLE
                } else {
                    binding.footerDivider.visibility = View.GONE
                    if (binding.footerLayout.visibility == View.VISIBLE){
                        //the footer list
                        binding.summaryDivider.visibility = View.VISIBLE
                    } else {
                        binding.summaryDivider.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * The secondDivider hidden here can come back: if actionLayout is still VISIBLE,
     * refreshCardVisibility takes its first branch and sets secondDivider to VISIBLE again.
     */
    override fun hideCardsAndRefresh(){
        binding.contentLayout.visibility = View.GONE
        binding.secondDivider.visibility = View.GONE
        refreshCardVisibility()
    }

    /**
     * Hides secondLayout, the second list; footerLayout keeps its current visibility.
     */
    override fun hideFooter(){
        binding.secondLayout.visibility = View.GONE
        refreshCardVisibility()
    }

    /**
     * background is a resource id handed straight to setBackgroundResource on the banner.
     */
    override fun setHeaderBackground(background: Int){
        binding.bannerLayout.setBackgroundResource(background)
    }
    
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // context is checked because requireContext throws once the fragment is detached; the
        // callback check also makes the !! below hold at that moment.
        if (locationCallback != null && context != null) {
            LocationPermissions.onPermissionsResult(
                requestCode,
                permissions,
                grantResults,
                locationCallback!!,
                requireContext()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout resource is inflated without attaching to container; the fragment manager
        // attaches the returned root itself.
        val view = inflater.inflate(2131558494, container, false)
        // every required child is looked up in order; the first missing one is reported by its resource name
        var id = 2131361897
        run {
            // findChildViewById searches the inflated tree for the id and yields null when no such
            // child exists, which triggers return@run.
            val headerDivider = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = 2131361899
            // Lookups whose result is not kept only prove that the child exists; a child of the
            // wrong type makes the cast throw ClassCastException instead of reaching the report
            // below.
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131361900
            val headerShadow = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = 2131361913
            val contentLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131361914
            val firstList = ViewBindings.findChildViewById<View>(view, id) as RecyclerView? ?: return@run
            id = 2131361916
            val titleText = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131361945
            val logoImage = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131361952
            ViewBindings.findChildViewById<View>(view, id) as Barrier? ?: return@run
            id = 2131361953
            ViewBindings.findChildViewById<View>(view, id) as Barrier? ?: return@run
            id = 2131361957
            ViewBindings.findChildViewById<View>(view, id) as Barrier? ?: return@run
            id = 2131361958
            ViewBindings.findChildViewById<View>(view, id) as Barrier? ?: return@run
            id = 2131361959
            ViewBindings.findChildViewById<View>(view, id) as Barrier? ?: return@run
            id = 2131361960
            ViewBindings.findChildViewById<View>(view, id) as Barrier? ?: return@run
            id = 2131361961
            ViewBindings.findChildViewById<View>(view, id) as Barrier? ?: return@run
            id = 2131361962
            ViewBindings.findChildViewById<View>(view, id) as Barrier? ?: return@run
            id = 2131361963
            ViewBindings.findChildViewById<View>(view, id) as Barrier? ?: return@run
            id = 2131362120
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362121
            val bannerLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362122
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362126
            val firstDivider = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = 2131362127
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362128
            val secondLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362129
            val secondList = ViewBindings.findChildViewById<View>(view, id) as RecyclerView? ?: return@run
            id = 2131362130
            val secondDivider = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = 2131362131
            val secondTitle = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131362173
            val loadingAnimation = ViewBindings.findChildViewById<View>(view, id) as LottieAnimationView? ?: return@run
            id = 2131362200
            val loadingOverlay = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = 2131362201
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362202
            val footerLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362203
            val footerList = ViewBindings.findChildViewById<View>(view, id) as RecyclerView? ?: return@run
            id = 2131362204
            val footerDivider = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = 2131362205
            val footerTitle = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131362224
            val footerIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131362225
            val actionLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362226
            val priceTitle = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131362227
            val dateText = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131362228
            val priceIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131362229
            val priceText = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131362230
            val dateTitle = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131362244
            val actionButton = ViewBindings.findChildViewById<View>(view, id) as BlueButton? ?: return@run
            id = 2131362245
            val actionButtonIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131362246
            val detailsLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362247
            val actionTitle = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131362248
            val actionDesc = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            // The root is not looked up by id; it must itself be a ConstraintLayout or this cast
            // throws.
            val root = view as ConstraintLayout
            id = 2131362299
            ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362377
            val footerIndicatorIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131362371
            val infoIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131362372
            val summaryLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131362373
            ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131362375
            val summaryDivider = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = 2131362376
            val summaryText = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131362387
            val thirdDivider = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            // Reached only when every lookup succeeded, so binding is assigned before the root is
            // returned and is never left half built.
            binding = MainContentBinding(
                root, headerDivider, headerShadow, contentLayout,
                firstList, titleText, logoImage, bannerLayout, firstDivider,
                secondLayout, secondList, secondDivider, secondTitle, loadingAnimation,
                loadingOverlay, footerLayout, footerList, footerDivider, footerTitle,
                footerIcon, actionLayout, priceTitle, dateText, priceIcon,
                priceText, dateTitle, actionButton, actionButtonIcon, detailsLayout,
                actionTitle, actionDesc, footerIndicatorIcon, infoIcon, summaryLayout,
                summaryDivider, summaryText, thirdDivider
            )
            return root
        }
        // Reached only through a return@run; getResourceName turns the failing id into its
        // package:type/name form for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered only for the action named by LocationService.eventName.
        val filter = IntentFilter()
        filter.addAction(LocationService.eventName)
        // From API 33 the overload that takes an export flag is used and RECEIVER_EXPORTED is
        // passed; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            requireActivity().registerReceiver(myLocationBroadcastReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            requireActivity().registerReceiver(myLocationBroadcastReceiver, filter)
        }
    }

    override fun onStop() {
        super.onStop()
        // Balances the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay paired.
        requireActivity().unregisterReceiver(myLocationBroadcastReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each id matches a view looked up in onCreateView, which chains the traversal as
        // priceTitle, priceText, contentLayout, secondLayout, footerLayout, summaryLayout, each
        // area made focusable to take part.
        binding.priceText.isFocusable = true
        binding.priceText.accessibilityTraversalAfter = 2131362226
        binding.contentLayout.isFocusable = true
        binding.contentLayout.accessibilityTraversalAfter = 2131362229
        binding.secondLayout.isFocusable = true
        binding.secondLayout.accessibilityTraversalAfter = 2131361913
        binding.footerLayout.isFocusable = true
        binding.footerLayout.accessibilityTraversalAfter = 2131362128
        binding.summaryLayout.isFocusable = true
        binding.summaryLayout.accessibilityTraversalAfter = 2131362202

        // Each list gets its own vertical LinearLayoutManager; a RecyclerView without one lays out
        // no items.
        binding.firstList.layoutManager = LinearLayoutManager(context)
        binding.footerList.layoutManager = LinearLayoutManager(context)
        binding.secondList.layoutManager = LinearLayoutManager(context)
        // The Elvis covers a null arguments bundle and the default value covers a missing key, so
        // both end up as "-1" and false.
        val segmentId = arguments?.getString(ARG_SEGMENT_ID, "-1") ?: "-1"
        val isYourLocation = arguments?.getBoolean(ARG_IS_YOUR_LOCATION, false) ?: false
        // Scoped to this fragment, so the same SegmentViewModel returns after recreation; its two
        // fields are overwritten from the arguments each time the view is created.
        fragmentViewModel = ViewModelProvider(this)[SegmentViewModel::class.java].apply {
            this.isYourLocation = isYourLocation
            this.segmentId = segmentId
        }
        arguments?.getInt(ARG_POSITION)
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        // The presenter gets this fragment in two parameter slots along with both view models, and
        // exists before onStart registers the receiver that calls it.
        logic = AlertPresenter(requireContext(), mainViewModel, this, this, fragmentViewModel)

        // Each new view makes a new receiver; the previous one was already unregistered in onStop,
        // which runs before the view is destroyed.
        myLocationBroadcastReceiver = LocationBroadcastReceiver()

    }

    /**
     * Argument keys read in onViewCreated.
     */
    companion object {
        const val ARG_SEGMENT_ID = "segmentId"
        const val ARG_IS_YOUR_LOCATION = "isYourLocation"
        const val ARG_POSITION = "POSITION"
    }

    /**
     * Inner, so it can reach the fragment's logic; every matching broadcast is handled the same
     * way and its extras are not read.
     */
    inner class LocationBroadcastReceiver: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            logic.onLocationUpdate()
        }
    }
}
