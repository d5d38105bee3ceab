package app.addlocation;

import kotlin.jvm.internal.Intrinsics;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity;

/**
 * The last-location task listener: owner is the AddLocationViewModel and extra the
 * AddLocationActivity. (Its car-app RemoteCall role, used only inside the car app library, is cut.)
 */
public final class LocationCompleteListener implements OnCompleteListener<Location> {
    public final Object owner;
    public final Object extra;

    public LocationCompleteListener(Object owner, Object extra) {
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onComplete(Task<Location> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed task or a null result leaves lastLocation as it was and starts no task.
        if (task.isSuccessful() && task.getResult() != null) {
            Location result = task.getResult();
            AddLocationViewModel viewModel = (AddLocationViewModel) owner;
            viewModel.lastLocation = result;
            // Process the received location in the background
            viewModel.new GeocodeTask((AddLocationActivity) extra).execute(new Location[]{viewModel.lastLocation});
        }
    }
}
