/*
 * Collects a sequence into a list, using emptyList or listOf for zero or one element, else an
 * ArrayList.
 */
package app.collections

fun <T> Sequence<T>.toList(): List<T> {
	val iterator = iterator()
	if (!iterator.hasNext()) {
		return emptyList()
	}
	val first = iterator.next()
	if (!iterator.hasNext()) {
		return listOf(first)
	}
	val list = ArrayList<T>()
	list.add(first)
	while (iterator.hasNext()) {
		list.add(iterator.next())
	}
	return list
}
