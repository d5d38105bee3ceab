/*
 * Copies observed values into the alerts status screen's view binding, and the constructor's mode
 * picks the target: 0 expects a Boolean for the header switch, 1 a Boolean for the close switch
 * and footer, and anything else a String for the title. Before each setChecked, the switch's check
 * listener is removed, and a new SwitchCheckListener is attached afterwards. This way, updates
 * coming from observed data do not run that listener's confirm-dialog or view-model logic.
 */
package alertdialogs;

import kotlin.jvm.internal.Intrinsics;

import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.binding.StateViewBinding;

import com.priribex.meserhadash.ui.settings.alertsStatuses.AlertsStatusesFragment;

public final class AlertsStatusBinder implements Observer {

    /**
     * Selects the branch in onChanged, and each branch casts the value to one type, so a value of
     * another type throws ClassCastException.
     */
    public final int mode;
    public final AlertsStatusesFragment fragment;

    public AlertsStatusBinder(AlertsStatusesFragment alertsStatusesFragment, int mode) {
        this.mode = mode;
        this.fragment = alertsStatusesFragment;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean switchOn;
        StateViewBinding view;
        SwitchCheckListener listener;
        switch (this.mode) {
            case 0:
                switchOn = (Boolean) value;
                // The binding is read again before each step and checkNotNull throws if it is
                // null, so this observer must only fire while the fragment's views exist.
                view = this.fragment.binding;
                Intrinsics.checkNotNull(view);
                ((Switch) view.headerView).setOnCheckedChangeListener(null);
                view = this.fragment.binding;
                Intrinsics.checkNotNull(view);
                ((Switch) view.headerView).setChecked(switchOn.booleanValue());
                view = this.fragment.binding;
                Intrinsics.checkNotNull(view);
                // The header switch gets listener mode 1, which runs the shabat confirmation flow.
                listener = new SwitchCheckListener(this.fragment, 1);
                ((Switch) view.headerView).setOnCheckedChangeListener(listener);
                return;
            case 1:
                switchOn = (Boolean) value;
                view = this.fragment.binding;
                Intrinsics.checkNotNull(view);
                ((Switch) view.closeView).setOnCheckedChangeListener(null);
                view = this.fragment.binding;
                Intrinsics.checkNotNull(view);
                ((Switch) view.closeView).setChecked(switchOn.booleanValue());
                view = this.fragment.binding;
                Intrinsics.checkNotNull(view);
                // 0 and 8 are View.VISIBLE and View.GONE, so the footer is shown only while this
                // switch is on.
                int visibility = switchOn.booleanValue() ? 0 : 8;
                ((ConstraintLayout) view.footerView).setVisibility(visibility);
                view = this.fragment.binding;
                Intrinsics.checkNotNull(view);
                // The close switch gets listener mode 0, the sleep confirmation flow.
                listener = new SwitchCheckListener(this.fragment, 0);
                ((Switch) view.closeView).setOnCheckedChangeListener(listener);
                return;
            default:
                String text = (String) value;
                view = this.fragment.binding;
                Intrinsics.checkNotNull(view);
                view.titleText.setText(text);
                return;
        }
    }
}
