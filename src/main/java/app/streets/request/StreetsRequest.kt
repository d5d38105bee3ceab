/*
 * Fetches street data from the distribution server with a GET carrying the stored locale. It
 * reports the outcome through StreetsRequestCallback as exactly one onSuccess or onError call.
 */
package app.streets.request

import android.content.Context
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.streets.StreetsFromServerData
import network.BaseJsonRequest
import network.RequestManager.HttpMethod
import network.RequestManager.ServerType
import app.util2.PrefKeys.PrefsAccess

class StreetsRequest(
	context: Context,
	private val callback: StreetsRequestCallback
) : BaseJsonRequest<StreetsFromServerData>(StreetsFromServerData::class.java) {

	init {
		// The locale name is null when no locale is stored.
		addParam("locale", PrefsAccess.getLocale(context)?.name)
	}

	override fun getServer(): ServerType = ServerType.DistributionServer

	override val httpMethod: HttpMethod = HttpMethod.GET

	override val path: String = "/services/anonymous/streets/android"

	override fun deliverError(errorObj: MHErrorData?) {

		callback.onError(errorObj)
	}

	/**
	 * A missing response or a null result becomes onError with a new, empty MHErrorData.
	 */
	override fun deliverResponse() {
		val streetsData = response?.result
		if (streetsData == null) {
			callback.onError(MHErrorData())
		} else {
			callback.onSuccess(streetsData)
		}
	}

	interface StreetsRequestCallback {
		fun onSuccess(data: StreetsFromServerData)
		fun onError(error: MHErrorData?)
	}
}
