package app.util2

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches rootView's layout passes for the soft keyboard: it counts as shown while it hides more
 * than a quarter of rootView. While it shows, every view in views is hidden.
 */
class KeyboardVisibilityListener : ViewTreeObserver.OnGlobalLayoutListener {
    lateinit var rootView: View
    var views = ArrayList<View>()
    var keyboardVisible = false

    /** Held for its owner; nothing is called on it. */
    var callback: Any? = null

    override fun onGlobalLayout() {
        val frame = Rect()
        rootView.getWindowVisibleDisplayFrame(frame)
        val visible = rootView.height - frame.bottom > rootView.height / 4
        if (visible == keyboardVisible) return
        keyboardVisible = visible
        views.forEach { it.visibility = if (visible) View.GONE else View.VISIBLE }
    }
}
