package app.util2

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/**
 * Speaks a short text through the accessibility service (TalkBack), when one is on.
 */
object Announcer {
    @JvmStatic
    fun announce(context: Context, text: String) {
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (manager.isEnabled) {
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(text)
            manager.sendAccessibilityEvent(event)
        }
    }
}
