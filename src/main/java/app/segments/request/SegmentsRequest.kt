/*
 * Fetches segment data from the distribution server with a GET carrying instance and locale query
 * parameters. It reports the outcome through SegmentsRequestCallback, so each delivery ends in
 * exactly one onSuccess or onError call.
 */
package app.segments.request

import android.content.Context
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.segments.SegmentsData
import network.BaseJsonRequest
import network.RequestManager.HttpMethod
import network.RequestManager.ServerType
import app.util2.PrefKeys.PrefsAccess

class SegmentsRequest(
	context: Context,
	private val callback: SegmentsRequestCallback
) : BaseJsonRequest<SegmentsData>(SegmentsData::class.java) {

	init {
		// The instance parameter is the hash code of the flavor's reality value, sent as a decimal
		// string.
		addParam("instance", MHApplication.flavor.reality.hashCode().toString())
		addParam("locale", PrefsAccess.getLocale(context)?.name)
	}

	override fun getServer(): ServerType = ServerType.DistributionServer

	override val httpMethod: HttpMethod = HttpMethod.GET

	override val path: String = "/services/anonymous/segments/android"

	override fun deliverError(errorObj: MHErrorData?) {

		callback.onError(errorObj)
	}

	/**
	 * A missing response or a null result is reported as an error with a new, empty MHErrorData,
	 * so onSuccess never receives null.
	 */
	override fun deliverResponse() {
		val segmentsData = response?.result
		if (segmentsData == null) {
			callback.onError(MHErrorData())
		} else {
			callback.onSuccess(segmentsData)
		}
	}

	interface SegmentsRequestCallback {
		fun onSuccess(data: SegmentsData)
		fun onError(error: MHErrorData?)
	}
}
