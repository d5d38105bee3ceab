/*
 * Inflates a button-group layout and reports where its first child sits on screen, with the
 * vertical coordinate kept within bounds.
 */
package com.priribex.meserhadash.ui.views

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.ButtonGroupBinding

class ArrowView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    private val binding: ButtonGroupBinding =
        ButtonGroupBinding.inflate(LayoutInflater.from(context), this, true)

    fun getMiddleArrowLocationOnScreen(): IntArray {
        val location = IntArray(2)
        binding.firstView.apply {
            // Before layout the result stays at (0, 0). A negative top becomes 150; otherwise it
            // is capped at screen height minus view height, e.g. a 2000 px screen and a 100 px
            // view give at most 1900.
            if (isLaidOut) {
                binding.firstView.getLocationOnScreen(location)
                val viewHeight = binding.firstView.height
                if (location[1] < 0) {
                    location[1] = 150
                } else {
                    val maxAllowedTop = Resources.getSystem().displayMetrics.heightPixels - viewHeight
                    location[1] = minOf(location[1], maxAllowedTop)
                }

            }
        }
        return location
    }
}
