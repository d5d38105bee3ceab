/*
 * A completion handler whose Throwable argument is ignored. With kind 0 it resumes the target
 * continuation with Unit, and with any other kind it unlocks the target Mutex, so target must
 * match kind or the cast throws.
 */
package coroutines

import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda

class ResumeOrUnlock(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Lambda<Unit>(1), (Throwable) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Throwable) {
        when (kind) {
            // resume the waiting continuation
            0 -> (target as kotlinx.coroutines.CancellableContinuation<Unit>).resume(Unit)
            // release the held lock
            else -> (target as kotlinx.coroutines.sync.Mutex).unlock()
        }
    }
}
