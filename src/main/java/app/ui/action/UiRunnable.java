/*
 * Runs on the UI thread with results from ActivityRunnable. For action 0, it draws the located
 * entries on the map and fills both spinners with the same list of times. It selects the last time
 * in the shelter-type spinner and attaches a new ItemSelectedListener to each spinner. Every step
 * reads activity.binding again and throws if it is null. Any other action does nothing.
 */
package app.ui.action;

import app.binding.include.OfflineMapBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.priribex.meserhadash.ui.offlineLocation.OfflineMapActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * action 0 fills the offline map screen from ActivityRunnable's results.
 */
public final class UiRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final Object data;
    public final Object extra;

    public UiRunnable(Object target, int action, Object data, Object extra) {
        this.action = action;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        Object extra = this.extra;
        Object data = this.data;
        Object target = this.target;
        switch (this.action) {
            case 0:
                ObjectRef valueRef = (ObjectRef)extra;
                // The times list and data hold the same located entries, one time each.
                int size = ((ArrayList)valueRef.element).size();
                OfflineMapActivity activity = (OfflineMapActivity)target;
                // The range 0 to size covers every located entry; with 5 located entries,
                // showLocationsOnMap gets 0 and 5.
                activity.showLocationsOnMap((List)data, 0, size);
                ArrayAdapter arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, (List)valueRef.element);
                OfflineMapBinding binding = activity.binding;
                // Every binding check that fails ends in throwUninitializedPropertyAccessException. The throw
                // null after it is reached only if that call returns.
                if (binding != null) {
                    binding.spinnerOfflineLocation.setAdapter((SpinnerAdapter)arrayAdapter);
                    // Each spinner gets its own adapter, though both wrap the same times list.
                    ArrayAdapter arrayAdapter2 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, (List)valueRef.element);
                    OfflineMapBinding current = activity.binding;
                    if (current != null) {
                        current.spinnerOfflineShelterType.setAdapter((SpinnerAdapter)arrayAdapter2);
                        current = activity.binding;
                        if (current != null) {
                            // Selects the latest entry: 5 times gives position 4, while an empty
                            // list gives -1.
                            int last = ((ArrayList)valueRef.element).size() - 1;
                            current.spinnerOfflineShelterType.setSelection(last);
                            current = activity.binding;
                            if (current != null) {
                                // Each spinner gets its own new inner-class listener bound to the
                                // activity.
                                current.spinnerOfflineLocation.setOnItemSelectedListener(activity.new ItemSelectedListener());
                                current = activity.binding;
                                if (current != null) {
                                    current.spinnerOfflineShelterType.setOnItemSelectedListener(activity.new ItemSelectedListener());
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
        }
    }
}
