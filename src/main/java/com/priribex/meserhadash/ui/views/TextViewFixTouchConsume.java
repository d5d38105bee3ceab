/*
 * A text view that runs normal touch handling but always reports touches as not consumed, because
 * the constructor sets consumeTouches to true.
 */
package com.priribex.meserhadash.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewFixTouchConsume extends AppCompatTextView {
    public final boolean consumeTouches;

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
        consumeTouches = true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // super runs first, so the view's own touch handling still happens before its result is
        // replaced.
        boolean result = super.onTouchEvent(event);
        if (this.consumeTouches) {
            return false;
        }
        return result;
    }
}
