/*
 * Adds get and reset to a ValueProvider that is also a ProducerContext.
 */
package app.util

import M2.ProducerContext

interface ResettableSupplier<V> : ValueProvider<V>, ProducerContext<V> {
    fun get(): V
    fun reset()
}
