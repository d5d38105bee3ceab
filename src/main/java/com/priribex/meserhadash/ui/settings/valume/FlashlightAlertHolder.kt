/*
 * A custom ConstraintLayout that inflates a card into itself and shows one selectable option, made
 * of a title and an icon. Callers first call bind with a title string resource, two drawable ids
 * and a listener. showSelected and showUnselected then swap the icon, the title colour and the
 * spoken description between the two states.
 */
package com.priribex.meserhadash.ui.settings.valume

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import alert.ClickDispatcher
import app.binding.CardBinding

import com.priribex.meserhadash.R

class FlashlightAlertHolder(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The card is inflated with attachToRoot false, so inflate returns the card root, which
     * CardBinding.bind needs; addView then attaches it to the holder.
     */
    val binding: CardBinding = CardBinding.bind(
        LayoutInflater.from(context).inflate(
            R.layout.card,
            this,
            false
        ).also {
            addView(it)
        }
    ).also {
        // A tap shows the card selected and tells the listener, read at tap time.
        it.cardLayout.setOnClickListener(ClickDispatcher(this, 8))
    }

    var listener: SelectionListener? = null
    /**
     * Both icon ids stay 0 until bind stores them, so the show methods depend on bind running
     * first.
     */
    var selectedIcon: Int = 0
    var unselectedIcon: Int = 0

    /**
     * bind draws the unselected icon and description. It leaves the title colour unchanged until
     * showSelected or showUnselected is called.
     */
    fun bind(
        title: Int,
        selectedIcon: Int,
        unselectedIcon: Int,
        listener: VolumeFragment.FlashlightStatusListener
    ) {
        binding.subtitleText.text = context?.resources?.getString(title)
        binding.imageView.setImageResource(unselectedIcon)
        this.listener = listener
        this.selectedIcon = selectedIcon
        this.unselectedIcon = unselectedIcon

        // The description is the title, then " , ", then the unselected word, so a screen reader
        // announces the state with the title.
        binding.subtitleText.contentDescription =binding.subtitleText.text.toString()  +" , " + context.getString(R.string.r_s_unselect)


    }

    fun setSelectd(boolean: Boolean)
    {
    }
    fun showSelected()
    {
        binding.imageView.setImageResource(selectedIcon)
        // getColor with a null theme resolves the colour without theme attributes.
        binding.subtitleText.setTextColor(resources.getColor(R.color.text_color,null))
        binding.subtitleText.contentDescription =binding.subtitleText.text.toString()  +" , " + context.getString(R.string.r_s_select_text)

    }
    fun showUnselected()
    {
        binding.imageView.setImageResource(unselectedIcon)
        binding.subtitleText.setTextColor(resources.getColor(R.color.text_color2,null))
        binding.subtitleText.contentDescription =binding.subtitleText.text.toString()  +" , " + context.getString(R.string.r_s_unselect)

    }
    interface SelectionListener {
        fun onSelected()

    }
}
