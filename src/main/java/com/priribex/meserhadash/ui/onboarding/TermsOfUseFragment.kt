/*
 * Shows the terms-of-use screen. onCreateView inflates the layout, checks five required children,
 * and wraps the root, checkbox, contents layout and one image view in a SilentPushDaoImpl binding.
 * onViewCreated then gets the activity-scoped OnBoardingViewModel, attaches a CheckedChangeHandler
 * to the checkbox, and appends five titled sections built from five string arrays to the contents
 * layout. Term numbering runs on across the sections instead of restarting, so the order of the
 * five blocks fixes every number.
 */
package com.priribex.meserhadash.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.priribex.meserhadash.R

import androidx.viewbinding.ViewBindings

import app.constraint.SilentPushDaoImpl
import layouts.TermsSectionBinding
import app.alerts.CheckedChangeHandler
import onboarding.OnBoardingViewModel

class TermsOfUseFragment : Fragment() {
    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before onCreateView
     * and onViewCreated assign them.
     */
    lateinit var binding: SilentPushDaoImpl
    lateinit var viewModel: OnBoardingViewModel
    /**
     * Saved in onCreateView because onViewCreated needs an inflater for the section layouts.
     */
    lateinit var inflater: LayoutInflater

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.inflater = inflater
        // With attachToRoot set to false, the container only supplies layout params; the fragment
        // manager adds the returned view.
        val view: View = inflater.inflate(2131558551, container, false)
        // The checks run in a fixed order. The first missing view throws NullPointerException with
        // its resource name, and later views are not checked.
        val checkBox = ViewBindings.findChildViewById<View>(view, R.id.checkbox) as CheckBox?
        if (checkBox == null) {
            throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.checkbox))
        } else {
            val header = ViewBindings.findChildViewById<View>(view, R.id.header) as TextView?
            if (header == null) {
                throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.header))
            } else {
                val linearLayout = ViewBindings.findChildViewById<View>(view, R.id.privacy_policy_contents) as LinearLayout?
                if (linearLayout == null) {
                    throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.privacy_policy_contents))
                } else {
                    val privacyPolicyScrollView = ViewBindings.findChildViewById<View>(view, R.id.privacy_policy_scroll_view) as ImageView?
                    if (privacyPolicyScrollView == null) {
                        throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.privacy_policy_scroll_view))
                    } else {
                        // header and scroll are only checked for presence; neither is passed to
                        // the binding.
                        val scroll = ViewBindings.findChildViewById<View>(view, R.id.scroll) as TextView?
                        if (scroll == null) {
                            throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.scroll))
                        } else {
                            // The root cast requires the inflated layout's root to be a
                            // ConstraintLayout. binding must be assigned before returning, because
                            // onViewCreated reads the checkbox and the section layout from it.
                            this.binding = SilentPushDaoImpl(view as ConstraintLayout, checkBox, linearLayout, privacyPolicyScrollView, 7)
                            return this.binding.root
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to requireActivity gives every fragment of this activity the same
        // OnBoardingViewModel instance. requireActivity throws if the fragment is not attached.
        viewModel = ViewModelProvider(requireActivity())[OnBoardingViewModel::class.java]
        (binding.insertionAdapter as CheckBox).setOnCheckedChangeListener(CheckedChangeHandler(this, 2))

        // Numbering continues across all sections
        val termsBinder = TermsSectionBinding.inflate(inflater, binding.root)
        termsBinder.title.text = getString(2131886380)
        // text holds one section at a time. counter starts at 1 and is never reset, so a first
        // array of 3 items yields "1. …\n\n2. …\n\n3. …\n\n" and leaves counter at 4.
        var text = ""
        var counter = 1
        // An empty array leaves text empty, but the section is still added with just its title.
        for (term in resources.getStringArray(2130903069)) {
            text += "$counter. $term\n\n"
            counter++
        }
        termsBinder.content.text = text
        (binding.deletionAdapter as LinearLayout).addView(termsBinder.root)

        // Each following block repeats these steps with its own title and array: text is reset,
        // but counter carries over.
        val termsBinder2 = TermsSectionBinding.inflate(inflater, binding.root)
        termsBinder2.title.text = getString(2131886381)
        text = ""
        for (term2 in resources.getStringArray(2130903070)) {
            text += "$counter. $term2\n\n"
            counter++
        }
        termsBinder2.content.text = text
        (binding.deletionAdapter as LinearLayout).addView(termsBinder2.root)

        val termsBinder3 = TermsSectionBinding.inflate(inflater, binding.root)
        termsBinder3.title.text = getString(2131886382)
        text = ""
        for (term3 in resources.getStringArray(2130903071)) {
            text += "$counter. $term3\n\n"
            counter++
        }
        termsBinder3.content.text = text
        (binding.deletionAdapter as LinearLayout).addView(termsBinder3.root)

        val termsBinder4 = TermsSectionBinding.inflate(inflater, binding.root)
        termsBinder4.title.text = getString(2131886383)
        text = ""
        for (term4 in resources.getStringArray(2130903072)) {
            text += "$counter. $term4\n\n"
            counter++
        }
        termsBinder4.content.text = text
        (binding.deletionAdapter as LinearLayout).addView(termsBinder4.root)

        // The last section starts after the combined count of the first four arrays. For example,
        // with 3, 2, 4 and 1 items it starts at 11.
        val termsBinder5 = TermsSectionBinding.inflate(inflater, binding.root)
        termsBinder5.title.text = getString(2131886384)
        text = ""
        for (term5 in resources.getStringArray(2130903073)) {
            text += "$counter. $term5\n\n"
            counter++
        }
        termsBinder5.content.text = text
        (binding.deletionAdapter as LinearLayout).addView(termsBinder5.root)
    }
}
