package app.instructions

import network.BaseJsonRequest
import network.RequestManager
import androidx.lifecycle.u_2
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.get_instructions.GetInstructionsData

class InstructionsRequest(dataClass: Class<GetInstructionsData>) : BaseJsonRequest<GetInstructionsData>(dataClass) {
	/**
	 * Must be set before either delivery method runs, or reading it throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var result: u_2<MHDataWrapper<GetInstructionsData>>

	override val httpMethod: RequestManager.HttpMethod = RequestManager.HttpMethod.GET
	override val path: String
		get() = "/api/directives/getInstructions"
	override val server: RequestManager.ServerType
		get() = RequestManager.ServerType.ContentServer

	public override fun deliverError(data: MHErrorData) {
		val mhDataWrapper = MHDataWrapper<GetInstructionsData>()
		mhDataWrapper.error = data
		result.i(mhDataWrapper)
	}

	public override fun beforeSend() {
		val mhDataWrapper = MHDataWrapper<GetInstructionsData>()
		// A null response is still delivered, with the wrapper's data left unset.
		response?.let {
			mhDataWrapper.data = it.b
		}

		result.i(mhDataWrapper)
	}
}
