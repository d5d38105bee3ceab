/*
 * Serves clicks on the areas screen. kind is fixed for each listener, and any kind other than 0
 * falls to the help popup.
 */
package areas

import android.content.Intent
import android.view.View
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.addLocation.AddLocationActivity
import com.priribex.meserhadash.ui.main.ErrorPopup
import com.priribex.meserhadash.ui.settings.areas.AreasFragment

/** The areas screen's buttons: 0 add an area (AddLocationActivity, request 9655), 1 help. */
class AreasClickListener(private val fragment: AreasFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            // Started from the fragment rather than its activity, so the result for request 9655
            // comes back to the fragment's onActivityResult.
            fragment.startActivityForResult(Intent(fragment.activity, AddLocationActivity::class.java), 9655)
        } else {
            ErrorPopup.newInstance(fragment.getString(R.string.areas_help_text))
                .show(fragment.requireActivity().supportFragmentManager, "")
        }
    }
}
