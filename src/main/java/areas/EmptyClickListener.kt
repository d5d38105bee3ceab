package areas

import android.view.View

/** Takes the areas list footer's click at the area limit, so the row does nothing. */
class EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
