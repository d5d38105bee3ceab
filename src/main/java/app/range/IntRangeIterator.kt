/*
 * Yields first, then steps toward last, handing out last once before stopping; an empty start,
 * such as 5 to 1 with step 1, yields nothing.
 */
package app.range

class IntRangeIterator(first: Int, last: Int, val step: Int) : IntIterator() {
    val last: Int = last
    var hasMore: Boolean
    var next: Int

    init {
        hasMore = if (step > 0) first <= last else first >= last
        // An empty range parks next on last so the first call throws.
        next = if (!hasMore) last else first
    }

    override fun nextInt(): Int {
        val value = next
        if (value != last) {
            next = step + value
            return value
        }
        // The last element is handed out once, after which the iterator is exhausted.
        if (!hasMore) {
            throw NoSuchElementException()
        }
        hasMore = false
        return value
    }

    override fun hasNext(): Boolean {
        return hasMore
    }
}
