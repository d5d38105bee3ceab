/*
 * Wraps the content_main layout in a ConstraintLayout, binds it, and exposes its ViewPager2 for
 * the home page to drive. The host fragment sets childFragmentManager. When accessibility is
 * enabled, swiping is turned off, so pages change only from code. Only the XML constructor exists.
 */
package com.priribex.meserhadash.ui.home_page

import adapters.LayoutListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.accessibility.AccessibilityManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.layout.PagerBinding
import com.priribex.meserhadash.R

class WrapHeightViewPager : ConstraintLayout {

    @JvmField
    val binding: PagerBinding
    @JvmField
    var childFragmentManager: FragmentManager? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, INITIAL_STATE) {
        val inflater = LayoutInflater.from(context)
        // Inflated without attaching and then added by hand, so that PagerBinding binds the
        // inflated root itself.
        val view = inflater.inflate(R.layout.content_main, this, false)
        addView(view)

        binding = PagerBinding.bind(view)

        viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, 0))

        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (accessibilityManager.isEnabled) {
            // Turns off swipe gestures only. Code can still set currentItem.
            binding.viewPager.isUserInputEnabled = false
        }
    }

    companion object{
        /**
         * Passed as defStyleAttr. 0 means no default style attribute is applied.
         */
        const val INITIAL_STATE = 0
    }

    val viewPager: ViewPager2
        get() = binding.viewPager
}
