/*
 * Card view for one selectable option. bind sets its title, icons and listener, while select and
 * deselect switch the icon, text color and spoken description together. A tap goes through
 * ClickDispatcher, and sibling cards are cleared by the owner's listener, not here.
 */
package com.priribex.meserhadash.ui.settings.valume

import alert.ClickDispatcher
import app.binding.CardBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.priribex.meserhadash.R

class VolumeHolder(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Inflated without attaching; init, which runs after this initializer, adds it as the only
     * child.
     */
    val binding = CardBinding.inflate(LayoutInflater.from(context), this, false)
    var listener: OnVolumeSelectedListener? = null
    /**
     * Both icons stay 0 until bind is called, so select or deselect before bind sets image
     * resource 0.
     */
    var selectedIcon = 0
    var unselectedIcon = 0
    var selectd = false

    init {
        addView(binding.root)
        // A tap selects the card and then tells the listener.
        binding.cardLayout.setOnClickListener(ClickDispatcher(this, 10))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    interface OnVolumeSelectedListener {
        fun onSelected()
    }

    fun bind(
        title: Int,
        selectedIcon: Int,
        unselectedIcon: Int,
        listener: OnVolumeSelectedListener,
    ) {
        val text = context?.resources?.getString(title)
        val tv = binding.subtitleText
        tv.text = text
        binding.imageView.setImageResource(unselectedIcon)
        this.listener = listener
        this.selectedIcon = selectedIcon
        this.unselectedIcon = unselectedIcon
        // The spoken description appends the same hint that deselect uses, so a freshly bound card
        // reads as not selected.
        tv.contentDescription = tv.text.toString() + " , " + context.getString(R.string.click_to_select_option)
    }

    fun select() {
        selectd = true
        binding.imageView.setImageResource(selectedIcon)
        // A null theme takes the color as it is defined in resources.
        val color = resources.getColor(R.color.selected, null)
        binding.subtitleText.setTextColor(color)
        val tv = binding.subtitleText
        tv.contentDescription = tv.text.toString() + " , " + context.getString(R.string.selected)
    }

    fun deselect() {
        selectd = false
        binding.imageView.setImageResource(unselectedIcon)
        val color = resources.getColor(R.color.not_selected, null)
        binding.subtitleText.setTextColor(color)
        val tv = binding.subtitleText
        tv.contentDescription = tv.text.toString() + " , " + context.getString(R.string.click_to_select_option)
    }

}
