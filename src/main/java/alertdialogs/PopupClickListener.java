/*
 * Handles clicks on the alerts status screen. The mode fixed at construction chooses between
 * leaving the screen through the fragment's NavController and opening the shabat information
 * dialog built by ConfirmDialogFragment.Factory.
 */
package alertdialogs;

import kotlin.jvm.internal.Intrinsics;

import app.ui.ConfirmDialogFragment;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.priribex.meserhadash.R;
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
                AlertsStatusesFragment alertsFragment = this.fragment;
                // getClass() here and on the factory below only serves to throw
                // NullPointerException when the reference is null; its result is unused.
                alertsFragment.getClass();
                ConfirmDialogFragment.Factory factory = ConfirmDialogFragment.Factory;
                String header = alertsFragment.getString(R.string.shabat_info_title);
                Intrinsics.checkNotNullExpressionValue(header, "getString(...)");
                String activeText = alertsFragment.getString(R.string.shabat_info_text);
                Intrinsics.checkNotNullExpressionValue(activeText, "getString(...)");
                String yes = alertsFragment.getString(R.string.shabat_info_ok);
                Intrinsics.checkNotNullExpressionValue(yes, "getString(...)");
                factory.getClass();
                // The dialog gets three localized strings and null as its fourth string, whereas
                // the shabat confirmation in SwitchCheckListener passes a fourth string.
                ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.Factory.newInstance(R.drawable.confirm_icon_shabat, header, activeText, yes, null);
                // Shown on the parent fragment manager under the same "shabat_popup" tag that
                // SwitchCheckListener uses for its shabat confirmation.
                confirmDialogFragment.show(alertsFragment.getParentFragmentManager(), "shabat_popup");
        }
    }
}
