/*
 * On first access, wraps a Handler for the main looper, built reflectively via createAsync, in a
 * HandlerContext; runCatching turns any failure, such as a missing method, into null.
 */
package mainthread

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object MainHandler {
	@Volatile
	private var choreographer: Choreographer? = null

	init {
		val dispatcher: MainDispatcher? = runCatching {
			HandlerContext(
				createAsync(
					Looper.getMainLooper()
				)
			)
		}.getOrNull()
	}

	// Handler.createAsync is looked up reflectively
	@JvmStatic
	fun createAsync(looper: Looper): Handler =
		Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
}
