/*
 * Linear layout that applies a stored integer alpha to its background drawable at the start of
 * each child-drawing pass; the value comes from a styled XML attribute or from code.
 */
package com.cyvotia.app807508.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app807508.R;

public class TransparentLinearLayout extends LinearLayout {

    /**
     * 0xFF is fully opaque on the 0 to 255 scale that Drawable.setAlpha uses.
     */
    private int alpha = 0xFF;

    public TransparentLinearLayout(Context context) {
        super(context);
    }

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttrs =
                context.obtainStyledAttributes(attrs,
                        R.styleable.TransparentLinearLayout);
        // When the alpha attribute is absent the layout stays opaque.
        alpha = styledAttrs.getInteger(R.styleable.TransparentLinearLayout_alpha, 0xFF);
        // The TypedArray has to be recycled once the value has been read.
        styledAttrs.recycle();
    }

    /**
     * Returns the stored background alpha on the 0 to 255 scale, not the 0.0 to 1.0 scale that
     * View opacity normally uses.
     */
    @Override
    public final float getAlpha() {
        return alpha;
    }

    /**
     * The new value is used on the next draw; this method does not request a redraw.
     */
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Requires a background drawable, since the alpha is set on it before every pass.
        this.getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }
}
