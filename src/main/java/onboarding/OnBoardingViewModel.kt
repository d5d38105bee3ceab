package onboarding

import androidx.core.content.edit
import androidx.lifecycle.J_2
import androidx.lifecycle.u_2

import android.content.Context

import app.segments.request.SegmentsRequest
import app.streets.request.StreetsRequest

import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.segments.SegmentsData
import com.priribex.meserhadash.data.streets.StreetsFromServerData
import com.priribex.meserhadash.ui.views.PagerDots.PagerStep

class OnBoardingViewModel : J_2() {
    /**
     * Starts empty, so loadData treats it as missing and creates an ID.
     */
    var installId: String? = ""
    var segmentsLiveData = u_2<MHDataWrapper<SegmentsData>>()
    var streetsLiveData = u_2<MHDataWrapper<StreetsFromServerData>>()
    var initialized: Boolean = false
    val stepLiveData = u_2<PagerStep>()
    val loadingLiveData = u_2<Boolean>()

    /**
     * The saved name is restored with PagerStep.valueOf, so renaming a step constant loses saved
     * progress.
     */
    fun saveStep(context: Context, stepPosition: PagerStep) {
        context.getSharedPreferences(
            context.resources.getString(2131886463),
            Context.MODE_PRIVATE
        ).edit { putString("on_boarding_current_step", stepPosition.name) }
        stepLiveData.i(stepPosition)
    }

    /**
     * Each result is wrapped with either data or error set, never both.
     */
    inner class SegmentsListener : SegmentsRequest.SegmentsRequestCallback {
        override fun onSuccess(segmentsData: SegmentsData) {
            segmentsLiveData.i(MHDataWrapper<SegmentsData>().apply { data = segmentsData })
        }

        override fun onError(errorData: MHErrorData?) {
            segmentsLiveData.i(MHDataWrapper<SegmentsData>().apply { error = errorData })
        }
    }

    inner class StreetsListener : StreetsRequest.StreetsRequestCallback {
        override fun onSuccess(streetsFromServerData: StreetsFromServerData) {
            streetsLiveData.i(MHDataWrapper<StreetsFromServerData>().apply {
                data =
                    streetsFromServerData
            })
        }

        override fun onError(errorData: MHErrorData?) {
            streetsLiveData.i(MHDataWrapper<StreetsFromServerData>().apply {
                error =
                    errorData
            })
        }
    }
}
