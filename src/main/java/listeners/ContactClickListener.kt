package listeners

import android.view.View
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.contact.ContactFragment

/**
 * A click on one of the contact screen's rows: kind 0 to 7 opens the link of that row
 * (R.array.contact_links, in the same order as R.array.contact_labels).
 */
class ContactClickListener(val fragment: ContactFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            in 0..7 -> fragment.openUrl(fragment.resources.getStringArray(R.array.contact_links)[kind])
        }
    }
}
