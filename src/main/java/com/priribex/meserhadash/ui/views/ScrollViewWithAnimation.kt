/*
 * A scroll view that parks a floating view above the top by its own height plus offset and slides
 * it down as the content scrolls, stopping at its resting position.
 */
package com.priribex.meserhadash.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

class ScrollViewWithAnimation(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    var floatAnimationView: View? = null
        set(value) {
            field = value

            field?.apply {
                // Uses the height at assignment time, which is 0 before layout, giving just
                // -offset.
                translationY = -height.toFloat() - offset
            }
        }

    var offset: Int = 150
        set(value) {
            field = value

            floatAnimationView?.apply {
                translationY = -height.toFloat() - offset
            }
        }

    init {
        // slide the floating view in as the content scrolls
        this.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, newScrollY, _, _ ->
            floatAnimationView?.apply {
                // E.g. height 100, offset 150: scrollY 0 gives -250, 200 gives -50, and from 250
                // on it stays at 0.
                translationY = minOf(newScrollY - height.toFloat() - offset, 0f)
            }
        })
    }
}
