package areas

import com.priribex.meserhadash.data.segments.Segment

/**
 * Used for the [.userAreasList] sort, descending by name
 */
class SegmentNameComparator<T> : Comparator<T?> {
    override fun compare(s1: T?, s2: T?): Int {
        // Every element must be a Segment. A null or non-Segment element throws.
        val name1: String? = (s1 as Segment).name
        val name2: String? = (s2 as Segment).name
        // Arguments are swapped for descending order. compareValues ranks null lowest, so segments
        // with null names sort last.
        return compareValues(name2, name1)
    }
}
