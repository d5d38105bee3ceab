/*
 * Typed-key extras map; only this module may subclass it, and Empty holds none.
 */
package viewmodel

abstract class CreationExtras internal constructor() {
    public interface Key<T>

    internal val extras: MutableMap<Key<*>, Any?> = mutableMapOf()

    object Empty : CreationExtras()
}
