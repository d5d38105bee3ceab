/*
 * Draws a blurred, offset drop shadow around a RelativeLayout with separately rounded corners,
 * then clips the layout's canvas to that rounded outline. The constructor reads radii, blur,
 * offsets and color from styled attributes, and the setters change them and invalidate.
 * onAttachedToWindow turns off child clipping in the parent so the shadow can reach past this
 * view's bounds. onDraw switches the parent to a software layer first and draws the shadow only
 * once that layer is in place. The shadow reuses the path, rectangle and paint held in
 * ShadowBuffers.
 */
package com.priribex.meserhadash.ui.views.shadow;

import com.priribex.meserhadash.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import shadowhelper.ShadowBuffers;
import shadowhelper.ShadowParams;

public class ShadowWithRadiusLayout extends RelativeLayout {

    /**
     * Blur radius in pixels; onDraw replaces values below 0.000001 with 0.01.
     */
    public float shadowRadius;
    /**
     * Corner radii in pixels; onDraw may shrink these fields in place so opposite corners fit the
     * view.
     */
    public float radiusTopLeft;
    public float radiusTopRight;
    public float radiusBottomRight;
    public float radiusBottomLeft;
    /**
     * Shadow offsets, fixed at construction and truncated to int when drawn.
     */
    public final float offsetX;
    public final float offsetY;
    public int shadowColor;

    public ShadowWithRadiusLayout(Context context, AttributeSet set) {
        super(context, set);

        setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.ShadowWithRadiusLayout);
        try {
            // Attributes are read by position in the styleable array; the defaults are a 1 pixel
            // blur, no offset and a transparent color.
            shadowRadius = typedArray.getDimension(6, 1);
            offsetX = typedArray.getDimension(7, 0);
            offsetY = typedArray.getDimension(8, 0);
            shadowColor = typedArray.getColor(5, Color.TRANSPARENT);

            float defaultRadius = typedArray.getDimension(0, 0f);
            radiusTopLeft = typedArray.getDimension(2, 0f);
            radiusTopRight = typedArray.getDimension(4, 0f);
            radiusBottomRight = typedArray.getDimension(3, 0f);
            radiusBottomLeft = typedArray.getDimension(1, 0f);

            // Rounds to the nearest int, so a default of 8 at density 2 gives (int) 16.5 = 16.
            int radius = (int) (defaultRadius * context.getResources().getDisplayMetrics().density + 0.5f);
            // A corner read as 0 falls back to the scaled default, so one default attribute rounds
            // all corners not set on their own.
            if (radiusTopLeft == 0) {
                radiusTopLeft = radius;
            }
            if (radiusTopRight == 0) {
                radiusTopRight = radius;
            }
            if (radiusBottomRight == 0) {
                radiusBottomRight = radius;
            }
            if (radiusBottomLeft == 0) {
                radiusBottomLeft = radius;
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            typedArray.recycle();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // The parent must be a ViewGroup or the cast throws; with its clipping off, the offset and
        // blurred shadow outside this view stays visible.
        super.onAttachedToWindow();

        ((ViewGroup) getParent()).setClipChildren(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ShadowParams params = ShadowParams.obtain();
        params.color = shadowColor;
        // The int casts truncate, so a radius of 12.7 becomes 12.
        params.topLeftRadius = (int) radiusTopLeft;
        params.topRightRadius = (int) radiusTopRight;
        params.bottomLeftRadius = (int) radiusBottomLeft;
        params.bottomRightRadius = (int) radiusBottomRight;
        // BlurMaskFilter rejects a radius of zero or less, hence the small positive floor.
        params.blurRadius = shadowRadius < 0.000001 ? .01f : shadowRadius;
        params.offsetX = (int) offsetX;
        params.offsetY = (int) offsetY;
        Path sharedPath = ShadowBuffers.path;
        if (canvas == null) {
            throw new RuntimeException("can not be null !");
        }
        View parent = (View) getParent();
        drawShadow:
        {
            // The blur mask filter needs a software layer; the shadow is drawn from the next frame on.
            if (parent.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                parent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                // One save count lets both exit paths undo the clip and the translation together.
                int save = canvas.save();
                int height = getHeight();
                int width = getWidth();
                float blurExtent = params.blurRadius * 1.3f;
                int shadowOffsetX = params.offsetX;
                int shadowOffsetY = params.offsetY;
                float topLeft = params.topLeftRadius;
                float topRight = params.topRightRadius;
                float bottomRight = params.bottomRightRadius;
                float bottomLeft = params.bottomLeftRadius;
                float viewWidth = width;
                // If two adjacent radii exceed the side, all four corners are scaled by the same
                // factor: width 100 with 80 and 40 gives scale 100/120, so 66.7 and 33.3. Later
                // checks can shrink them further.
                if (topLeft + topRight > viewWidth) {
                    float scale = viewWidth / (topLeft + topRight);
                    topLeft *= scale;
                    topRight *= scale;
                    bottomRight *= scale;
                    bottomLeft *= scale;
                }
                float viewHeight = height;
                if (topRight + bottomRight > viewHeight) {
                    float scale = viewHeight / (topRight + bottomRight);
                    topLeft *= scale;
                    topRight *= scale;
                    bottomRight *= scale;
                    bottomLeft *= scale;
                }
                if (bottomRight + bottomLeft > viewWidth) {
                    float scale = viewWidth / (bottomRight + bottomLeft);
                    topLeft *= scale;
                    topRight *= scale;
                    bottomRight *= scale;
                    bottomLeft *= scale;
                }
                if (topLeft + bottomLeft > viewHeight) {
                    float scale = viewHeight / (topLeft + bottomLeft);
                    topLeft *= scale;
                    topRight *= scale;
                    bottomRight *= scale;
                    bottomLeft *= scale;
                }
                Path shadowPath = ShadowBuffers.path;
                shadowPath.reset();
                RectF rect = ShadowBuffers.rect;
                rect.left = 0f;
                rect.top = 0f;
                rect.bottom = rect.right = topLeft * 2f;
                // Arcs run clockwise from the left edge through each corner; forceMoveTo false
                // joins them with straight sides.
                shadowPath.arcTo(rect, 180f, 90f, false);
                float topRightDiameter = topRight * 2f;
                rect.left = viewWidth - topRightDiameter;
                rect.top = 0f;
                rect.right = viewWidth;
                rect.bottom = topRightDiameter;
                shadowPath.arcTo(rect, -90f, 90f, false);
                float bottomRightDiameter = bottomRight * 2f;
                rect.left = viewWidth - bottomRightDiameter;
                rect.top = viewHeight - bottomRightDiameter;
                rect.right = viewWidth;
                rect.bottom = viewHeight;
                shadowPath.arcTo(rect, 0f, 90f, false);
                rect.left = 0f;
                float bottomLeftDiameter = bottomLeft * 2f;
                rect.top = viewHeight - bottomLeftDiameter;
                rect.right = bottomLeftDiameter;
                rect.bottom = viewHeight;
                shadowPath.arcTo(rect, 90f, 90f, false);
                shadowPath.close();
                float translateX = shadowOffsetX;
                // The clip covers the offset view plus 1.3 times the blur on each side: blur 10,
                // offset (4,6) and a 200 by 100 view give (-9,-7,217,119).
                rect.left = translateX - blurExtent;
                float translateY = shadowOffsetY;
                rect.top = translateY - blurExtent;
                rect.right = width + shadowOffsetX + blurExtent;
                rect.bottom = height + shadowOffsetY + blurExtent;
                canvas.clipRect(rect);
                try {
                    // Cutting out the untranslated outline keeps the shadow from painting under
                    // the view itself.
                    canvas.clipOutPath(shadowPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    canvas.restoreToCount(save);
                    params.recycle();
                    break drawShadow;
                }
                // The translation comes after clipping, so only the shadow path moves by the
                // offset while the clip stays in view coordinates.
                canvas.translate(translateX, translateY);
                Paint paint = ShadowBuffers.paint;
                paint.setColor(params.color);
                // A new BlurMaskFilter is built on each draw from the current blur radius.
                paint.setMaskFilter(new BlurMaskFilter(params.blurRadius, BlurMaskFilter.Blur.NORMAL));
                canvas.drawPath(shadowPath, paint);
                canvas.restoreToCount(save);
                params.recycle();
            }
        }

        int width = getWidth();
        int height = getHeight();

        // The same clamping as above, written back into the fields, so the shrunk radii persist
        // until setRadius changes them.
        if ((radiusTopLeft + radiusTopRight) > width) {
            float scale = width / (radiusTopLeft + radiusTopRight);
            radiusTopLeft *= scale;
            radiusTopRight *= scale;
            radiusBottomRight *= scale;
            radiusBottomLeft *= scale;
        }
        if ((radiusTopRight + radiusBottomRight) > height) {
            float scale = height / (radiusTopRight + radiusBottomRight);
            radiusTopLeft *= scale;
            radiusTopRight *= scale;
            radiusBottomRight *= scale;
            radiusBottomLeft *= scale;
        }
        if ((radiusBottomRight + radiusBottomLeft) > width) {
            float scale = width / (radiusBottomRight + radiusBottomLeft);
            radiusTopLeft *= scale;
            radiusTopRight *= scale;
            radiusBottomRight *= scale;
            radiusBottomLeft *= scale;
        }
        if ((radiusTopLeft + radiusBottomLeft) > height) {
            float scale = height / (radiusTopLeft + radiusBottomLeft);
            radiusTopLeft *= scale;
            radiusTopRight *= scale;
            radiusBottomRight *= scale;
            radiusBottomLeft *= scale;
        }

        // The Path field is reset and reused on each draw, while a new RectF is built for each
        // arc.
        final Path clipPath = this.clipPath;
        clipPath.reset();
        clipPath.arcTo(new RectF(0, 0, radiusTopLeft * 2, radiusTopLeft * 2), 180, 90, false);
        clipPath.arcTo(new RectF(width - radiusTopRight * 2, 0, width, radiusTopRight * 2), -90, 90, false);
        clipPath.arcTo(new RectF(width - radiusBottomRight * 2, height - radiusBottomRight * 2, width, height), 0, 90, false);
        clipPath.arcTo(new RectF(0, height - radiusBottomLeft * 2, radiusBottomLeft * 2, height), 90, 90, false);
        clipPath.close();
        // The clip is not restored here, so later drawing on this canvas in this pass stays inside
        // the rounded outline. If clipping throws, the trace is printed and drawing goes on
        // unclipped.
        try {
            canvas.clipPath(clipPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final Path clipPath = new Path();

    /**
     * Sets all four corners in pixels as given, with no density scaling; the redraw clamps them
     * again to the view size.
     */
    public void setRadius(float radius) {
        radiusBottomLeft = radius;
        radiusBottomRight = radius;
        radiusTopRight = radius;
        radiusTopLeft = radius;

        invalidate();
    }

    /**
     * Takes effect on the next onDraw, which applies the 0.01 floor.
     */
    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;

        invalidate();
    }

    /**
     * The color is copied into the shadow params on each draw, so a change shows on the next
     * frame.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;

        invalidate();
    }
}
