/*
 * Reacts to the user toggling one of the two switches on the alerts status screen. Mode 0 serves
 * the close switch (sleep) and any other mode serves the header switch (shabat), matching how
 * AlertsStatusBinder wires them. Turning a switch on does not enable anything here: it resets that
 * switch to off and opens a ConfirmDialogFragment with its own listener attached. Turning a switch
 * off calls MainViewModel straight away with the fragment's context to deactivate the matching
 * state.
 */
package alertdialogs;

import kotlin.jvm.internal.Intrinsics;

import app.ui.ConfirmDialogFragment;
import app.ui.MainViewModel;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;

import app.binding.StateViewBinding;

import com.priribex.meserhadash.R;
import com.priribex.meserhadash.ui.settings.alertsStatuses.AlertsStatusesFragment;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Fixed at construction; AlertsStatusBinder creates a new listener with the matching mode each
     * time it re-attaches one.
     */
    public final int mode;
    public final AlertsStatusesFragment fragment;

    public SwitchCheckListener(AlertsStatusesFragment alertsStatusesFragment, int mode) {
        this.mode = mode;
        this.fragment = alertsStatusesFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.mode) {
            case 0:
                AlertsStatusesFragment alertsFragment = this.fragment;
                if (z) {
                    StateViewBinding viewBinding = alertsFragment.binding;
                    Intrinsics.checkNotNull(viewBinding);
                    ((Switch) viewBinding.closeView).setChecked(false);
                    ConfirmDialogFragment.Factory factory = ConfirmDialogFragment.Factory;
                    String header = alertsFragment.getString(R.string.sleep_confirm_title);
                    Intrinsics.checkNotNullExpressionValue(header, "getString(...)");
                    String message = alertsFragment.getString(R.string.sleep_confirm_text);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    String yes = alertsFragment.getString(R.string.sleep_confirm_yes);
                    Intrinsics.checkNotNullExpressionValue(yes, "getString(...)");
                    factory.getClass();
                    ConfirmDialogFragment newInstance = ConfirmDialogFragment.Factory.newInstance(R.drawable.confirm_icon_sleep, header, message, yes, null);
                    // Only the sleep dialog sets showSleepTime, and only it receives a listener
                    // that also holds the dialog instance itself.
                    newInstance.showSleepTime = true;
                    TimedAlertsListener listener = new TimedAlertsListener(alertsFragment, newInstance);
                    newInstance.listener = listener;
                    newInstance.show(alertsFragment.getParentFragmentManager(), "sleep_popup");
                } else {
                    MainViewModel model = alertsFragment.mainViewModel;
                    // mainViewModel must be assigned before the user switches sleep off; otherwise
                    // this throws UninitializedPropertyAccessException naming the property.
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
                        throw null;
                    }
                    Context context = alertsFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    // Turning sleep off passes -1 for both numeric arguments, while turning it on
                    // goes through the dialog instead.
                    model.setSleepActive(context, false, -1, -1);
                }
                return;
            default:
                alertsFragment = this.fragment;
                if (z) {
                    StateViewBinding viewBinding = alertsFragment.binding;
                    Intrinsics.checkNotNull(viewBinding);
                    ((Switch) viewBinding.headerView).setChecked(false);
                    ConfirmDialogFragment.Factory factory = ConfirmDialogFragment.Factory;
                    String header = alertsFragment.getString(R.string.shabat_confirm_title);
                    Intrinsics.checkNotNullExpressionValue(header, "getString(...)");
                    String activeText = alertsFragment.getString(R.string.shabat_confirm_text);
                    Intrinsics.checkNotNullExpressionValue(activeText, "getString(...)");
                    String yes = alertsFragment.getString(R.string.shabat_confirm_yes);
                    Intrinsics.checkNotNullExpressionValue(yes, "getString(...)");
                    // This fourth string is passed to the dialog, where the sleep dialog passes
                    // null.
                    String no = alertsFragment.getString(R.string.shabat_confirm_no);
                    factory.getClass();
                    ConfirmDialogFragment newInstance = ConfirmDialogFragment.Factory.newInstance(R.drawable.confirm_icon_shabat, header, activeText, yes, no);
                    // EnableAlertsListener gets only the fragment, not the dialog instance.
                    newInstance.listener = new EnableAlertsListener(alertsFragment);
                    newInstance.show(alertsFragment.getParentFragmentManager(), "shabat_popup");
                } else {
                    MainViewModel model = alertsFragment.mainViewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
                        throw null;
                    }
                    Context context = alertsFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    // Turning shabat off needs only the context and false, with no numeric
                    // arguments.
                    model.setShabatActive(context, false);
                }
        }
    }
}
