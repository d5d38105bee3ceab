/*
 * Shows a themed dialog built from a button-group layout whose views are wrapped in
 * ButtonGroupBinding. Once the view exists, it starts ActionRunnable on a background thread and,
 * only in debug builds, reveals the first button and wires the click and toggle handlers.
 */
package app.ui.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.alerts.ActionRunnable
import app.alerts.CheckedChangeHandler
import app.binding.ButtonGroupBinding
import app.util2.AlertSettings
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R

class SettingsDialogFragment : DialogFragment() {
    lateinit var binding: ButtonGroupBinding

    override fun getTheme() = R.style.AlertDialogCustom
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false; the dialog attaches the root itself.
        val root: View = inflater.inflate(R.layout.buttons_group, container, false)
        // Every view is required; the first missing one fails with its resource name
        binding = ButtonGroupBinding(
            root as ConstraintLayout,
            root.findViewById<Button>(
                R.id.button700
            ) ?: throw missingView(root, R.id.button700),

            root.findViewById<Button>(
                R.id.buttonAlertBackToTop
            ) ?: throw missingView(root, R.id.buttonAlertBackToTop),

            root.findViewById<ToggleButton>(
                R.id.notifyCheckbox
            ) ?: throw missingView(root, R.id.notifyCheckbox),

            root.findViewById<Button>(
                R.id.buttonCommuteSettings
            ) ?: throw missingView(root, R.id.buttonCommuteSettings),

            root.findViewById<TextView>(
                R.id.buttonAlertCancel
            ) ?: throw missingView(root, R.id.buttonAlertCancel),

            3
        )

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new thread is started on each view creation, given this fragment and 2.
        Thread(ActionRunnable(this, 2)).start()
        // The toggle is set from AlertSettings before its listener is attached, so loading the
        // state does not fire the handler. Outside debug builds, no handlers are attached.
        if (MHApplication.isDebug()) {
            binding.firstView.visibility = View.VISIBLE
            // The click handlers differ only by the integer: 0, 1 and 2 for the first, second and
            // fourth views.
            binding.firstView.setOnClickListener(FragmentClickListener(this, 0))
            (binding.thirdView as ToggleButton).isChecked = AlertSettings.isDebugMuted(requireContext())
            (binding.thirdView as ToggleButton).setOnCheckedChangeListener(CheckedChangeHandler(this, 1))
            binding.secondView.setOnClickListener(FragmentClickListener(this, 1))
            binding.fourthView.setOnClickListener(FragmentClickListener(this, 2))

        }
    }

    /**
     * getResourceName gives the full package:type/entry name and throws
     * Resources.NotFoundException for an unknown id.
     */
    private fun missingView(root: View, id: Int) =
        NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
}
