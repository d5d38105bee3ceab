/*
 * Requests instructions from the content server with a GET and reports the outcome through the
 * LiveData in result, which callers must set before delivery because it is lateinit. An error
 * posts a wrapper carrying only the error, and a success posts one carrying the result.
 */
package app.instructions

import network.BaseJsonRequest
import network.RequestManager
import androidx.lifecycle.MutableLiveData
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.get_instructions.GetInstructionsData

class InstructionsRequest(dataClass: Class<GetInstructionsData>) : BaseJsonRequest<GetInstructionsData>(dataClass) {
	lateinit var result: MutableLiveData<MHDataWrapper<GetInstructionsData>>

	override val httpMethod: RequestManager.HttpMethod = RequestManager.HttpMethod.GET
	override val path: String
		get() = "/api/directives/getInstructions"
	override fun getServer(): RequestManager.ServerType = RequestManager.ServerType.ContentServer

	public override fun deliverError(data: MHErrorData?) {
		val mhDataWrapper = MHDataWrapper<GetInstructionsData>()
		mhDataWrapper.error = data
		result.postValue(mhDataWrapper)
	}

	public override fun deliverResponse() {
		val mhDataWrapper = MHDataWrapper<GetInstructionsData>()
		// When response is null the wrapper is still posted, with data left unset.
		response?.let {
			mhDataWrapper.data = it.result
		}

		result.postValue(mhDataWrapper)
	}
}
