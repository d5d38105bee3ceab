/*
 * Reacts to the time-range spinner. It ignores the spinner's first call, then stores the chosen
 * range on the fragment, clears the map overlays and reloads either the map or the alerts list.
 */
package com.priribex.meserhadash.ui.alerts

import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class TimeFilterSelectedListener(private val fragment: AlertsFragment) : AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // nothing
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The spinner's own first call only sets initialSelectionSkipped and leaves the range
        // and map untouched.
        if (!fragment.initialSelectionSkipped) {
            fragment.initialSelectionSkipped = true
            return
        }
        fragment.clearMapOverlays()

        // Positions 0 to 2 map to now, last day and last week, and any other position means two
        // weeks. The range is set before reloading because filterAlerts reads it from the
        // fragment.
        fragment.timeRange = when (position) {
            0 -> AlertsLogic.TimeRange.NOW
            1 -> AlertsLogic.TimeRange.LAST_DAY
            2 -> AlertsLogic.TimeRange.LAST_WEEK
            else -> AlertsLogic.TimeRange.LAST_TWO_WEEK
        }

        with(fragment) {
            // When topGroup is visible, the map is rebuilt through InitMapCoroutine in the owner's
            // lifecycle scope. Otherwise observeAlerts re-runs the list filtering with the new
            // range.
            if (binding.topGroup.visibility == View.VISIBLE) {
                logic.owner.lifecycleScope.launch {
                    InitMapCoroutine(logic).run()
                }
            } else {
                logic.observeAlerts()
            }
        }
    }
}
