package app.data.dao

import com.priribex.meserhadash.data.silent_push.SilentPushData

import e0.n_2

interface SilentPushDao {

    fun insertAll(alertData: List<SilentPushData>)

    fun observeByTopic(topic: String, ids: ArrayList<String>): n_2

    fun insert(alertData: SilentPushData)

    /**
     * Returns a list, so one key may match several entries.
     */
    fun getByKey(key: String): ArrayList<SilentPushData>

    fun delete(alertData: SilentPushData)

    fun observeByKeys(ids: ArrayList<String>): n_2

    fun update(alertData: SilentPushData)

    fun observeByIds(ids: ArrayList<String>): n_2
}
