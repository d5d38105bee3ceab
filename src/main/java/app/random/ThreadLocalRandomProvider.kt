/*
 * Supplies a separate Random per calling thread, read from a RandomThreadLocal on each access.
 */
package app.random

import java.util.Random

class ThreadLocalRandomProvider : BaseRandomSource() {
    private val threadLocal: ThreadLocal<Random> = RandomThreadLocal()

    override val random: Random
        get() = threadLocal.get()
}
