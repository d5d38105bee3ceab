/*
 * Fetches localized defined messages from the content server with a GET, building the query from
 * the optional msgId and version values. The parsed result goes straight to a Volley listener,
 * while deliverError does nothing, so the listener only hears about success.
 */
package app.messages

import network.BaseJsonRequest
import network.RequestManager
import android.net.Uri
import com.priribex.meserhadash.data.MHErrorData
import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizedDefinedMessagesData
import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizedDefinedMessagesParam
import com.android.volley.Response

class MessagesRequest(
	val params: LocalizedDefinedMessagesParam,
	val callback: Response.Listener<LocalizedDefinedMessagesData>?
) : BaseJsonRequest<LocalizedDefinedMessagesData>(LocalizedDefinedMessagesData::class.java) {

	override val httpMethod: RequestManager.HttpMethod = RequestManager.HttpMethod.GET
	
	/**
	 * For example, msgId 5 with a null version gives /api/versions/all?msgId=5.
	 */
	override val path: String
		get() = Uri.parse("/api/versions/all").buildUpon()
			.apply {
				// Add param only if is no null
				params.msgId?.let { appendQueryParameter("msgId", it.toString()) }
				params.version?.let { appendQueryParameter("version", it.toString()) }
			}
			.toString()
	
	override fun getServer(): RequestManager.ServerType = RequestManager.ServerType.ContentServer
	
	public override fun deliverError(data: MHErrorData?) {
	}
	
	public override fun deliverResponse() {
		// The listener may be passed as null to the constructor, but it must be non-null by the
		// time a response is delivered.
		callback!!.onResponse(response.result)
	}

}
