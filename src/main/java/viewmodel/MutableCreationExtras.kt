/*
 * Copies initialExtras' entries once, then reads them by key; absent keys give null.
 */
package viewmodel

class MutableCreationExtras(initialExtras: CreationExtras = Empty) : CreationExtras() {
	init {
		extras.putAll(initialExtras.extras)
	}

	operator fun <T> get(key: Key<T>): T? = extras.get(key) as T?
}
