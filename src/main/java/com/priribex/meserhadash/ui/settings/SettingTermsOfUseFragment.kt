/*
 * Builds the terms-of-use screen. onCreateView inflates the layout and checks its required child
 * views, and onViewCreated fills the container with five titled sections, each built from a string
 * array resource. One counter runs across all sections, so numbering carries on from one section
 * into the next instead of restarting at 1.
 */
package com.priribex.meserhadash.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import alert.ClickDispatcher
import app.binding.ImageContainerBinding
import app.binding.include.SectionBinding
import androidx.viewbinding.ViewBindings
import com.priribex.meserhadash.R
import com.priribex.meserhadash.ui.views.shadow.ShadowWithRadiusLayout

class SettingTermsOfUseFragment : Fragment() {

    /**
     * Set in onCreateView. onViewCreated reads the image view, the root and the container from it.
     */
    lateinit var binding: ImageContainerBinding

    /**
     * Kept from onCreateView so every section can be inflated with the same inflater.
     */
    private lateinit var inflater: LayoutInflater
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        inflater = layoutInflater
        val view = layoutInflater.inflate(2131558538, container, false)
        // Every required child view must be present, otherwise the missing id is reported
        var missingId = 2131361944
        // After each view is found, missingId moves on to the next id, so the exception names the
        // first view that is absent.
        val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131361944)
        if (imageView != null) {
            missingId = 2131362088
            if (ViewBindings.findChildViewById<ShadowWithRadiusLayout>(view, 2131362088) != null) {
                // The container is looked up under a different id than in SelectLanguageFragment,
                // while the other three ids are the same.
                missingId = 2131362476
                val containerLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362476)
                if (containerLayout != null) {
                    missingId = 2131362510
                    if (ViewBindings.findChildViewById<TextView>(view, 2131362510) != null) {
                        binding = ImageContainerBinding(
                            view as ConstraintLayout, imageView, containerLayout, 1
                        )
                        return binding.rootLayout
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            binding.imageView.setOnClickListener(ClickDispatcher(this, 6))

            // Shared by all five sections and never reset. For example, if general_information has
            // 3 entries, the first notification_topic rule is numbered 4.
            var index = 1
            val rowBinding =
                SectionBinding.inflate(inflater, binding.rootLayout)
            rowBinding.sectionTitle.text = getString(R.string.title_general_information)
            val rules = resources.getStringArray(R.array.general_information)
            val rulesText = StringBuilder()
            for (rule in rules) {
                // Each rule becomes "n. text" followed by two newlines, so rules are separated by
                // a blank line and the text ends with one.
                rulesText.append(index++).append(". ").append(rule).append("\n\n")
            }
            rowBinding.sectionContent.text = rulesText.toString()
            // Sections appear in the container in the order they are added here.
            binding.containerLayout.addView(rowBinding.root)

            val rowBinding1 =
                SectionBinding.inflate(inflater, binding.rootLayout)
            rowBinding1.sectionTitle.text = getString(R.string.notification_topic)
            val rules1 = resources.getStringArray(R.array.notification_topic)
            val rulesText1 = StringBuilder()
            for (rule1 in rules1) {
                rulesText1.append(index++).append(". ").append(rule1).append("\n\n")
            }
            rowBinding1.sectionContent.text = rulesText1.toString()
            binding.containerLayout.addView(rowBinding1.root)

                // The same steps repeat for the remaining sections, each with its own title string
                // and rule array.
                val rowBinding3 =
                SectionBinding.inflate(inflater, binding.rootLayout)
            rowBinding3.sectionTitle.text = getString(R.string.user_data_use)
            val rules3 = resources.getStringArray(R.array.user_data_use)
            val rulesText3 = StringBuilder()
            for (rule2 in rules3) {
                rulesText3.append(index++).append(". ").append(rule2).append("\n\n")
            }
            rowBinding3.sectionContent.text = rulesText3.toString()
            binding.containerLayout.addView(rowBinding3.root)

            val rowBinding4 =
                SectionBinding.inflate(inflater, binding.rootLayout)
            rowBinding4.sectionTitle.text = getString(R.string.mobile_app_info)
            val rules4 = resources.getStringArray(R.array.mobile_app_info)
            val rulesText4 = StringBuilder()
            for (rule3 in rules4) {
                rulesText4.append(index++).append(". ").append(rule3).append("\n\n")
            }
            rowBinding4.sectionContent.text = rulesText4.toString()
            binding.containerLayout.addView(rowBinding4.root)

            val rowBinding5 =
                SectionBinding.inflate(inflater, binding.rootLayout)
            rowBinding5.sectionTitle.text = getString(R.string.privacy_policy)
            val rules5 = resources.getStringArray(R.array.privacy_policy)
            val rulesText5 = StringBuilder()
            for (rule4 in rules5) {
                rulesText5.append(index++).append(". ").append(rule4).append("\n\n")
            }
            rowBinding5.sectionContent.text = rulesText5.toString()
            // Last section. Its numbers continue after the rules of all four earlier sections.
            binding.containerLayout.addView(rowBinding5.root)
            }

    }
