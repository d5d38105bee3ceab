package coroutines

/**
 * Declares no members of its own and only joins CoroutineScope with ChannelOps.
 */
interface ChannelScope<E> : kotlinx.coroutines.CoroutineScope, ChannelOps<E> {}
