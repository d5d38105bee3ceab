/*
 * An overlay that starts hidden and, when shown or hidden, announces a loading message through
 * Announcer, toggles its visibility and starts or cancels the animation in its inflated layout.
 */
package com.priribex.meserhadash.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.include.ButtonBarBinding
import app.util2.Announcer
import com.priribex.meserhadash.R

class LoadingAnimationView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    private val binding: ButtonBarBinding =
        ButtonBarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        visibility = View.GONE
    }

    /**
     * The message is announced before the view becomes visible; hideLoading keeps the same order.
     */
    fun showLoading() {
        val text = resources.getString(R.string.loading_section1)
        Announcer.announce(context, text)
        visibility = View.VISIBLE
        binding.animationView.playAnimation()
    }

    fun hideLoading() {
        val text = resources.getString(R.string.loading_section2)
        Announcer.announce(context, text)
        visibility = View.GONE
        binding.animationView.cancelAnimation()
    }
}
