/*
 * A text span that draws and measures text with a given Typeface. When the paint's previous style
 * asks for bold or italic and the new typeface lacks it, the span fakes that style on the paint.
 */
package com.priribex.meserhadash.ui.views;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        // The family name passed to super is unused for drawing, because both update methods apply
        // the stored typeface instead.
        super("");
        this.typeface = typeface;
    }

    @Override // android.text.style.TypefaceSpan
    public final void updateDrawState(TextPaint textPaint) {
        applyTypeface(textPaint, this.typeface);
    }

    @Override // android.text.style.TypefaceSpan
    public final void updateMeasureState(TextPaint textPaint) {
        applyTypeface(textPaint, this.typeface);
    }

    public static void applyTypeface(TextPaint textPaint, Typeface typeface) {
        Typeface oldTypeface = textPaint.getTypeface();
        // Styles the paint asked for that the new typeface lacks are faked
        int style = (oldTypeface == null ? Typeface.NORMAL : oldTypeface.getStyle()) & ~typeface.getStyle();
        // For example, an old style of BOLD_ITALIC (3) with a new ITALIC typeface (2) gives 3 & ~2
        // = 1, so only bold is faked.
        if ((style & Typeface.BOLD) != 0) {
            textPaint.setFakeBoldText(true);
        }
        if ((style & Typeface.ITALIC) != 0) {
            textPaint.setTextSkewX(-0.25f);
        }
        textPaint.setTypeface(typeface);
    }
}
