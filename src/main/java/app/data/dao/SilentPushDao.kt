package app.data.dao

import com.priribex.meserhadash.data.silent_push.SilentPushData

import androidx.lifecycle.LiveData

interface SilentPushDao {

    fun insertAll(alertData: List<SilentPushData>)

    fun observeByTopic(topic: String?, ids: ArrayList<String>): LiveData<List<SilentPushData>>

    fun insert(alertData: SilentPushData)

    /**
     * Returns a list, so one key may match several entries.
     */
    fun getByKey(key: String): ArrayList<SilentPushData>

    fun delete(alertData: SilentPushData)

    fun observeByKeys(ids: ArrayList<String>): LiveData<List<SilentPushData>>

    fun update(alertData: SilentPushData)

    fun observeByIds(ids: ArrayList<String>): LiveData<List<SilentPushData>>
}
