/*
 * Callback that, whatever the cause, removes block's pending posts from host's handler.
 */
package mainthread

internal class RemoveCallbacksAction(
	val host: HandlerContext,
	val block: Runnable
) : (Throwable?) -> Unit {
	override fun invoke(cause: Throwable?) {
		host.handler.removeCallbacks(block)
	}
}
