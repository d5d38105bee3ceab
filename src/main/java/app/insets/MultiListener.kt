/*
 * Adapts one object to three listener roles: window-inset handling, a generic success callback,
 * and Firebase instance-id completion. The target passed to the constructor is cast to a different
 * type in each callback. The caller must therefore pass the type that matches the callback that
 * will fire: AddLocationActivity or MainActivity for insets, a one-argument function for
 * onSuccess, MHApplication for onComplete. Only onApplyWindowInsets reads kind.
 */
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
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Listener shared by several callers; [kind] selects the behaviour applied to [target].
 */
class MultiListener(
    val target: Any,
    val kind: Int,
) : OnApplyWindowInsetsListener,
    OnSuccessListener<Any?>,
    OnCompleteListener<InstanceIdResult> {

    // Window insets listener
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // kind 3 selects the add-location layout; every other value, negative ones included, takes
        // the main-activity path.
        when (kind) {
            3 -> {
                val contentInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // The content layout receives the left, top and right system-bar insets and keeps
                // the view's own bottom padding, while the root view takes the bottom inset
                // instead.
                val contentLayout = (target as AddLocationActivity).binding.contentLayout
                val paddingBottom = view.paddingBottom
                contentLayout.setPadding(contentInsets.left, contentInsets.top, contentInsets.right, paddingBottom)
                view.setPadding(
                    contentInsets.left,
                    view.paddingTop,
                    contentInsets.right,
                    contentInsets.bottom,
                )
                return insets
            }
            else -> {
                val navInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(navInsets.left, navInsets.top, navInsets.right, view.paddingBottom)
                val navigationView = (target as MainActivity).binding.navigationView
                val llp = navigationView.layoutParams
                    as ConstraintLayout.LayoutParams
                // The bottom system-bar inset becomes the navigation view's bottom margin;
                // assigning layoutParams back applies the changed margin.
                llp.bottomMargin = navInsets.bottom
                navigationView.layoutParams = llp
                return insets
            }
        }
    }

    // OnSuccessListener: every kind forwards the result to the wrapped callback
    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as (Any?) -> Any?).invoke(result)
    }

    // OnCompleteListener
    override fun onComplete(task: Task<InstanceIdResult>) {
        if (task.isSuccessful) {
            // A null result gives a null token, and that null is still passed to setToken.
            val token = (task.result as InstanceIdResult?)?.token
            PrefKeys.PrefsAccess.setToken(target as MHApplication, token)
        } else {
            task.exception
        }
    }
}
