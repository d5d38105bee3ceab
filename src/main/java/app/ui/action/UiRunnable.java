package app.ui.action;

import app.binding.include.DaoImpl;

import app.internal.Checks;
import app.internal.ValueRef;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.car.app.IOnDoneCallback;
import androidx.car.app.serialization.BundlerException;
import androidx.car.app.utils.RemoteUtils;

import com.priribex.meserhadash.ui.offlineLocation.OfflineMapActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * action 0 fills the offline map screen from ActivityRunnable's results. Any other value reports a
 * result to a car-app callback.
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
                int i = OfflineMapActivity.DEFAULT_START;
                ValueRef valueRef = (ValueRef)extra;
                // size comes from the filtered times list, not from data, which holds every
                // location.
                int size = ((ArrayList)valueRef.value).size();
                OfflineMapActivity activity = (OfflineMapActivity)target;
                activity.showLocationsOnMap((List)data, 0, size);
                ArrayAdapter arrayAdapter = new ArrayAdapter<>((Context)activity, android.R.layout.simple_spinner_item, (List)valueRef.value);
                DaoImpl binding = activity.binding;
                // Every binding check that fails ends in throwUninitialized("binding"). The throw
                // null after it is reached only if that call returns.
                if (binding != null) {
                    ((Spinner)binding.dao).setAdapter((SpinnerAdapter)arrayAdapter);
                    // The two spinners get separate adapters over the same times list.
                    ArrayAdapter arrayAdapter2 = new ArrayAdapter<>((Context)activity, android.R.layout.simple_spinner_item, (List)valueRef.value);
                    DaoImpl current = activity.binding;
                    if (current != null) {
                        ((Spinner)current.helper).setAdapter((SpinnerAdapter)arrayAdapter2);
                        current = activity.binding;
                        if (current != null) {
                            // The second spinner starts on the last time. With an empty list this
                            // is -1.
                            int last = ((ArrayList)valueRef.value).size() - 1;
                            ((Spinner)current.helper).setSelection(last);
                            current = activity.binding;
                            if (current != null) {
                                ((Spinner)current.dao).setOnItemSelectedListener((AdapterView.OnItemSelectedListener)activity.new ItemSelectedListener());
                                current = activity.binding;
                                if (current != null) {
                                    ((Spinner)current.helper).setOnItemSelectedListener((AdapterView.OnItemSelectedListener)activity.new ItemSelectedListener());
                                    return;
                                }
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                Checks.throwUninitialized("binding");
                throw null;
            default:
                try {
                    // Lets the checked BundlerException be caught below.
                    if (false) {
                        throw (BundlerException) null;
                    }
                    RemoteUtils.f((IOnDoneCallback)target, ((RemoteUtils.a_2)extra).a(), (String)data);
                } catch (BundlerException e) {
                    RemoteUtils.e((IOnDoneCallback)target, e, (String)data);
                } catch (RuntimeException e) {
                    RemoteUtils.e((IOnDoneCallback)target, e, (String)data);
                    throw new RuntimeException(e);
                }
        }
    }
}
