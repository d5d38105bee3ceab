package onboarding

import android.view.View
import com.priribex.meserhadash.ui.onboarding.OnboardingStepDialog
import com.priribex.meserhadash.ui.views.PagerDots.PagerStep

/**
 * The step dialog's three buttons, told apart by kind: 0 the underlined text, 1 the blue button,
 * 2 the back button. Each closes the dialog and tells the host. In the location dialog (Step2)
 * both the text and the button ask for the location again; in the notification dialog the text
 * skips notifications and the button allows them.
 */
class StepClickListener(val dialog: OnboardingStepDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // the host activity, which the dialog also takes as its listener
        val listener = dialog.activity as OnboardingStepDialog.StepDialogListener?
        dialog.dismiss()
        when (kind) {
            0 -> if (dialog.stepNumber == PagerStep.Step2) listener?.onOpenSettings() else listener?.onClose()
            1 -> if (dialog.stepNumber == PagerStep.Step2) listener?.onOpenSettings() else listener?.onContinue()
            else -> listener?.onBack()
        }
    }
}
