/*
 * Handles checked changes for four screens, picking behaviour by mode and casting the fragment to
 * the type that mode expects, so a mismatched pair throws ClassCastException. Mode 0 switches the
 * alerts screen between list and map. Mode 1 saves the debug mute flag, and mode 2 feeds the
 * terms-of-use loading state. Any other value switches the areas screen between list and map.
 */
package app.alerts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.action.SettingsDialogFragment
import app.util2.AppLimits
import app.util2.PrefKeys
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.alerts.AlertsFragment
import com.priribex.meserhadash.ui.alerts.InitMapCoroutine
import com.priribex.meserhadash.ui.onboarding.TermsOfUseFragment
import com.priribex.meserhadash.ui.settings.areas.AreasFragment
import kotlinx.coroutines.launch

class CheckedChangeHandler(
    val fragment: Fragment,
    val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                val f = fragment as AlertsFragment
                if (isChecked) {
                    with(f.binding) {
                        listGroup.visibility = View.VISIBLE
                        topGroup.visibility = View.GONE
                        // While the middle group is hidden, the toggle gets a bottom margin of 20
                        // pixels, since layout margins are in pixels. Assigning layoutParams again
                        // makes the view lay itself out anew.
                        if (middleGroup.visibility == View.GONE) {
                            val lp = toggleView.layoutParams as ViewGroup.MarginLayoutParams
                            lp.bottomMargin = 20
                            toggleView.layoutParams = lp
                        }
                    }
                } else {
                    with(f.binding) {
                        // Going back to the map re-runs InitMapCoroutine behind the loading view,
                        // but only while the middle group is hidden.
                        if (middleGroup.visibility == View.GONE) {
                            f.showLoading()
                            with(f.logic) {
                                run {
                                    owner.lifecycleScope.launch {
                                        InitMapCoroutine(f.logic).run()
                                    }
                                }
                            }
                        }
                        topGroup.visibility = View.VISIBLE
                        listGroup.visibility = View.GONE
                    }
                }
            }

            1 -> {
                val f = fragment as SettingsDialogFragment
                val context = f.requireContext()
                // commit writes synchronously on this thread.
                val settings = context.getSharedPreferences(context.resources?.getString(R.string.prefs_file), Context.MODE_PRIVATE)
                val editor = settings?.edit()
                // The switch state is saved under mute_debug in the preferences file named by the
                // prefs_file string.
                editor?.putBoolean("mute_debug", isChecked)
                editor?.commit()
            }

            2 -> {
                val f = fragment as TermsOfUseFragment
                // Setting value directly works here because checked-change callbacks arrive on the
                // main thread.
                f.viewModel.loadingLiveData.value = isChecked
            }

            else -> {
                val f = fragment as AreasFragment
                if (isChecked) {
                    // When checked, the list shows and both the map and the add-area card are
                    // hidden.
                    f.binding.areasList.visibility = View.VISIBLE
                    f.mapView.visibility = View.GONE
                    f.binding.addAreaCard.visibility = View.GONE
                } else {
                    f.mapView.visibility = View.VISIBLE
                    val segments = PrefKeys.PrefsAccess.getSegmentList(f.requireContext())
                    // The add-area card shows only while fewer than AppLimits.MAX_SEGMENTS
                    // segments are saved. At or above the limit, it stays hidden.
                    if (segments.size < AppLimits.MAX_SEGMENTS) {
                        f.binding.addAreaCard.visibility = View.VISIBLE
                    } else {
                        f.binding.addAreaCard.visibility = View.GONE
                    }
                    f.binding.areasList.visibility = View.GONE
                    f.hideLoading()
                    // Posted to the main looper 10 ms later, so the areas are fitted on the map
                    // after the current callback returns, and the loading view hidden after that.
                    Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(f, 7), 10)
                }
            }
        }
    }
}
