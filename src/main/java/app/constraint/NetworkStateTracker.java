/*
 * Follows the device's default network and publishes a NetworkState snapshot saying whether it is
 * connected, validated, metered and not roaming. startTracking registers one callback with
 * ConnectivityManager and stopTracking unregisters it. Callback events and readState both build
 * the snapshot through readNetworkState. The callback then passes it to setState, which drops
 * values that have not changed.
 */
package app.constraint;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import java.util.Objects;

import app.logging.Logger;
import app.state.NetworkState;
import app.task.TaskExecutor;

public final class NetworkStateTracker extends ConstraintTracker {
    public static final int DEFAULT_VALUE2 = 0;

    public final ConnectivityManager connectivityManager;
    public final NetworkStateCallback networkCallback;

    static {
        Logger.createTag("NetworkStateTracker");
    }

    public NetworkStateTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
        // One callback instance serves the tracker's whole lifetime, so unregisterNetworkCallback
        // receives the same object that was registered.
        this.networkCallback = new NetworkStateCallback();
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        this.connectivityManager = (ConnectivityManager) this.appContext.getSystemService("connectivity");
    }

    @Override
    public final Object readState() {
        return readNetworkState();
    }

    @Override
    public final void startTracking() {
        try {
            Logger.get().log();
            this.connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
        } catch (IllegalArgumentException | SecurityException e2) {
            // A registration failure is logged rather than thrown, so tracking stays off and no
            // callback events arrive.
            Logger.get().logError(e2);
        }
    }

    @Override
    public final void stopTracking() {
        try {
            Logger.get().log();
            this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        } catch (IllegalArgumentException | SecurityException e2) {
            // Unregistering a callback that was never registered throws IllegalArgumentException,
            // and it is logged and ignored here.
            Logger.get().logError(e2);
        }
    }

    public final NetworkState readNetworkState() {
        boolean isValidated;
        ConnectivityManager connectivityManager = this.connectivityManager;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as not connected.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        try {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // 16 is NetworkCapabilities.NET_CAPABILITY_VALIDATED
            isValidated = networkCapabilities != null && networkCapabilities.hasCapability(16);
        } catch (SecurityException e2) {
            // Without permission to read capabilities, the snapshot reports not validated but
            // still fills the other three fields.
            Logger.get().logError(e2);
            isValidated = false;
        }
        boolean isActiveNetworkMetered = connectivityManager.isActiveNetworkMetered();
        // true only when there is an active network that is not roaming. No active network gives
        // false, the same as roaming.
        boolean isNotRoaming = (activeNetworkInfo == null || activeNetworkInfo.isRoaming()) ? false : true;
        NetworkState networkState = new NetworkState();
        networkState.connected = isConnected;
        networkState.validated = isValidated;
        networkState.metered = isActiveNetworkMetered;
        networkState.notRoaming = isNotRoaming;
        return networkState;
    }

    public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        @Override // android.net.ConnectivityManager.NetworkCallback
        public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            Logger logger = Logger.get();
            Objects.toString(networkCapabilities);
            logger.log();
            NetworkStateTracker networkStateTracker = NetworkStateTracker.this;
            // The capabilities passed in are not used for the state. Everything is read again from
            // ConnectivityManager.
            networkStateTracker.setState(networkStateTracker.readNetworkState());
        }

        @Override // android.net.ConnectivityManager.NetworkCallback
        public final void onLost(Network network) {
            Logger.get().log();
            NetworkStateTracker networkStateTracker = NetworkStateTracker.this;
            // After a loss the active network may already be a different one, so the re-read
            // reflects whatever is current now.
            networkStateTracker.setState(networkStateTracker.readNetworkState());
        }
    }
}
