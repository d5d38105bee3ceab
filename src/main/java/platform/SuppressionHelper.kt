/*
 * Attaches a suppressed exception through a Method found by reflection on Throwable, so callers do
 * not depend on addSuppressed being present at compile time. The lookup runs once, in the holder's
 * initializer.
 */
package platform

import java.lang.reflect.Method

open class SuppressionHelper {
    open fun addSuppressed(cause: Throwable, suppressed: Throwable) {
        // When no method was found, ?. skips the call and the suppressed exception is not
        // recorded.
        SuppressionHelper.AddSuppressedHolder.method?.invoke(cause, suppressed)
    }

    /** Holds Throwable.addSuppressed(Throwable), looked up by reflection; null when absent. */
    object AddSuppressedHolder {
        @JvmField
        val method: Method?

        init {
            val functions: Array<Method> = Throwable::class.java.methods
            var addSuppressed: Method? = null
            for (function in functions) {
                if ("addSuppressed" == function.name) {
                    val parameterTypes = function.parameterTypes
                    // Only the overload that takes a single Throwable matches, and the first match
                    // ends the search.
                    if (parameterTypes.size == 1 && parameterTypes[0] == Throwable::class.java) {
                        addSuppressed = function
                        break
                    }
                }
            }
            method = addSuppressed
            // getSuppressed is searched for as well; the result is not used.
            for (function in functions) {
                if ("getSuppressed" == function.name) {
                    break
                }
            }
        }
    }
}
