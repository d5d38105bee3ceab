/*
 * Inflates the contact screen, resolves its required child views into a MapScreenBinding, then
 * attaches a click listener to each of eight rows. onCreateView must run before onViewCreated,
 * because the listeners read the lateinit binding. A missing child view aborts inflation with an
 * error naming the id's resource name. Each row gets a ContactClickListener holding this fragment
 * and its own index from 0 to 7, and openUrl opens links through ACTION_VIEW.
 */
package com.priribex.meserhadash.ui.contact

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.binding.MapScreenBinding
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.views.ArrowView
import listeners.ContactClickListener
import androidx.viewbinding.ViewBindings

class ContactFragment : Fragment(), ContactActions.ActivityStarter {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MapScreenBinding
    /**
     * Created in onViewCreated via requireContext, which throws if the fragment is not attached.
     */
    lateinit var contactActions: ContactActions

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout and bind its required child views
        val view = inflater.inflate(R.layout.contact_screen, container, false)
        // The arrow view is only required to exist; no reference to it is kept.
        view.requireChild<ArrowView>(R.id.contact_arrow)
        val firstRow = view.requireChild<LinearLayout>(R.id.contact_row_3)
        val firstDivider = view.requireChild<View>(R.id.contact_divider_3)
        val icon = view.requireChild<ImageView>(R.id.contact_logo)
        val secondRow = view.requireChild<LinearLayout>(R.id.contact_row_5)
        val secondDivider = view.requireChild<View>(R.id.contact_divider_5)
        val thirdRow = view.requireChild<LinearLayout>(R.id.contact_row_1)
        // The third divider comes from the contact_row_2 id and is only required to be a View.
        val thirdDivider = view.requireChild<View>(R.id.contact_row_2)
        val fourthRow = view.requireChild<LinearLayout>(R.id.contact_row_0)
        val fourthDivider = view.requireChild<View>(R.id.contact_divider_0)
        val fifthRow = view.requireChild<LinearLayout>(R.id.contact_header_row)
        val fifthDivider = view.requireChild<View>(R.id.contact_header_divider)
        val sixthRow = view.requireChild<LinearLayout>(R.id.contact_row_6)
        val seventhRow = view.requireChild<LinearLayout>(R.id.contact_row_4)
        val seventhDivider = view.requireChild<View>(R.id.contact_divider_4)
        val eighthRow = view.requireChild<LinearLayout>(R.id.contact_row_7)
        val eighthDivider = view.requireChild<View>(R.id.contact_divider_7)
        // Views are passed by position, so reordering these arguments changes which binding
        // property holds each one; the root cast throws ClassCastException unless the layout's
        // root is a ConstraintLayout.
        binding = MapScreenBinding(
            view as ConstraintLayout, firstRow, firstDivider, icon,
            secondRow, secondDivider, thirdRow, thirdDivider, fourthRow,
            fourthDivider, fifthRow, fifthDivider, sixthRow, seventhRow,
            seventhDivider, eighthRow, eighthDivider
        )
        return view
    }

    // Looks up a child view by id and fails with the id's resource name when it is missing
    private inline fun <reified T : View> View.requireChild(id: Int): T =
        ViewBindings.findChildViewById<View>(this, id) as T?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each cast below assumes the binding property holds a LinearLayout, and each listener
        // gets a distinct index.
        contactActions = ContactActions(requireContext(), this)
        (binding.zoomInView as LinearLayout).setOnClickListener(ContactClickListener(this, 0))
        (binding.locationIcon as LinearLayout).setOnClickListener(ContactClickListener(this, 1))
        (binding.searchView as LinearLayout).setOnClickListener(ContactClickListener(this, 2))
        (binding.topGroup as LinearLayout).setOnClickListener(ContactClickListener(this, 3))
        (binding.bottomGroup as LinearLayout).setOnClickListener(ContactClickListener(this, 4))
        (binding.middleGroup as LinearLayout).setOnClickListener(ContactClickListener(this, 5))
        (binding.cityGroup as LinearLayout).setOnClickListener(ContactClickListener(this, 6))
        (binding.listGroup as LinearLayout).setOnClickListener(ContactClickListener(this, 7))
    }

    /**
     * Uses Fragment.startActivity, which also fulfils ActivityStarter and throws when the fragment
     * is not attached.
     */
    fun openUrl(url: String) {
        // Opens the link with any app that handles it; failures are ignored
        runCatching {
            // Uri.parse does not validate the string, so a bad url typically fails as
            // ActivityNotFoundException, which runCatching discards.
            this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
