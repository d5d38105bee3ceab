/*
 * Downloads the defined alert messages and replaces the locally stored copy with them.
 * sendDefinedMessagesRequest starts a coroutine that calls fetchDefinedMessages, which runs the
 * request on an IO thread and wraps the outcome in a Result. A successful non-null payload then
 * goes to updateDefinedMessagesData. That method clears the alert message table, writes one row
 * per message of every instance and language, and saves the payload's version in shared
 * preferences. The single shared object is reached through getInstance.
 */
package app.util2

import android.content.Context
import app.messages.MessagesRequest
import com.android.volley.Response
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizableDefinedMessagesRowData
import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizedDefinedMessagesData
import com.priribex.meserhadash.data.localizable_defined_alerts.LocalizedDefinedMessagesParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import network.BaseJsonRequest

/**
 * The private constructor leaves getInstance as the only way to get an object.
 */
class DefinedMessagesLogic private constructor() {

    companion object {
        @Volatile
        private var instance: DefinedMessagesLogic? = null

        fun getInstance(): DefinedMessagesLogic {
            // The second null check, made inside the lock, stops two threads that both saw null
            // from each creating an object.
            return instance ?: synchronized(this) {
                instance ?: DefinedMessagesLogic().also { instance = it }
            }
        }
    }


    /**
     * Any exception thrown while the request runs on the IO thread comes back as Result.failure
     * instead of propagating. A request that yields no data gives Result.success(null).
     */
    suspend fun fetchDefinedMessages(param: LocalizedDefinedMessagesParam): Result<LocalizedDefinedMessagesData?> {
        return try {
            val response = withContext(Dispatchers.IO) {
                // This local listener only keeps the parsed data, so withContext can return it
                // after the request's calls finish.
                class ResponseHolder(var result: LocalizedDefinedMessagesData?) : Response.Listener<LocalizedDefinedMessagesData> {
                    override fun onResponse(data: LocalizedDefinedMessagesData?) {
                        result = data
                    }
                }

                val holder = ResponseHolder(null)
                val request: BaseJsonRequest<LocalizedDefinedMessagesData> = MessagesRequest(param, holder)

                // The request runs here, on this IO thread, so holder.result is set once these
                // calls return: by logResponse when a response came, else it stays null.
                val localDataExists = MHApplication.networkManager.execute(request)
                if (localDataExists)
                    request.logResponse()
                else
                    request.deliverEmptyError()

                holder.result
            }
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Returns at once. A failed result or null data is dropped, and the stored messages stay as
     * they were.
     */
    fun sendDefinedMessagesRequest(context: Context, param: LocalizedDefinedMessagesParam) {
        GlobalScope.launch {
            val result = fetchDefinedMessages(param)
            result.onSuccess { data ->
                data?.let { updateDefinedMessagesData(context, it) }

            }
        }
    }

    fun updateDefinedMessagesData(context: Context, data: LocalizedDefinedMessagesData) {
        // runBlocking waits for the launched IO job, so the caller's thread is held until both the
        // table and the version are written.
        runBlocking {
            launch(Dispatchers.IO) {

                // Delete old data
                val oldRecords = MHApplication.database.alertMessageDao().getAll()
                // Rows are removed one at a time before the new rows go in, so after insertAll the
                // table holds only this payload's messages.
                oldRecords.forEach { MHApplication.database.alertMessageDao().delete(it) }

                // Insert new data
                val list = ArrayList<LocalizableDefinedMessagesRowData>()
                // The first argument is list.size + 1, giving ids 1, 2, 3… in order across all
                // instances and languages (0 would let the table pick the key). For example, 2
                // languages × 3 messages gives ids 1–6. A null list at any level adds nothing.
                data.instances?.forEach { instanceData ->
                    instanceData.languages?.forEach { languages ->
                        languages.messages?.forEach { message ->
                            val dp = LocalizableDefinedMessagesRowData(
                                list.size + 1,
                                message.messageId?.toString(),
                                instanceData.instance,
                                languages.language,
                                message.title,
                                message.description,
                                message.formatting,
                                message.buttonUri,
                                message.buttonText
                            )
                            list.add(dp)
                        }
                    }
                }
                MHApplication.database.alertMessageDao().insertAll(list)

                // save version into preferences
                val appPrefsFileName = context.resources.getString(R.string.preferences_file_name)
                val pref = context.getSharedPreferences(appPrefsFileName, Context.MODE_PRIVATE)
                val editor = pref.edit()
                // A null version is stored as 0.
                val definedMessagesVersion = data.version?.toInt() ?: 0
                editor.putInt("definedMessagesContentVersion", definedMessagesVersion)
                // commit writes synchronously, so the version is saved by the time the job ends.
                editor.commit()
            }
        }
    }
}
