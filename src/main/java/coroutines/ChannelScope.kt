package coroutines

/**
 * Declares no members of its own and only joins V2.y_2 with ChannelOps.
 */
interface ChannelScope<E> : V2.y_2, ChannelOps<E> {}
