package app.data.dao

import com.priribex.meserhadash.data.segments.Segment

import e0.n_2

interface SegmentDao {

    fun insert(vararg segments: Segment)

    fun observeByName(name: String): n_2

    /**
     * Nullable result, so callers must handle a name with no segment.
     */
    fun getByName(name: String): Segment?

    fun findByIds(segments: List<String>): ArrayList<Segment>

    fun observeAll(): n_2

    fun clear()
}
