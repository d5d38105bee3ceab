/*
 * Exposes a sequence as an Iterable by delegating iterator() to it.
 */
package app.collections

class SequenceIterable<out T : Any>(private val sequence: Sequence<T>) : Iterable<T> {
	override fun iterator(): Iterator<T> = sequence.iterator()
}
