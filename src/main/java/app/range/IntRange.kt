/*
 * A closed integer range whose equality, hash and emptiness use only first and last, never step,
 * so every empty range equals EMPTY (1..0) and hashes to -1.
 */
package app.range

class IntRange(start: Int, endInclusive: Int, step: Int) : IntProgression(start, endInclusive, step) {

    companion object {
        val EMPTY: IntRange = IntRange(1, 0, 1)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is IntRange) {
            return false
        }
        if (isEmpty() && other.isEmpty()) {
            return true
        }
        return this.first == other.first && this.last == other.last
    }

    override fun hashCode(): Int {
        if (isEmpty()) {
            return -1
        }
        // For 2..5 this gives 5 + 62 = 67.
        return this.last + (this.first * 31)
    }

    override fun isEmpty(): Boolean {
        return this.first > this.last
    }

    override fun toString(): String {
        return "$first..$last"
    }
}
