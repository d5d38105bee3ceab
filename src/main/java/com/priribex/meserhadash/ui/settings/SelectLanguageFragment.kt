/*
 * Shows one row per app locale, lets the user pick one, and carries out the switch in several
 * steps. A click saves the previous locale and logs an analytics event. It then shows loading
 * through the host's ActionListener, stores the new locale and topic, and starts LocationService
 * with the Language trigger. An "error_arrived" broadcast, received only between onResume and
 * onPause, either restores the previous locale and topic and shows a popup, or restyles the rows
 * and enqueues segments and streets requests. Each request callback sets its own done flag, and
 * once both flags are set notifyIfLoaded posts an action to the UI thread.
 */
package com.priribex.meserhadash.ui.settings

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.ImageContainerBinding
import androidx.core.content.res.ResourcesCompat
import app.segments.request.SegmentsRequest
import app.segments.request.SegmentsRequest.SegmentsRequestCallback
import app.streets.request.StreetsRequest
import app.streets.request.StreetsRequest.StreetsRequestCallback
import app.notifications.AlertSoundPlayer
import alert.ClickDispatcher
import app.alerts.ActionRunnable
import app.ui.ActionListener
import app.ui.MainViewModel
import app.util2.FirebaseAnalyticsManager
import app.util2.PrefKeys
import app.util2.SegmentSync
import app.util2.ToastUtils
import androidx.viewbinding.ViewBindings
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.segments.SegmentsData
import com.priribex.meserhadash.data.streets.StreetsFromServerData
import com.priribex.meserhadash.location.LocationService
import com.priribex.meserhadash.ui.main.ErrorPopup
import com.priribex.meserhadash.ui.views.shadow.ShadowWithRadiusLayout

class SelectLanguageFragment : Fragment() {

    /**
     * Position in containerLayout of the last row clicked with a language different from the
     * stored one. It is null until such a click, and while it is null the receiver's success
     * branch does nothing.
     */
    private var selectedIndex: Int? = null

    private lateinit var binding: ImageContainerBinding

    /**
     * Set in onAttach to the host activity. It shows the loading state when a switch starts, and
     * the receiver hides it on error.
     */
    @JvmField
    var languageChangeListener: ActionListener? = null

    private lateinit var mainViewModel: MainViewModel

    /**
     * Locale that was stored when the last row click was handled. The receiver's error branch
     * restores it.
     */
    private var previousLanguage: PrefKeys.AppLocale? = null

    // The application's context: the areas and streets are saved with it even when their answers
    // arrive after the user has left this screen.
    private lateinit var appContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context.applicationContext

        // This makes sure that the host activity has implemented
        // the callback interface. If not, it throws an exception
        languageChangeListener = context as ActionListener
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        inflater = layoutInflater
        val view = layoutInflater.inflate(2131558485, container, false)
        // Every required child view must be present, otherwise the missing id is reported
        var missingId = 2131361944
        // After each view is found, missingId moves on to the next id, so the thrown message names
        // the first view that is absent.
        val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131361944)
        if (imageView != null) {
            missingId = 2131362088
            if (ViewBindings.findChildViewById<ShadowWithRadiusLayout>(view, 2131362088) != null) {
                missingId = 2131362145
                val containerLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362145)
                if (containerLayout != null) {
                    missingId = 2131362510
                    if (ViewBindings.findChildViewById<TextView>(view, 2131362510) != null) {
                        // Only the root, the image view and the container are kept. The shadow
                        // layout and the text view are just checked for presence.
                        binding = ImageContainerBinding(
                            view as ConstraintLayout, imageView, containerLayout, 0
                        )
                        return binding.rootLayout
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Pairs with the registration in onResume, so broadcasts are handled only while the fragment
     * is resumed.
     */
    override fun onPause() {
        super.onPause()
        requireActivity().unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction("error_arrived")
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireActivity().registerReceiver(receiver, filter)
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this fragment shares one MainViewModel instance with the host
        // activity.
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]

        binding.imageView.setOnClickListener(ClickDispatcher(this, 5))
        // Read once here to style the rows. Later changes are restyled by the receiver rather than
        // by rebuilding the rows.
        val selectedLanguage = PrefKeys.getLocale(requireContext())
        // Rows are added in enum order, so a row's child index in containerLayout equals its
        // position in values(). LanguageClickListener carries that index, and the receiver
        // compares child indexes with it.
        PrefKeys.AppLocale.values().forEachIndexed { index, lang ->
            val itemView = inflater.inflate(R.layout.item_language_setting, binding.rootLayout, false)
            var missingId = 2131362042
            // The first id is only checked for presence. If any lookup here fails, the exception
            // below names that view.
            if (ViewBindings.findChildViewById<View>(itemView, 2131362042) != null) {
                missingId = R.id.selected
                val selected = ViewBindings.findChildViewById<ImageView>(itemView, R.id.selected)
                if (selected != null) {
                    missingId = R.id.textLanguage
                    val textLanguage = ViewBindings.findChildViewById<TextView>(itemView, R.id.textLanguage)
                    if (textLanguage != null) {
                        val rootLayout = itemView as ConstraintLayout
                        textLanguage.text = getString(lang.languageResId)
                        textLanguage.contentDescription = lang.getAccessName(context)
                        // The current language gets a toast, the checkmark, the selected colour
                        // and the heavier font. Other rows hide the checkmark with INVISIBLE
                        // rather than GONE, so its space is kept.
                        if (selectedLanguage == lang) {
                            val label = "${context?.resources?.getString(R.string.selected)} ${
                                getString(
                                    lang.languageResId
                                )
                            }"
                            ToastUtils.show(context, label)
                            selected.visibility = View.VISIBLE
                            context?.let {
                                textLanguage.setTextColor(it.getColor(R.color.text_selected_color))
                            }
                            textLanguage.typeface =
                                context?.let { ResourcesCompat.getFont(it, R.font.archivo_black_regular) }
                        } else {
                            selected.visibility = View.INVISIBLE
                            context?.let {
                                textLanguage.setTextColor(it.getColor(R.color.text_color))
                            }
                            textLanguage.typeface = context?.let { ResourcesCompat.getFont(it, R.font.arimo_bold) }
                        }

                        // Each listener captures its own row's locale and index.
                        rootLayout.setOnClickListener(LanguageClickListener(lang, index))
                        rootLayout.importantForAccessibility =
                            ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
                        rootLayout.contentDescription = lang.getAccessName(context)
                        binding.containerLayout.addView(rootLayout)
                        // Moves on to the next locale. The throw below is reached only when a
                        // lookup above failed.
                        return@forEachIndexed
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + itemView.resources.getResourceName(missingId)
            )
        }
        // Created after the rows. onViewCreated runs before onResume, so the receiver exists by
        // the time it is registered.
        receiver = LanguageChangeReceiver()
    }

    /**
     * Handles a tap on one language row. A tap on the language that is already stored does
     * nothing.
     */
    private inner class LanguageClickListener(
        private val language: PrefKeys.AppLocale,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Saved before anything changes, so the receiver's error branch can roll back to it.
            previousLanguage = PrefKeys.getLocale(requireContext())
            if (language != previousLanguage) {
                val locName = previousLanguage.toString()
                val languageName = language.toString()
                // Logs the language_model event with from_language and to_language set to the
                // toString values of the old and new locale.
                val eventName =
                    FirebaseAnalyticsManager.getInstance().AnalyticsEvent(getString(R.string.language_model))
                eventName.putParam(getString(R.string.from_language), locName)
                eventName.putParam(getString(R.string.to_language), languageName)
                eventName.sendEvent()

                // The index and language are kept for the receiver's success branch, which
                // restyles the rows and applies the locale again.
                selectedIndex = position
                languageChangeListener?.showLoading()
                selectedLanguage = language
                activity?.apply {
                    selectedLanguage?.let {
                        // The topic and the locale are both switched before the service starts.
                        // The receiver's error branch undoes both.
                        AlertSoundPlayer.TopicManager.switchLanguageTopic(requireContext(),it.localName)
                        PrefKeys.setLocale(this, it)
                    }
                }
                val intent = Intent(context, LocationService::class.java)
                intent.putExtra("type", LocationService.TriggerType.Language.name)
                ContextCompat.startForegroundService(activity as Context, intent)
            }
        }
    }

    /**
     * Each flag is set when its request finishes, whether it succeeded or failed. Both are reset
     * just before the two requests are enqueued.
     */
    private var segmentsDone = false
    private var streetsDone = false

    private lateinit var selectedLanguage: PrefKeys.AppLocale

    /**
     * Called after each request finishes. Whichever order they arrive in, only the second
     * completion triggers the action.
     */
    private fun notifyIfLoaded() {
        if (segmentsDone && streetsDone) {
            // Posted to the UI thread so the restart on the language screen runs there, whichever
            // thread the callback arrived on.
            activity?.runOnUiThread(ActionRunnable(this, 6))
        }
    }

    /**
     * On success the data goes to SegmentsLoadTask, so the save runs off the main thread and the
     * flag is set only after saving. On error, segments are marked done at once so the streets
     * result can still complete the pair.
     */
    inner class SegmentsCallback : SegmentsRequestCallback {
        override fun onSuccess(data: SegmentsData) {
            SegmentsLoadTask().execute(data)
        }

        override fun onError(mhErrorData: MHErrorData?) {
            segmentsDone = true
            notifyIfLoaded()
        }
    }

    /**
     * doInBackground saves on a worker thread. onPostExecute then runs on the main thread and
     * completes the segments half.
     */
    private inner class SegmentsLoadTask : AsyncTask<SegmentsData, Void, Void>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: SegmentsData?): Void? {
            SegmentSync.saveSegments(appContext, params[0])
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            segmentsDone = true
            notifyIfLoaded()
        }
    }

    /**
     * Unlike segments, streets are saved directly inside the callback, on whatever thread delivers
     * it.
     */
    inner class StreetsCallback : StreetsRequestCallback {
        override fun onSuccess(data: StreetsFromServerData) {
            SegmentSync.saveStreets(appContext, data)
            streetsDone = true
            notifyIfLoaded()
        }

        override fun onError(mhErrorData: MHErrorData?) {
            streetsDone = true
            notifyIfLoaded()
        }
    }

    /**
     * Handles error_arrived broadcasts. A missing error_indication_key reads as false and is
     * treated as success.
     */
    private inner class LanguageChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isError = intent.getBooleanExtra("error_indication_key", false)
            // Error branch: the listener hides the loading view, the topic and locale captured in
            // onClick are restored, and a popup is shown.
            if (isError) {
                languageChangeListener?.hideLoading()
                previousLanguage?.apply {
                    AlertSoundPlayer.TopicManager.switchLanguageTopic(requireContext(),this.localName)
                    PrefKeys.setLocale(requireContext(), this)
                }
                val errorMsg = getString(R.string.error_language_msg)
                val errorPopup = ErrorPopup.newInstance(errorMsg)
                errorPopup.show(requireActivity().supportFragmentManager, "")
            } else {
                // Success is acted on only if a row with a new language was clicked on this
                // fragment instance. Otherwise the broadcast is ignored.
                if (selectedIndex != null) {
                    activity?.apply {
                        PrefKeys.setLocale(this, selectedLanguage!!)
                    }
                    val container = binding.containerLayout
                    // Restyles every row the way onViewCreated styles the current language, with
                    // the row at selectedIndex treated as current.
                    for (i in 0 until container.childCount) {
                        val itemView = container.getChildAt(i)

                        if (i == selectedIndex) {
                            itemView.findViewById<View>(R.id.selected).visibility = View.VISIBLE
                            val textcolor =
                                context.getColor(R.color.text_selected_color)
                            itemView.findViewById<TextView>(R.id.textLanguage)
                                .setTextColor(textcolor)
                            itemView.findViewById<TextView>(R.id.textLanguage).typeface =
                                ResourcesCompat.getFont(context, R.font.archivo_black_regular)
                        } else {
                            itemView.findViewById<View>(R.id.selected).visibility =
                                View.INVISIBLE
                            itemView.findViewById<TextView>(R.id.textLanguage)
                                .setTextColor(context.getColor(R.color.text_color))
                            itemView.findViewById<TextView>(R.id.textLanguage).typeface =
                                ResourcesCompat.getFont(context, R.font.arimo_bold)
                        }
                    }
                    requireActivity().apply {
                        // The observer is removed before new requests go out. notifyIfLoaded later
                        // restarts the app on this screen.
                        mainViewModel.removeSegmentsObserver(this)
                        segmentsDone = false
                        streetsDone = false
                        // The two requests have separate callbacks. Each ends by setting its own
                        // flag, so notifyIfLoaded acts once both are done, whether they succeeded
                        // or failed.
                        MHApplication.networkManager.enqueue(
                            SegmentsRequest(
                                requireContext(),
                                SegmentsCallback()
                            )
                        )
                        MHApplication.networkManager.enqueue(
                            StreetsRequest(
                                requireContext(),
                                StreetsCallback()
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Created in onViewCreated, registered in onResume and unregistered in onPause.
     */
    private lateinit var receiver: LanguageChangeReceiver
    /**
     * The inflater given to onCreateView, reused to inflate one row per locale.
     */
    private lateinit var inflater: LayoutInflater
}
