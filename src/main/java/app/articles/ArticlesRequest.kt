/*
 * Fetches articles from the content server with a GET and posts each outcome as a wrapper to the
 * LiveData in result, which must be assigned before delivery because it is lateinit.
 */
package app.articles

import network.BaseJsonRequest
import network.RequestManager
import androidx.lifecycle.MutableLiveData
import com.priribex.meserhadash.data.MHDataWrapper
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.articles.ArticlesData

class ArticlesRequest(dataClass: Class<ArticlesData>) : BaseJsonRequest<ArticlesData>(dataClass) {
	lateinit var result: MutableLiveData<MHDataWrapper<ArticlesData>>

	override val httpMethod: RequestManager.HttpMethod = RequestManager.HttpMethod.GET
	override val path: String
		get() = "/api/articles/get"
	override fun getServer(): RequestManager.ServerType = RequestManager.ServerType.ContentServer

	public override fun deliverError(data: MHErrorData?) {
		val mhDataWrapper = MHDataWrapper<ArticlesData>()
		mhDataWrapper.error = data
		// postValue lets delivery run off the main thread, and observers see only the latest
		// wrapper if several are posted before dispatch.
		result.postValue(mhDataWrapper)
	}

	public override fun deliverResponse() {
		val mhDataWrapper = MHDataWrapper<ArticlesData>()
		mhDataWrapper.data = response.result
		result.postValue(mhDataWrapper)
	}

}
