/*
 * Handles the buttons of the sleep-time dialog, which are told apart by the action code. The
 * confirming action reads the dialog's number picker according to its time unit. It passes a label
 * and the number to the dialog's onTimeSelected callback, saves the number in SleepPrefs and
 * dismisses the dialog. Any other action only dismisses it.
 */
package app.volume;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import app.util2.SleepPrefs;

import com.priribex.meserhadash.R;

import kotlin.NoWhenBranchMatchedException;

public final class SleepPickerClickListener implements View.OnClickListener {
    // 0 confirms the picked value; any other value just closes the dialog.
    public final int action;
    public final SleepTimeDialog dialog;

    public SleepPickerClickListener(SleepTimeDialog sleepTimeDialog, int i) {
        this.action = i;
        this.dialog = sleepTimeDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SleepTimeDialog sleepTimeDialog = this.dialog;
                // The unit is chosen by ordinal: 0 means hours and 1 means minutes. Any further
                // ordinal throws NoWhenBranchMatchedException, and the dialog is then not
                // dismissed.
                int ordinal = sleepTimeDialog.timeUnit.ordinal();
                Function2 onTimeSelected = sleepTimeDialog.onTimeSelected;
                if (ordinal == 0) {
                    SleepTimeDialog.Binding binding = sleepTimeDialog.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // For hours, the picker's value is itself the number of hours, with no lookup
                    // in the displayed values.
                    int value = binding.numberPicker.getValue();
                    onTimeSelected.invoke(value + " " + sleepTimeDialog.getString(R.string.Limud_alarm_hour), value);
                    SleepPrefs sleepPrefs = SleepPrefs.INSTANCE;
                    Context requireContext = sleepTimeDialog.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    sleepPrefs.getClass();
                    // apply() writes the preference asynchronously, so the dialog is dismissed
                    // without waiting for the disk write.
                    SleepPrefs.getPrefs(requireContext).edit().putInt("sleep_hour", value).apply();
                } else if (ordinal == 1) {
                    SleepTimeDialog.Binding binding = sleepTimeDialog.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String[] displayedValues = binding.numberPicker.getDisplayedValues();
                    SleepTimeDialog.Binding valueBinding = sleepTimeDialog.binding;
                    if (valueBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // For minutes, the picker's value is an index into its displayed strings,
                    // which are parsed as numbers. For example, index 2 of {"0","15","30"} gives
                    // 30. An entry that is not an integer makes parseInt throw
                    // NumberFormatException.
                    String str = displayedValues[valueBinding.numberPicker.getValue()];
                    Intrinsics.checkNotNullExpressionValue(str, "get(...)");
                    int parseInt = Integer.parseInt(str);
                    // The label joins the number, a space and the unit string resource, and the
                    // callback receives both the label and the plain number.
                    onTimeSelected.invoke(parseInt + " " + sleepTimeDialog.getString(R.string.Limud_alarm_minutes), parseInt);
                    SleepPrefs sleepPrefs2 = SleepPrefs.INSTANCE;
                    Context requireContext2 = sleepTimeDialog.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                    sleepPrefs2.getClass();
                    SleepPrefs.getPrefs(requireContext2).edit().putInt("sleep_minute", parseInt).apply();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                sleepTimeDialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
