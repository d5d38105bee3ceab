/*
 * Builds a settings screen from an inflated binding: onCreateView inflates the layout and keeps it
 * in binding, then onViewCreated fills each row's icon and label from resources and attaches a
 * SettingsRowClickListener carrying that row's index. The fourth row's label joins two strings and
 * styles only the second one with a custom font and color through spans. onViewCreated reads
 * binding, so it depends on onCreateView having set it first.
 */
package com.priribex.meserhadash.ui.settings

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.priribex.meserhadash.ui.views.CustomTypefaceSpan

import app.binding.HomePageBinding

/**
 * Each clickable row gets its own SettingsRowClickListener, told apart only by the integer argument
 * (0 to 6), so each index should stay unique to one row.
 */
class SettingsFragment : Fragment() {

    /**
     * Set in onCreateView and read in onViewCreated; reading it before inflation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: HomePageBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment adds the returned root to container itself.
        binding = HomePageBinding.inflateSettings(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Marks row1 as its own accessibility node with a description, so a screen reader
        // announces that string for the whole row.
        binding.row1.root.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.row1.root.contentDescription =
            context?.resources?.getString(2131886150)

        (binding.itemRow.root as ConstraintLayout).setOnClickListener(
            SettingsRowClickListener(
                this,
                0
            )
        )
        (binding.buttonBar.root as ConstraintLayout).setOnClickListener(
            SettingsRowClickListener(
                this,
                1
            )
        )
        binding.row5.root.setOnClickListener(
            SettingsRowClickListener(
                this,
                2
            )
        )
        binding.row1.root.setOnClickListener(
            SettingsRowClickListener(
                this,
                3
            )
        )
        binding.row4.root.setOnClickListener(
            SettingsRowClickListener(
                this,
                4
            )
        )
        binding.row3.root.setOnClickListener(
            SettingsRowClickListener(
                this,
                5
            )
        )
        binding.row3.content.icon.setImageResource(2131230989)
        binding.row3.content.label.text = context?.resources?.getString(2131886447)

        binding.row2.content.label.text =
            context?.resources?.getString(2131886446)

        binding.row2.content.icon.setImageResource(2131231010)
        // Row2 takes index 6, the highest index handed out, and no other row shares it.
        binding.row2.root.setOnClickListener(
            SettingsRowClickListener(
                this,
                6
            )
        )

        binding.row4.content.icon.setImageResource(2131230945)
        // The two strings are joined with one space, so the label reads first text, space, second
        // text.
        val infoText = context?.resources?.getString(2131886448)
        val outdoorSafeText = context?.resources?.getString(2131886449)
        val fullText = "$infoText $outdoorSafeText"
        val spannable = SpannableString(fullText)
        // Null when the fragment has no context; the nullable value is passed straight to
        // CustomTypefaceSpan.
        val customTypeface: Typeface? =
            context?.let { ResourcesCompat.getFont(it, 2131296262) }
        // requireContext throws IllegalStateException when the fragment is detached, unlike the
        // context?. lookups around it.
        val color = ForegroundColorSpan(ContextCompat.getColor(requireContext(), 2131099649))
        val customTypefaceSpan = CustomTypefaceSpan(customTypeface)
        // The styled part starts after the first text
        val start = context?.resources?.getString(2131886448)?.length ?: 0
        // Example: a first string of 10 characters and a second of 5 make fullText 16 characters
        // long, so start is 10 and both spans cover indices 10 to 15, the joining space plus the
        // second string.
        val end = fullText.length
        // Set font for the second part
        spannable.setSpan(
            customTypefaceSpan,
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Apply the color
        spannable.setSpan(
            color,
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Both spans use SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at start would take the
        // styling and text inserted at end would not.
        binding.row4.content.label.text = spannable

        binding.row5.content.icon.setImageResource(2131231032)
        binding.row5.content.label.text = context?.resources?.getString(2131886451)

        binding.row1.content.icon.setImageResource(2131230816)
        binding.row1.content.label.text =
            context?.resources?.getString(2131886445)

        // The nested innerRow is filled like the top-level rows, while the index 1 listener sits
        // on buttonBar's root.
        binding.buttonBar.innerRow.content.icon.setImageResource(2131230814)
        binding.buttonBar.innerRow.content.label.text =
            context?.resources?.getString(2131886436)

    }
}
