/*
 * Builds the dialog from the arguments that newInstance stores: the icon, header, body, and the
 * yes and no labels. A null no label hides that button. listener and showSleepTime are read when
 * the dialog is created, so the caller must set them before it is shown. The sleep hour and minute
 * start from SleepPrefs and are updated only in this fragment's fields, and nothing here writes
 * them back.
 */
package app.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.util2.SleepPrefs
import app.volume.SleepTimeDialog
import com.priribex.meserhadash.R

/**
 * A yes/no question with an icon. Yes calls listener.onConfirm, no (or cancelling) onCancel; with
 * showSleepTime it also shows the sleep length, hours and minutes, each picked in a SleepTimeDialog.
 */
class ConfirmDialogFragment : DialogFragment() {
    interface DialogListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * The listener lives only in this field and not in the arguments, so a fragment the system
     * recreates has no listener and its buttons only dismiss.
     */
    @JvmField
    var listener: DialogListener? = null

    @JvmField
    var showSleepTime = false
    /**
     * Both start at 0. When showSleepTime is on they are loaded from prefs, with 1 hour and 0
     * minutes as the defaults.
     */
    var sleepHour = 0
    var sleepMinute = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val view = layoutInflater.inflate(R.layout.confirm_dialog, null)
        view.findViewById<ImageView>(R.id.confirm_icon).setImageResource(args.getInt(ICON))
        view.findViewById<TextView>(R.id.confirm_header).text = args.getString(HEADER)
        view.findViewById<TextView>(R.id.confirm_text).text = args.getString(TEXT)
        view.findViewById<Button>(R.id.confirm_yes).apply {
            text = args.getString(YES)
            // The listener is called before dismiss, while the fragment is still attached.
            setOnClickListener { listener?.onConfirm(); dismiss() }
        }
        view.findViewById<Button>(R.id.confirm_no).apply {
            val no = args.getString(NO)
            if (no == null) visibility = View.GONE else text = no
            // dismiss does not call the fragment's onCancel, so this click reports onCancel only
            // once. Back or an outside touch reaches onCancel further down instead.
            setOnClickListener { listener?.onCancel(); dismiss() }
        }
        if (showSleepTime) {
            view.findViewById<View>(R.id.confirm_sleep_time).visibility = View.VISIBLE
            val prefs = SleepPrefs.getPrefs(requireContext())
            sleepHour = prefs.getInt("sleep_hour", 1)
            sleepMinute = prefs.getInt("sleep_minute", 0)
            bindSleepField(view.findViewById(R.id.confirm_sleep_hours), SleepTimeDialog.TimeUnit.Hours, sleepHour)
            bindSleepField(view.findViewById(R.id.confirm_sleep_minutes), SleepTimeDialog.TimeUnit.Minutes, sleepMinute)
        }
        return AlertDialog.Builder(requireContext()).setView(view).create()
    }

    private fun bindSleepField(field: TextView, unit: SleepTimeDialog.TimeUnit, value: Int) {
        val unitName = if (unit == SleepTimeDialog.TimeUnit.Hours) R.string.Limud_alarm_hour else R.string.Limud_alarm_minutes
        // For example, a value of 2 shows as "2", a space, then the unit string.
        field.text = value.toString() + " " + getString(unitName)
        field.setOnClickListener {
            val picker = SleepTimeDialog()
            picker.timeUnit = unit
            // The picker's label replaces the field's text, and the picked number goes to
            // whichever field matches unit.
            picker.onTimeSelected = { label: String, picked: Int ->
                field.text = label
                if (unit == SleepTimeDialog.TimeUnit.Hours) sleepHour = picked else sleepMinute = picked
            }
            // Using the child manager ties the picker to this dialog fragment.
            picker.show(childFragmentManager, "sleep_time")
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    companion object Factory {
        private const val ICON = "icon"
        private const val HEADER = "header"
        private const val TEXT = "text"
        private const val YES = "yes"
        private const val NO = "no"

        @JvmStatic
        fun newInstance(@DrawableRes icon: Int, header: String, text: String, yes: String, no: String?): ConfirmDialogFragment =
            ConfirmDialogFragment().apply {
                // A null no is stored as null, and that null later hides the no button.
                arguments = bundleOf(ICON to icon, HEADER to header, TEXT to text, YES to yes, NO to no)
            }
    }
}
