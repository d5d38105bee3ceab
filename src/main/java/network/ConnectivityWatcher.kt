package network

import android.content.Context
import android.net.ConnectivityManager
import com.priribex.meserhadash.ui.main.MainActivity

/**
 * Holds the connectivity listeners for [activity]:
 * a [ConnectivityCallback] and an [AirplaneModeReceiver].
 *
 * @param activity           Host activity — used to obtain [ConnectivityManager].
 * @param activityCallbacks  Receives network-status change notifications.
 */
class ConnectivityWatcher(val activity: MainActivity, val activityCallbacks: MainActivity.ActivityCallbacks) {

    /**
     * Looked up once at construction, so the activity must already have its context, no earlier
     * than onCreate.
     */
    val connectivityManager: ConnectivityManager =
        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Both listeners hold this watcher. Neither is registered with the system here.
     */
    val networkCallback: ConnectivityCallback = ConnectivityCallback(this)

    val airplaneModeReceiver: AirplaneModeReceiver = AirplaneModeReceiver(this)
}
