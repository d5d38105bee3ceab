/*
 * Wraps one iterator as a Sequence that returns that same iterator on every call.
 */
package app.collections

class SingleUseIterable<T>(
	private val source: Iterator<T>,
) : Sequence<T> {
	override fun iterator(): Iterator<T> = source
}
