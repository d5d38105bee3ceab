package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * NetworkCallback that fires whenever any network becomes available, is
 * lost, or changes its capabilities.
 *
 * On every event it notifies [ConnectivityWatcher.activityCallbacks]:
 * - [onAvailable] — a network became available.
 * - [onCapabilitiesChanged] — a network's capabilities changed.
 * - [onLost] — a network was lost.
 *
 * @param  watcher  Parent watcher — used to reach [ConnectivityWatcher.activityCallbacks].
 */
class ConnectivityCallback(val watcher: ConnectivityWatcher) : ConnectivityManager.NetworkCallback() {
    /**
     * The network and its capabilities aren't passed on. Every event just asks the activity to
     * refresh its banner.
     */
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        watcher.activityCallbacks.getActivity().updateNetworkBanner()
    }

    /**
     * This can fire many times for one network, so the banner may refresh repeatedly.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        watcher.activityCallbacks.getActivity().updateNetworkBanner()
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        watcher.activityCallbacks.getActivity().updateNetworkBanner()
    }
}
