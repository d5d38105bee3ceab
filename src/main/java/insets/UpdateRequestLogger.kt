package insets

import app.util2.DebugLog
import com.google.android.gms.tasks.OnSuccessListener

/** Success listener of UpdateLocationWorker's update request: it only logs. */
class UpdateRequestLogger : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        DebugLog.logLocation("UpdateLocationWorker requestLocationUpdates registered")
    }
}
