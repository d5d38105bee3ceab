package com.priribex.meserhadash

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Waits, up to [seconds], until [condition] holds, letting the main looper and its clock run. */
fun waitFor(what: String = "the condition", seconds: Int = 15, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** The texts of the text views under [view]. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Runs [block] off the main thread, as the app queries its database, and returns its result. */
fun <T> onIo(block: () -> T): T {
    var result: Result<T>? = null
    Thread { result = runCatching(block) }.apply { start(); join() }
    return result!!.getOrThrow()
}
