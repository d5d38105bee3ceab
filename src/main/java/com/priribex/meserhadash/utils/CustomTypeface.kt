package com.priribex.meserhadash.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * Span that swaps in the given typeface for both drawing and measuring. A null typeface leaves the
 * paint as it is.
 */
class CustomTypeface
/**
 * Create a new span to apply the given typeface
 *
 * @param typeface The [android.graphics.Typeface]
 */
    (private val typeface: Typeface?) : TypefaceSpan("") {

    /**
     * Apply the specified typeface to provided TextPaint
     *
     * @param ds The [android.graphics.Paint]
     */
    override fun updateDrawState(ds: TextPaint) {
        STYLER.applyStyle(ds, typeface)
    }

    // Measuring must get the same style as drawing, or measured widths would not match the drawn
    // text.
    override fun updateMeasureState(paint: TextPaint) {
        STYLER.applyStyle(paint, typeface)
    }

    private class TypefaceStyler {
        fun applyStyle(paint: TextPaint, tf: Typeface?) {
            if (tf == null) {
                return
            }
            val oldStyle: Int
            val old = paint.typeface
            oldStyle = old?.style ?: 0

            // Styles the previous typeface had but the new one lacks are faked
            val fake = oldStyle and tf.style.inv()
            if (fake and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (fake and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }
            paint.typeface = tf
        }
    }

    companion object {

        private val STYLER = TypefaceStyler()
    }
}
