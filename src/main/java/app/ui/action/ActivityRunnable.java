/*
 * Loads all offline locations from the app database off the UI thread and keeps only those with
 * both latitude and longitude. Action 0 also collects each kept location's time and posts the
 * locations and times to UiRunnable on the activity's UI thread. Any other action posts just the
 * filtered list to DeferredTask with the value 4.
 */
package app.ui.action;

import kotlin.jvm.internal.Ref.ObjectRef;

import adapters.DeferredTask;

import com.priribex.meserhadash.MHApplication;
import com.priribex.meserhadash.data.register_location.OfflineLocation;
import com.priribex.meserhadash.ui.offlineLocation.OfflineMapActivity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityRunnable implements Runnable {
    public final int action;
    public final OfflineMapActivity activity;

    public ActivityRunnable(OfflineMapActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        OfflineMapActivity activity = this.activity;
        switch (action) {
            case 0:
                List<OfflineLocation> locations = MHApplication.Helper.getDatabase().offlineLocationDao().getAll();
                // The time strings travel to UiRunnable inside an ObjectRef, which reads its
                // element as the spinner items.
                ObjectRef valueRef = new ObjectRef();
                valueRef.element = new ArrayList();
                List<OfflineLocation> located = new ArrayList<>();

                for (OfflineLocation offlineLocation : locations) {
                    // Only locations with both latitude and longitude are passed on, each with its
                    // time, so a spinner position is an index into the passed list.
                    if (offlineLocation.getLatitude() != null && offlineLocation.getLongitude() != null) {
                        ((ArrayList) valueRef.element).add(offlineLocation.getTime());
                        located.add(offlineLocation);
                    }
                }
                // Only the UI work is posted; the database read above stays on the calling thread.
                activity.runOnUiThread(new UiRunnable(activity, 0, located, valueRef));
                break;
            default:
                List<OfflineLocation> allLocations = MHApplication.Helper.getDatabase().offlineLocationDao().getAll();
                // The same located list as action 0, which the spinners' positions index.
                allLocations.removeIf(location -> location.getLatitude() == null || location.getLongitude() == null);
                activity.runOnUiThread(new DeferredTask(activity, allLocations, 4));
        }
    }
}
