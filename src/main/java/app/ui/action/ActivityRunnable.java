package app.ui.action;

import app.internal.ValueRef;

import adapters.DeferredTask;

import com.priribex.meserhadash.MHApplication;
import com.priribex.meserhadash.data.register_location.OfflineLocation;
import com.priribex.meserhadash.ui.offlineLocation.OfflineMapActivity;

import java.util.ArrayList;

/**
 * Both branches read every offline location and then pass the results to runOnUiThread, so the
 * view work runs on the UI thread.
 */
public final class ActivityRunnable implements Runnable {
    public final int action;
    public final OfflineMapActivity activity;

    public ActivityRunnable(OfflineMapActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        OfflineMapActivity activity = this.activity;
        switch (action) {
            case 0:
                int i = OfflineMapActivity.DEFAULT_START;
                MHApplication.companion.getClass();
                ArrayList<OfflineLocation> locations = MHApplication.Companion.getDatabase().offlineLocationDao().getAll();
                ValueRef valueRef = new ValueRef();
                valueRef.value = new ArrayList();

                for (OfflineLocation offlineLocation : locations) {
                    // Only locations with both latitude and longitude add a time to the list, but
                    // the full locations list is still passed on. UiRunnable sizes its range from
                    // the filtered list.
                    if (offlineLocation.getLatitude() != null && offlineLocation.getLongitude() != null) {
                        ((ArrayList) valueRef.value).add(offlineLocation.getTime());
                    }
                }
                activity.runOnUiThread(new UiRunnable(activity, 0, locations, valueRef));
                break;
            default:
                MHApplication.companion.getClass();
                ArrayList<OfflineLocation> allLocations = MHApplication.Companion.getDatabase().offlineLocationDao().getAll();
                activity.runOnUiThread(new DeferredTask(activity, allLocations, 4));
        }
    }
}
