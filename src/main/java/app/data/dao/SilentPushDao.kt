/*
 * Declares storage access for silent-push entries: single and bulk inserts, update, delete, lookup
 * by id, and LiveData queries filtered by a list of type strings.
 */
package app.data.dao

import com.priribex.meserhadash.data.silent_push.SilentPushData

import androidx.lifecycle.LiveData

interface SilentPushDao {

    fun insertAll(alertData: List<SilentPushData>)

    /**
     * The segment id may be null here, unlike the id in getById.
     */
    fun observeBySegment(segmentId: String?, types: ArrayList<String>): LiveData<List<SilentPushData>>

    fun insert(alertData: SilentPushData)

    /**
     * Returns a list, so one id may match several entries.
     */
    fun getById(id: String): ArrayList<SilentPushData>

    fun delete(alertData: SilentPushData)

    fun observeByTypes(types: ArrayList<String>): LiveData<List<SilentPushData>>

    fun update(alertData: SilentPushData)

    fun observeForYourLocation(types: ArrayList<String>): LiveData<List<SilentPushData>>
}
