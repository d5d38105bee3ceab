package com.priribex.meserhadash.ui.settings

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.priribex.meserhadash.R

/**
 * Opens the screen of a settings row, by the row's number in SettingsFragment: 0 alerts statuses,
 * 1 contact, 2 about, 3 my areas, 4 terms of use, 5 language, 6 alert sounds.
 */
class SettingsRowClickListener(private val fragment: SettingsFragment, private val row: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        NavHostFragment.findNavController(fragment).navigate(DESTINATIONS[row])
    }

    companion object {
        private val DESTINATIONS = intArrayOf(
            R.id.nav_alerts_statuses, R.id.nav_contact, R.id.nav_about, R.id.nav_areas,
            R.id.nav_terms, R.id.nav_language, R.id.nav_volume
        )
    }
}
