package network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * BroadcastReceiver for airplane mode changes.
 *
 * Whenever the airplane-mode setting changes (system broadcast
 * [Intent.ACTION_AIRPLANE_MODE_CHANGED]), it notifies
 * [ConnectivityWatcher.activityCallbacks].
 *
 * @param  watcher  Parent watcher — used to reach [ConnectivityWatcher.activityCallbacks].
 */
class AirplaneModeReceiver(val watcher: ConnectivityWatcher) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Other actions are ignored. The banner is refreshed whatever the new airplane state is.
        if (intent != null && Intent.ACTION_AIRPLANE_MODE_CHANGED == intent.action) {
            watcher.activityCallbacks.getActivity().updateNetworkBanner()
        }
    }
}
