/*
 * Holds one segment's alert stream. getAlerts lazily picks a database query from isYourLocation
 * and segmentId, observes it forever and copies each non-null list into alertsLiveData, and
 * onCleared removes that observer. Both fields must be set before the first getAlerts call,
 * because later calls reuse the first source.
 */
package adapters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import app.util2.AlertType
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.silent_push.SilentPushData

class SegmentViewModel : ViewModel() {
    var alertsLiveData: MutableLiveData<List<SilentPushData>>? = null
    var endAlertsLiveData: MutableLiveData<List<SilentPushData>>? = null
    var segmentLiveData: MutableLiveData<Segment>? = null
    var segmentId: String? = null
    var isYourLocation: Boolean = false
    /** The database's alerts that feed alertsLiveData; its observer goes when this is cleared. */
    var alertsSource: LiveData<List<SilentPushData>>? = null
    private val alertsObserver = AlertsObserver()


    fun getSegmentName(): String? = segmentLiveData?.value?.name

    /**
     * Repeated calls return the same instance; both queries ask only for the alert and endAlert
     * types.
     */
    fun getAlerts(): MutableLiveData<List<SilentPushData>>? {
        if (alertsLiveData == null){
            alertsLiveData = MutableLiveData<List<SilentPushData>>()

            if (isYourLocation){
                alertsSource = MHApplication.database.silentPushDao().observeForYourLocation(arrayListOf(AlertType.alert.type, AlertType.endAlert.type))
            } else {
                alertsSource = MHApplication.database.silentPushDao().observeBySegment(segmentId, arrayListOf(AlertType.alert.type, AlertType.endAlert.type))
            }
            // observeForever is not tied to any lifecycle, so the observer stays attached until
            // onCleared removes it.
            alertsSource?.observeForever(alertsObserver)
        }
        return alertsLiveData
    }

    override fun onCleared() {
        alertsSource?.removeObserver(alertsObserver)
    }

    inner class AlertsObserver: Observer<List<SilentPushData>?>{
        /**
         * A null list is dropped, leaving the last delivered value in place.
         */
        override fun onChanged(t: List<SilentPushData>?) {
            alertsLiveData?.value = t ?: return
        }
    }

    inner class SilentPushListObserver: Observer<List<SilentPushData>?>{
        override fun onChanged(t: List<SilentPushData>?) {
            endAlertsLiveData?.value = t ?: return
        }
    }

    inner class SegmentObserver: Observer<Segment?>{
        override fun onChanged(t: Segment?) {
            segmentLiveData?.value = t ?: return
        }
    }
}
