package network

import com.google.gson.Gson

/**
 * The JSON body of a request: [content] is written as JSON by NetworkManager.
 */
class JsonBody {
    @JvmField
    var content: Any? = null

    fun isEmpty(): Boolean = content == null

    fun toJsonString(): String? = content?.let { Gson().toJson(it) }
}
