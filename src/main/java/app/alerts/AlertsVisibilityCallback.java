/*
 * Kotlin one-argument callback that receives a Boolean and acts on an alerts screen, with the
 * variant choosing the action. Variant 0 hides the binding's card view when the value is true and
 * shows it when false. Every other variant ignores the value and recomputes the card margin, and
 * all variants return Unit.
 */
package app.alerts;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.cardview.widget.CardView;

import app.binding.MapScreenBinding;

import com.priribex.meserhadash.ui.alerts.AlertsFragment;

import kotlin.Unit;

public final class AlertsVisibilityCallback implements Function1 {
    // selects which action invoke() performs
    public final int variant;
    public final AlertsFragment fragment;

    public AlertsVisibilityCallback(AlertsFragment alertsFragment, int variant) {
        this.variant = variant;
        this.fragment = alertsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast happens before the switch, so a non-Boolean argument fails for every variant; a
        // null passes the cast and fails only when variant 0 unboxes it.
        Boolean bool = (Boolean) obj;
        switch (this.variant) {
            case 0:
                boolean booleanValue = bool.booleanValue();
                AlertsFragment alertsFragment = this.fragment;
                if (booleanValue) {
                    MapScreenBinding mapScreenBinding = alertsFragment.binding;
                    // An unset binding raises Kotlin's uninitialized-property exception, so the
                    // throw null after it is never reached.
                    if (mapScreenBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((CardView) mapScreenBinding.cardView).setVisibility(View.INVISIBLE);
                } else {
                    MapScreenBinding mapScreenBinding2 = alertsFragment.binding;
                    if (mapScreenBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((CardView) mapScreenBinding2.cardView).setVisibility(View.VISIBLE);
                }
                return Unit.INSTANCE;
            case 1:
                this.fragment.updateCardMargin();
                return Unit.INSTANCE;
            default:
                this.fragment.updateCardMargin();
                return Unit.INSTANCE;
        }
    }
}
