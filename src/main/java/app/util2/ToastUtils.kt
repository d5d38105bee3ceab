package app.util2

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /** A short toast; nothing without a context. */
    fun show(context: Context?, text: String) {
        context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }
}
