/*
 * Converts a sleep duration picked in the confirm dialog into a wall-clock end time and passes it
 * to the view model; cancelling turns sleep off and passes -1 for both hour and minute.
 */
package alertdialogs

import app.ui.ConfirmDialogFragment
import com.priribex.meserhadash.ui.settings.alertsStatuses.AlertsStatusesFragment
import java.util.Calendar

class TimedAlertsListener(
    private val fragment: AlertsStatusesFragment,
    private val dialog: ConfirmDialogFragment
) :
    ConfirmDialogFragment.DialogListener {
    override fun onConfirm() {
        val hoursToSleep = dialog.sleepHour
        val minutesToSleep = dialog.sleepMinute
        val userPickedTime = Calendar.getInstance()
        userPickedTime.add(Calendar.HOUR_OF_DAY, hoursToSleep)
        userPickedTime.add(Calendar.MINUTE, minutesToSleep)
        // Only the hour and minute of the sum are kept, so the date is dropped: at 22:30 with 3
        // hours and 45 minutes picked, the stored end time is 2:15.
        val hoursToSleepTime = userPickedTime[Calendar.HOUR_OF_DAY]
        val minutesToSleepTime = userPickedTime[Calendar.MINUTE]
        fragment.mainViewModel.setSleepActive(
            fragment.requireContext(),
            true,
            hoursToSleepTime,
            minutesToSleepTime
        )
    }

    override fun onCancel() {
        fragment.mainViewModel.setSleepActive(fragment.requireContext(), false, -1, -1)
    }
}
