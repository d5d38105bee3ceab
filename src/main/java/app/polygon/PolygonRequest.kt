/*
 * Loads a polygon for a location from the services server with a GET, adding no parameters of its
 * own. Each outcome is posted to result as a wrapper holding either the error or the data. If
 * result is still null, delivery builds the wrapper and discards it.
 */
package app.polygon

import network.BaseJsonRequest
import network.RequestManager
import androidx.lifecycle.MutableLiveData
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.get_poligon.GetPolygonData

class PolygonRequest(dataClass: Class<GetPolygonData>) : BaseJsonRequest<GetPolygonData>(dataClass) {

	override val httpMethod: RequestManager.HttpMethod = RequestManager.HttpMethod.GET
	override val path: String
		get() = "/services/anonymous/polygon/location/android"
	override fun getServer(): RequestManager.ServerType = RequestManager.ServerType.ServicesServer

	/**
	 * This is nullable and starts as null, so the request can run without any observer attached.
	 */
	var result: MutableLiveData<MHDataWrapper<GetPolygonData>>? = null

	public override fun deliverError(data: MHErrorData?) {
		val mhDataWrapper = MHDataWrapper<GetPolygonData>()
		mhDataWrapper.error = data
		if (result != null)
			result!!.postValue(mhDataWrapper)
	}

	public override fun deliverResponse() {
		val mhDataWrapper = MHDataWrapper<GetPolygonData>()
		mhDataWrapper.data = response.result
		if (result != null)
			result!!.postValue(mhDataWrapper)
	}
}
