/*
 * Holds the onboarding state that outlives the activity: the current step, the loading flag, the
 * install id and the LiveData carrying street and segment responses. saveStep persists each step
 * name to preferences and then publishes it. The two listener classes are handed to network
 * requests, and each wraps a success or error in an MHDataWrapper posted to its LiveData.
 */
package onboarding

import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import android.content.Context

import app.segments.request.SegmentsRequest
import app.streets.request.StreetsRequest

import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.segments.SegmentsData
import com.priribex.meserhadash.data.streets.StreetsFromServerData
import com.priribex.meserhadash.ui.views.PagerDots.PagerStep

class OnBoardingViewModel : ViewModel() {
    /**
     * Starts as an empty string rather than null; loadData treats both as missing.
     */
    var installId: String? = ""
    /**
     * Declared var because the presenter replaces these with fresh instances before each new
     * request.
     */
    var segmentsLiveData = MutableLiveData<MHDataWrapper<SegmentsData>>()
    var streetsLiveData = MutableLiveData<MHDataWrapper<StreetsFromServerData>>()
    var initialized: Boolean = false
    val stepLiveData = MutableLiveData<PagerStep>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Saves first, then sets the value synchronously, which LiveData allows only on the main
     * thread. The presenter reads the stored name back with PagerStep.valueOf.
     */
    fun saveStep(context: Context, stepPosition: PagerStep) {
        context.getSharedPreferences(
            context.resources.getString(R.string.prefs_file),
            Context.MODE_PRIVATE
        ).edit { putString("on_boarding_current_step", stepPosition.name) }
        stepLiveData.value = stepPosition
    }

    /**
     * Whether the notification step dialog was already shown once.
     */
    fun checkInitialization(): Boolean = initialized

    fun setInitialization() {
        initialized = true
    }

    fun getCurrentStep(): LiveData<PagerStep> = stepLiveData

    /**
     * postValue lets the callback arrive on any thread; a success fills only data and a failure
     * fills only error.
     */
    inner class SegmentsListener : SegmentsRequest.SegmentsRequestCallback {
        override fun onSuccess(segmentsData: SegmentsData) {
            segmentsLiveData.postValue(MHDataWrapper<SegmentsData>().apply { data = segmentsData })
        }

        override fun onError(errorData: MHErrorData?) {
            segmentsLiveData.postValue(MHDataWrapper<SegmentsData>().apply { error = errorData })
        }
    }

    /**
     * Writes into whatever streetsLiveData holds when the callback fires, which is the instance
     * created by the latest loadData.
     */
    inner class StreetsListener : StreetsRequest.StreetsRequestCallback {
        override fun onSuccess(streetsFromServerData: StreetsFromServerData) {
            streetsLiveData.postValue(MHDataWrapper<StreetsFromServerData>().apply {
                data =
                    streetsFromServerData
            })
        }

        override fun onError(errorData: MHErrorData?) {
            streetsLiveData.postValue(MHDataWrapper<StreetsFromServerData>().apply {
                error =
                    errorData
            })
        }
    }
}
