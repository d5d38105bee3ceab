/*
 * Routes clicks from many screens through one View.OnClickListener, choosing the action by the
 * integer kind given at construction. Each kind expects a specific type for target and casts it on
 * every click, so a kind paired with the wrong target compiles but throws ClassCastException only
 * when the view is tapped. The dispatcher keeps no state of its own: every action reads or changes
 * fields, settings or navigation owned by the target. For example, TitledInstructionsView
 * registers kind 0 with itself as target, and the click flips that view's expanded flag.
 */
package alert

import adapters.AlertsAdapter
import app.util2.AlertSettings
import app.util2.AppConstants
import app.util2.FirebaseAnalyticsManager
import app.util2.PrefKeys
import areas.AreasAdapter
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity
import com.priribex.meserhadash.ui.alerts.AlertsFragment
import com.priribex.meserhadash.ui.main.MainActivity
import com.priribex.meserhadash.ui.portal.PortalFragment
import com.priribex.meserhadash.ui.settings.SelectLanguageFragment
import com.priribex.meserhadash.ui.settings.SettingTermsOfUseFragment
import com.priribex.meserhadash.ui.settings.valume.FlashlightAlertHolder
import com.priribex.meserhadash.ui.settings.valume.VibrationCheckboxHolder
import com.priribex.meserhadash.ui.settings.valume.VolumeHolder
import com.priribex.meserhadash.ui.views.LocationCustomEditText
import androidx.navigation.fragment.NavHostFragment
import network.ResponseObserver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

/**
 * The target and kind pair is fixed for the life of the listener, so a view that needs a different
 * action must be given a new ClickDispatcher.
 */
class ClickDispatcher(val target: Any, val kind: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        // Kinds 0 through 10 each have a branch, and every other value falls through to the
        // LocationCustomEditText branch at the end.
        when (kind) {
            0 -> {
                // TitledInstructionsView click
                val view = target as TitledInstructionsView
                val binding = view.binding
                // The flag is read before any change, so this branch runs when the section is
                // currently open. It hides the list and shows the down arrow; the other branch
                // shows the list and the up arrow. The flag is flipped only after the views are
                // updated.
                if (view.expanded) {
                    (binding.secondaryView as TextView).contentDescription =
                        view.titleStr + " " + view.context.getString(R.string.collapse)
                    (binding.certificates as LinearLayout).visibility = View.GONE
                    (binding.query as ImageView).setImageResource(R.drawable.down_arrow)
                } else {
                    (binding.secondaryView as TextView).contentDescription =
                        view.titleStr + " " + view.context.getString(R.string.expand)
                    (binding.certificates as LinearLayout).visibility = View.VISIBLE
                    (binding.query as ImageView).setImageResource(R.drawable.arrow_up)
                }
                view.expanded = !view.expanded
            }

            1 -> {
                // AlertsFragment: log the click and open the localized info page
                val fragment = target as AlertsFragment
                val analytics = FirebaseAnalyticsManager.getInstance()
                // The event is built and sent before the page opens, so it is recorded even when
                // the viewer cannot be started.
                val event = analytics.AnalyticsEvent(fragment.getString(R.string.event_alerts_info_click))
                val paramKey = fragment.getString(R.string.param_click_source)
                val paramValue = fragment.getString(R.string.value_alerts_map)
                event.putParam(paramKey, paramValue)
                event.sendEvent()
                val logic = fragment.logic
                val localWeb = PrefKeys.getLocale(logic.context)?.localWeb ?: ""
                // Replaces the "<Lang>" placeholder with the locale's localWeb code, for example
                // "ar" when that locale is stored. With no stored locale the placeholder is simply
                // removed.
                val url = AppConstants.INFO_PAGE_URL.replace("<Lang>", localWeb)
                // Any failure to start a viewer for the URL is caught and ignored, such as when no
                // app handles ACTION_VIEW, so the click just ends.
                try {
                    logic.fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Throwable) {
                }
            }

            2 -> {
                // AlertsAdapter loadMore click
                val callback = (target as AlertsAdapter).callback!!
                // The page count grows even when there is no data yet. The list is redrawn from
                // the alerts already held, so nothing new is fetched; if the source or its value
                // is null, only the counter changes.
                callback.pageCount++
                callback.source?.alertsLiveData?.value?.let { callback.showAlerts(it) }
            }

            3 -> {
                // MainActivity setShabatActive(false)
                val activity = target as MainActivity
                activity.viewModel.setShabatActive(activity, false)
            }

            4 -> {
                // PortalFragment: reload articles
                val logic = (target as PortalFragment).adapter
                // The loading state is shown before the request starts. The observer is tied to
                // hostFragment's lifecycle, so it stops getting results once that fragment is
                // destroyed.
                logic.portalFragment.startLoading()
                logic.viewModel.loadArticles(logic.context)
                    .observe(
                        logic.hostFragment,
                        ResponseObserver(logic.ArticlesObserver())
                    )
            }

            5 -> {
                // SelectLanguageFragment back
                NavHostFragment.findNavController(target as SelectLanguageFragment).navigateUp()
            }

            6 -> {
                // SettingTermsOfUseFragment back
                NavHostFragment.findNavController(target as SettingTermsOfUseFragment).navigateUp()
            }

            7 -> {
                // AreasAdapter: open AddLocationActivity
                val listener = (target as AreasAdapter).listener!!
                // The result returns to listener.fragment with this request code, so whatever code
                // handles that result must use the same number.
                listener.fragment.startActivityForResult(
                    Intent(listener.fragment.activity, AddLocationActivity::class.java),
                    9655
                )
            }

            8 -> {
                // FlashlightAlertHolder showSelected
                val holder = target as FlashlightAlertHolder
                holder.showSelected()
                holder.listener?.onSelected()
            }

            9 -> {
                // VibrationCheckboxHolder toggle
                val holder = target as VibrationCheckboxHolder
                // Vibration is stored per area, so this reads and writes the setting only for
                // holder.selectedArea.
                val isEnabled = AlertSettings.isVibrationEnabled(
                    holder.context,
                    holder.selectedArea
                )
                if (isEnabled) {
                    holder.showOff()
                    AlertSettings.setVibrationEnabled(
                        holder.context,
                        holder.selectedArea,
                        false
                    )
                } else {
                    // Turning vibration on also gives a preview: a single 3000 ms pulse at default
                    // amplitude, tagged as an alarm. Turning it off gives no feedback pulse.
                    holder.showOn()
                    AlertSettings.setVibrationEnabled(
                        holder.context,
                        holder.selectedArea,
                        true
                    )
                    val context = holder.context
                    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    val attributes = AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build()
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            3000,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        ), attributes
                    )
                }
            }

            10 -> {
                // VolumeHolder select
                val holder = target as VolumeHolder
                holder.select()
                holder.listener?.onSelected()
            }

            else -> {
                // LocationCustomEditText clear field
                val editText = target as LocationCustomEditText
                val binding = editText.binding
                (binding.fieldEditText as AppCompatEditText).setText("")
                editText.requestFocusFromTouch()
            }
        }
    }
}
