/*
 * Turns the confirm dialog's answer into the view model's Shabat flag: confirming sets it active,
 * cancelling sets it inactive, both with the fragment's context.
 */
package alertdialogs

import app.ui.ConfirmDialogFragment
import com.priribex.meserhadash.ui.settings.alertsStatuses.AlertsStatusesFragment

class EnableAlertsListener(private val fragment: AlertsStatusesFragment) :
    ConfirmDialogFragment.DialogListener {
    override fun onConfirm() {
        fragment.mainViewModel.setShabatActive(fragment.requireContext(), true)
    }

    override fun onCancel() {
        fragment.mainViewModel.setShabatActive(fragment.requireContext(), false)
    }
}
