package app.data.dao

import com.priribex.meserhadash.data.segments.Segment

import androidx.lifecycle.LiveData

interface SegmentDao {

    fun insert(vararg segments: Segment)

    fun observeById(id: String): LiveData<Segment>

    /**
     * Nullable result, so callers must handle an id with no segment.
     */
    fun getById(id: String): Segment?

    fun findByIds(ids: List<String>): ArrayList<Segment>

    fun observeAll(): LiveData<List<Segment>>

    fun clear()
}
