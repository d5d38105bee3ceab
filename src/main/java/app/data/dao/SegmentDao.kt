package app.data.dao

import com.priribex.meserhadash.data.segments.Segment

import androidx.lifecycle.LiveData

interface SegmentDao {

    fun insert(vararg segments: Segment)

    fun observeByName(name: String): LiveData<Segment>

    /**
     * Nullable result, so callers must handle a name with no segment.
     */
    fun getByName(name: String): Segment?

    fun findByIds(segments: List<String>): ArrayList<Segment>

    fun observeAll(): LiveData<List<Segment>>

    fun clear()
}
