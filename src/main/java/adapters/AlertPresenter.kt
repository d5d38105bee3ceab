/*
 * Runs in one of two modes, chosen in init. In page mode the host is a SegmentFragment with a
 * source. It wires the location card, sets the title and time to shelter, and observes the stored
 * alerts and the message-type pushes from the database. Both lists are rebuilt into fresh adapters
 * on every change. In the other mode it only appends instruction sections to the host's root view.
 * Both modes load instructions through viewModel.instructionsByKey, a per-locale cache of LiveData
 * that other presenters share. Construction reads the host's binding and lifecycle owner, so the
 * host's view must already exist.
 */
package adapters

import alert.TitledInstructionsView
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.instructions.InstructionsRequest
import app.ui.MainViewModel
import app.util2.AlertType
import app.util2.PrefKeys
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.get_instructions.GetInstructionsData
import com.priribex.meserhadash.data.silent_push.SilentPushData
import com.priribex.meserhadash.location.LocationPermissions
import com.priribex.meserhadash.location.LocationTracking
import com.priribex.meserhadash.ui.alert.AlertDisplayActivity

/**
 * Fills one area page (SegmentFragment): its name and time to shelter, the location card on the
 * "your location" page, its stored alerts, messages and the instructions. On the alert screen
 * (AlertDisplayFragment) it adds the instructions under the alert.
 */
class AlertPresenter private constructor(
    @JvmField val context: Context,
    @JvmField val viewModel: MainViewModel,
    private val listener: SegmentLogicListener?,
    private val host: Fragment,
    private val owner: LifecycleOwner,
    @JvmField val source: SegmentViewModel?
) {
    /** What the presenter asks of the page it fills. */
    interface SegmentLogicListener {
        fun hideLeftCard()
        fun hideRightCard()
        fun refreshCardVisibility()
        fun hideCardsAndRefresh()
        fun hideFooter()
        fun setHeaderBackground(background: Int)
    }

    /**
     * requireActivity throws if the host is not attached, so the presenter can only be built while
     * its fragment is attached.
     */
    @JvmField
    val activity: FragmentActivity = host.requireActivity()

    /** Pages of alerts shown; the "show more" row adds one. */
    var pageCount = 1

    /**
     * The page constructor reads fragment.viewLifecycleOwner, which throws before the fragment's
     * view is created. Call it from onViewCreated or later, so observers stop when the view is
     * destroyed.
     */
    constructor(context: Context, viewModel: MainViewModel, listener: SegmentLogicListener, fragment: SegmentFragment, source: SegmentViewModel) :
            this(context, viewModel, listener, fragment, fragment.viewLifecycleOwner, source)

    /**
     * With no listener and no source, init always takes the instructions-only branch, even if the
     * fragment passed is a SegmentFragment.
     */
    constructor(context: Context, fragment: Fragment, lifecycleOwner: LifecycleOwner, viewModel: MainViewModel) :
            this(context, viewModel, null, fragment, lifecycleOwner, null)

    init {
        val page = host as? SegmentFragment
        // Both conditions are needed. A SegmentFragment without a source, or a source on some
        // other host, falls to the alert-screen branch.
        if (page != null && source != null) {
            page.binding.submitButton.setButtonText(context.getString(R.string.location_card_button))
            page.binding.submitButton.setOnClickListener { requestLocation(page) }
            page.binding.closeIcon.setOnClickListener { listener?.hideLeftCard() }
            page.binding.summaryLayout.visibility = View.GONE
            onLocationUpdate()
            // If the source has no alerts LiveData, nothing is observed and the alert card keeps
            // its layout state.
            source.getAlerts()?.observe(owner) { showAlerts(it) }
            // Only the messageOrUpdate type feeds the second list; other push types are not shown
            // here.
            val types = arrayListOf(AlertType.messageOrUpdate.type)
            val dao = MHApplication.database.silentPushDao()
            val messages: LiveData<List<SilentPushData>> =
                if (source.isYourLocation) dao.observeForYourLocation(types) else dao.observeBySegment(source.segmentId, types)
            messages.observe(owner) { showMessages(page, it) }
            loadInstructions { showInstructions(page, it) }
        } else {
            loadInstructions { showInstructionSections(it) }
        }
    }

    /** The page's name and time to shelter: from the last registration on page 0, else from its area. */
    fun onLocationUpdate() {
        val page = host as? SegmentFragment ?: return
        val name: String?
        val time: String?
        if (source?.isYourLocation == true) {
            // The registration values live in a private preferences file named by the app_id
            // string, under PrefKeys.locationKey and PrefKeys.timeKey.
            val prefs = context.getSharedPreferences(context.getString(R.string.app_id), Context.MODE_PRIVATE)
            name = prefs.getString(PrefKeys.locationKey, null)
            time = prefs.getString(PrefKeys.timeKey, null)
            // The location card is hidden only when foreground permission is already held;
            // otherwise it stays so the user can grant it.
            if (LocationPermissions.hasForegroundLocationPermissions(context)) listener?.hideLeftCard()
        } else {
            // If segments are not loaded yet, or no segment has this id, segment is null. The name
            // then becomes null (an empty title) and the time card is hidden.
            val segment = viewModel.segments?.value?.find { it.id == source?.segmentId }
            // Each call replaces segmentLiveData with a new holder of the found segment, which may
            // be null.
            source?.segmentLiveData = MutableLiveData(segment)
            name = segment?.name
            time = segment?.sz
            listener?.hideLeftCard()
        }
        // Only the location page falls back to the my_location_tab title when no name is stored.
        // Other pages show the name, or nothing.
        page.binding.titleText.text = if (source?.isYourLocation == true && name.isNullOrEmpty()) context.getString(R.string.my_location_tab) else name
        if (time.isNullOrEmpty()) {
            listener?.hideRightCard()
        } else {
            // For example, a stored time of "90" is formatted into the time_to_shelter_value
            // string.
            page.binding.detailSubtitle.text = context.getString(R.string.time_to_shelter_value, time)
            page.binding.detailsLayout.visibility = View.VISIBLE
            listener?.refreshCardVisibility()
        }
    }

    /** The newest alerts first, PAGE_SIZE per page, with a "show more" row while some are left. */
    fun showAlerts(alerts: List<SilentPushData>) {
        val page = host as? SegmentFragment ?: return
        if (alerts.isEmpty()) {
            listener?.hideCardsAndRefresh()
            return
        }
        page.binding.contentLayout.visibility = View.VISIBLE
        listener?.refreshCardVisibility()
        // Example: with 23 alerts and pageCount 1, take(10) shows 10 and the more flag is true.
        // With pageCount 3, take(30) yields all 23 and the flag is false.
        val sorted = alerts.sortedByDescending { it.time }
        val shown = sorted.take(pageCount * PAGE_SIZE)
        page.binding.firstList.adapter = AlertsAdapter(context, shown, shown.size < sorted.size, this, source?.isYourLocation == true)
    }

    private fun showMessages(page: SegmentFragment, messages: List<SilentPushData>) {
        if (messages.isEmpty()) {
            listener?.hideFooter()
            return
        }
        // The list is sorted newest first and copied into a new ArrayList before it is handed to
        // SilentPushAdapter.
        page.binding.secondLayout.visibility = View.VISIBLE
        listener?.refreshCardVisibility()
        page.binding.secondList.adapter =
            SilentPushAdapter(context, MessageClickListener(), ArrayList(messages.sortedByDescending { it.time }), source?.isYourLocation == true)
    }

    private fun showInstructions(page: SegmentFragment, instructions: List<GetInstructionsData.instructionClass>) {
        // An empty list hides the footer, but the adapter is still set, so a later non-empty
        // result shows correctly.
        page.binding.footerLayout.visibility = if (instructions.isEmpty()) View.GONE else View.VISIBLE
        listener?.refreshCardVisibility()
        page.binding.footerList.adapter = InstructionsAdapter(context, instructions)
    }

    /** On the alert screen: one collapsible section per instruction, under the alert. */
    private fun showInstructionSections(instructions: List<GetInstructionsData.instructionClass>) {
        // Sections are added only when the host's root view is a LinearLayout; any other root gets
        // nothing.
        val container = host.view as? LinearLayout ?: return
        for (instruction in instructions) {
            // A null title or text becomes an empty string. Each section gets a single pair whose
            // second element is empty.
            val text: CharSequence = instruction.text ?: ""
            container.addView(TitledInstructionsView(context, instruction.title ?: "", listOf(Pair(text, "")), null))
        }
    }

    /** The instructions of the app's language, asked of the server once and kept in the view model. */
    private fun loadInstructions(show: (List<GetInstructionsData.instructionClass>) -> Unit) {
        // When no locale is set, all such calls share one cache entry.
        val key = PrefKeys.getLocale(context)?.toString() ?: ""
        // The first caller for a locale creates the LiveData and sends the request. Later callers
        // observe that same LiveData, so only one request is in flight per locale while it stays
        // cached.
        val result = viewModel.instructionsByKey.getOrPut(key) {
            MutableLiveData<MHDataWrapper<GetInstructionsData>>().also {
                val request = InstructionsRequest(GetInstructionsData::class.java)
                // The result holder is attached before enqueueing, so the answer always has a
                // place to land.
                request.result = it
                MHApplication.networkManager.enqueue(request)
            }
        }
        // LiveData hands its latest value to new observers, so a page created after the answer
        // arrived is filled at once from the cache.
        result.observe(owner) { wrapper ->
            // A failed answer is not kept, so the next page asks again.
            if (wrapper.error != null) viewModel.instructionsByKey.remove(key)
            // Instructions are shown only when the answer carries data. An error answer shows
            // nothing.
            wrapper.data?.instructions?.let(show)
        }
    }

    private fun requestLocation(page: SegmentFragment) {
        val callback = LocationCallback()
        // The callback is stored on the page before the permission request starts.
        page.locationCallback = callback
        LocationPermissions.requestLocationPermissions(callback, activity)
    }

    /** Answers the location permission request of the card on page 0. */
    inner class LocationCallback : LocationPermissions.PermissionCallback {
        override fun onGranted() {
            listener?.hideLeftCard()
            // Tracking starts only after the grant; the "IfNeeded" helper decides whether it is
            // already running.
            LocationTracking.startLocationTrackingIfNeeded(context = context)
        }

        override fun onDenied() {}

        override fun requestPermissions(permissions: Array<String>, requestCode: Int) {
            // Permission requests go through the host fragment, so the system delivers the result
            // to that fragment rather than to the activity.
            host.requestPermissions(permissions, requestCode)
        }
    }

    /** A message opens the alert screen, as an alert row does. */
    inner class MessageClickListener : SilentPushAdapter.OnMessageClickListener {
        override fun onMessageClick(messageInfo: SilentPushData) {
            // The view model keeps the chosen message, and the same object is also passed to the
            // alert screen under the "selsected_alert" extra.
            viewModel.pendingPush = messageInfo
            activity.startActivity(Intent(context, AlertDisplayActivity::class.java).putExtra("selsected_alert", messageInfo))
        }
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
