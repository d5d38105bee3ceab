/*
 * Holds a Failed class whose toString always returns "Failed", plus a zero DEFAULT_VALUE. The
 * companion init creates one Failed and discards it.
 */
package coroutines

class ChannelResults<T> {
    open class Failed {
        final override fun toString(): String = "Failed"
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0

        init {
            Failed()
        }
    }
}
