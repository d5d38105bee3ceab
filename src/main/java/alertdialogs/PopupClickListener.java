package alertdialogs;

import kotlin.jvm.internal.Intrinsics;

import app.ui.ConfirmDialogFragment;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.priribex.meserhadash.ui.settings.alertsStatuses.AlertsStatusesFragment;

/**
 * Click handler for the alerts-status screen. Mode 0 navigates up from the fragment, and any other
 * mode shows a confirmation dialog.
 */
public final class PopupClickListener implements View.OnClickListener {

    public final int mode;
    public final AlertsStatusesFragment fragment;

    public PopupClickListener(AlertsStatusesFragment alertsStatusesFragment, int mode) {
        this.mode = mode;
        this.fragment = alertsStatusesFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                NavHostFragment.findNavController(this.fragment).navigateUp();
                return;
            default:
                AlertsStatusesFragment alertsStatusesHandler = this.fragment;
                alertsStatusesHandler.getClass();
                ConfirmDialogFragment.Factory factory = ConfirmDialogFragment.Factory;
                String header = alertsStatusesHandler.getString(2131886462);
                Intrinsics.checkNotNullExpressionValue(header, "getString(...)");
                String activeText = alertsStatusesHandler.getString(2131886461);
                Intrinsics.checkNotNullExpressionValue(activeText, "getString(...)");
                String yes = alertsStatusesHandler.getString(2131886459);
                Intrinsics.checkNotNullExpressionValue(yes, "getString(...)");
                factory.getClass();
                // Unlike SwitchCheckListener, no listener is assigned to this dialog, and null is
                // passed as the last text. It reuses the "shabat_popup" tag.
                ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.Factory.newInstance(2131230933, header, activeText, yes, null);
                confirmDialogFragment.show(alertsStatusesHandler.getParentFragmentManager(), "shabat_popup");
        }
    }
}
