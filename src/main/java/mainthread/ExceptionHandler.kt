/*
 * A coroutine context element registered under the CoroutineExceptionHandler key, whose
 * handleException ignores every exception passed to it.
 */
package mainthread

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

public class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
	CoroutineExceptionHandler {
	@Volatile
	private var _preHandler: Any = this

	override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
}
