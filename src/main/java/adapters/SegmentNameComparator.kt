/*
 * Orders segments by name in descending order, since b is compared against a.
 */
package adapters

import com.priribex.meserhadash.data.segments.Segment

class SegmentNameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(
            (b as Segment).name,(a as Segment).name
        )
    }
}
