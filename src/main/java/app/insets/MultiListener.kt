package app.insets

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity
import com.priribex.meserhadash.ui.main.MainActivity
import app.util2.PrefKeys
import N.k_2
import N.t_2

/**
 * Listener shared by several callers; [kind] selects the behaviour applied to [target].
 */
class MultiListener(
    val target: Any,
    val kind: Int,
) : k_2,
    OnSuccessListener<Any?>,
    OnCompleteListener<Any?>,
    androidx.car.app.media.a_2 {

    // Window insets listener
    override fun onApplyWindowInsets(view: View, insets: t_2): t_2 {
        // Kind 3 expects target to be an AddLocationActivity. Any other kind expects a
        // MainActivity, and a different target throws ClassCastException.
        when (kind) {
            3 -> {
                val contentInsets = insets.a.f(7)
                val contentLayout = (target as AddLocationActivity).binding.contentLayout
                val paddingBottom = view.paddingBottom
                // Sides and top go to the content layout. The view's own bottom padding is reused
                // so it is not reset.
                contentLayout.setPadding(contentInsets.a, contentInsets.b, contentInsets.c, paddingBottom)
                // The view takes the side and bottom insets while keeping its current top padding.
                view.setPadding(
                    contentInsets.a,
                    view.paddingTop,
                    contentInsets.c,
                    contentInsets.d,
                )
                return insets
            }
            else -> {
                val navInsets = insets.a.f(7)
                view.setPadding(navInsets.a, navInsets.b, navInsets.c, view.paddingBottom)
                val navigationView = (target as MainActivity).binding.navigationView
                val llp = navigationView.layoutParams
                    as ConstraintLayout.LayoutParams
                // The bottom inset becomes a margin on the navigation view, and reassigning
                // layoutParams applies it.
                llp.bottomMargin = navInsets.d
                navigationView.layoutParams = llp
                return insets
            }
        }
    }

    // OnSuccessListener: every kind forwards the result to the wrapped callback
    override fun onSuccess(result: Any?) {
        // target must be a one-argument function for every kind, or the cast throws
        // ClassCastException.
        @Suppress("UNCHECKED_CAST")
        (target as (Any?) -> Any?).invoke(result)
    }

    // Car audio stop-recording callback
    override fun onStopRecording() {
        androidx.car.app.media.b_2.b(target as androidx.car.app.media.b_2)
    }

    // OnCompleteListener
    override fun onComplete(task: Task<Any?>) {
        // On failure nothing is saved and the stored token is left as it was.
        if (task.isSuccessful) {
            // A null result gives a null token, which is still passed to setToken.
            val token = (task.result as InstanceIdResult?)?.token
            PrefKeys.PrefsAccess.setToken(target as MHApplication, token)
        } else {
            task.exception
        }
    }
}
