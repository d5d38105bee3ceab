/*
 * Declares cancel, a tryReceive returning an untyped Any?, and a Boolean-returning close.
 */
package coroutines

interface ChannelOps<E> {
    fun cancel()

    fun tryReceive(): Any?

    fun close(): Boolean
}
