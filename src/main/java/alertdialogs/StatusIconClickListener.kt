/*
 * Handles a tap on a status icon. Mode 0 hands the click to PopupClickListener with kind 1. Any
 * other mode shows a confirm dialog with the sleep icon, title and text and a single OK button,
 * tagged "sleep_info".
 */
package alertdialogs

import android.view.View
import app.ui.ConfirmDialogFragment
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.settings.alertsStatuses.AlertsStatusesFragment

/** The status icons of the alerts statuses screen: 0 Shabbat mode, 1 sleep mode; each explains its mode. */
class StatusIconClickListener(private val fragment: AlertsStatusesFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (mode == 0) {
            PopupClickListener(fragment, 1).onClick(v)
        } else {
            // Any mode other than 0 reaches this branch, not only 1. The dialog is shown on the
            // fragment's parent fragment manager.
            ConfirmDialogFragment.newInstance(
                R.drawable.confirm_icon_sleep, fragment.getString(R.string.sleep_info_title),
                fragment.getString(R.string.sleep_info_text), fragment.getString(android.R.string.ok), null
            ).show(fragment.parentFragmentManager, "sleep_info")
        }
    }
}
