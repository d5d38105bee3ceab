/*
 * Builds the sleep length picker dialog from timeUnit, which must be set before the dialog is
 * created. The picker starts at the stored pick. The OK and close views each get a
 * SleepPickerClickListener, told apart by 0 or 1. The binding is kept in a public field so code
 * outside onCreateDialog can read the picker.
 */
package app.volume

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.util2.SleepPrefs
import com.priribex.meserhadash.R

/**
 * Picks the hours (the picker's value) or the minutes (one of MINUTES, by index) of sleep mode;
 * SleepPickerClickListener hands the pick to onTimeSelected and stores it.
 */
class SleepTimeDialog : DialogFragment() {
    enum class TimeUnit { Hours, Minutes }

    class Binding(@JvmField val root: View, @JvmField val numberPicker: NumberPicker)

    @JvmField
    var timeUnit = TimeUnit.Hours

    @JvmField
    var onTimeSelected: Function2<String, Int, Unit> = { _, _ -> }

    @JvmField
    var binding: Binding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = layoutInflater.inflate(R.layout.sleep_time_dialog, null)
        val picker = root.findViewById<NumberPicker>(R.id.sleep_number_picker)
        val prefs = SleepPrefs.getPrefs(requireContext())
        if (timeUnit == TimeUnit.Hours) {
            picker.minValue = 0
            picker.maxValue = MAX_HOURS
            // With no stored hour the picker shows 1, and a stored value outside 0 to 12 is
            // clamped, so 15 shows as 12.
            picker.value = prefs.getInt("sleep_hour", 1).coerceIn(0, MAX_HOURS)
        } else {
            picker.minValue = 0
            picker.maxValue = MINUTES.size - 1
            picker.displayedValues = MINUTES
            // The stored minute is matched as text against MINUTES: 30 gives index 2, while 20 is
            // not found, gives -1, and falls back to index 0.
            picker.value = MINUTES.indexOf(prefs.getInt("sleep_minute", 0).toString()).coerceAtLeast(0)
        }
        binding = Binding(root, picker)
        root.findViewById<View>(R.id.sleep_picker_ok).setOnClickListener(SleepPickerClickListener(this, 0))
        root.findViewById<View>(R.id.sleep_picker_close).setOnClickListener(SleepPickerClickListener(this, 1))
        return AlertDialog.Builder(requireContext()).setView(root).create()
    }

    companion object {
        private const val MAX_HOURS = 12
        private val MINUTES = arrayOf("0", "15", "30", "45")
    }
}
