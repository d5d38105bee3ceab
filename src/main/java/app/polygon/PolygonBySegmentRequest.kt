/*
 * Loads a polygon by segment id from the services server with a GET, adding the segment id and a
 * hash of the flavor's reality as parameters at construction. Each outcome goes to an optional
 * LiveData as a wrapper holding either the error or the data, and when callback is null the
 * wrapper is dropped.
 */
package app.polygon

import network.BaseJsonRequest
import network.RequestManager
import androidx.lifecycle.MutableLiveData
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.get_poligon.GetPolygonBySegmentIdParam
import com.priribex.meserhadash.data.get_poligon.GetPolygonData

class PolygonBySegmentRequest(
	param: GetPolygonBySegmentIdParam,
	val callback: MutableLiveData<MHDataWrapper<GetPolygonData>>?
) : BaseJsonRequest<GetPolygonData>(GetPolygonData::class.java) {

	init {
		addParam("id", param.segmentsId)
		// The instance value is the decimal string of an Int hashCode, so it can be negative.
		addParam("instance", MHApplication.flavor.reality.hashCode().toString())
	}

	override val httpMethod: RequestManager.HttpMethod = RequestManager.HttpMethod.GET

	override val path: String
		get() = "/services/anonymous/polygon/id/android"
	override fun getServer(): RequestManager.ServerType = RequestManager.ServerType.ServicesServer

	override fun deliverError(data: MHErrorData?) {
		val mhDataWrapper = MHDataWrapper<GetPolygonData>()
		mhDataWrapper.error = data
		callback?.postValue(mhDataWrapper)
	}

	override fun deliverResponse() {
		val mhDataWrapper = MHDataWrapper<GetPolygonData>()
		mhDataWrapper.data = response.result
		callback?.postValue(mhDataWrapper)
	}

}
