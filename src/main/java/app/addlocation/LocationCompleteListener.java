package app.addlocation;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.location.Location;

import androidx.car.app.IStartCarApp;
import androidx.car.app.notification.CarAppNotificationBroadcastReceiver;
import androidx.car.app.utils.RemoteUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity;

/**
 * Used in two roles. As a RemoteCall, owner is an IStartCarApp and extra the Intent to start. As a
 * task listener, owner is the AddLocationViewModel and extra the AddLocationActivity.
 */
public final class LocationCompleteListener implements OnCompleteListener<Location>, RemoteUtils.RemoteCall {
    public final Object owner;
    public final Object extra;

    public LocationCompleteListener(Object owner, Object extra) {
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final Object call() {
        int ignored = CarAppNotificationBroadcastReceiver.a;
        ((IStartCarApp) owner).startCarApp((Intent) extra);
        return null;
    }

    @Override
    public final void onComplete(Task<Location> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed task or a null result leaves lastLocation as it was and starts no task.
        if (task.isSuccessful() && task.getResult() != null) {
            Location result = (Location) task.getResult();
            AddLocationViewModel viewModel = (AddLocationViewModel) owner;
            viewModel.lastLocation = result;
            if (result != null) {
                result.getLatitude();
            }
            Location lastLocation = viewModel.lastLocation;
            if (lastLocation != null) {
                lastLocation.getLongitude();
            }
            // Process the received location in the background
            viewModel.new LocationTask((AddLocationActivity) extra).execute(new Location[]{viewModel.lastLocation});
        }
    }
}
