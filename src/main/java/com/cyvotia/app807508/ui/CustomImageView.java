/*
 * Reports the rectangle its parent assigned to this image view to one registered listener on every
 * layout pass. The report comes after the ImageView's own layout work is done.
 */
package com.cyvotia.app807508.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells a listener its bounds after each layout.
 */
public class CustomImageView extends ImageView {

    public interface OnLayoutListener {
        void onLayout(Rect bounds);
    }

    /**
     * Holds a single listener: setting another replaces it, and setting null stops the reports.
     */
    private OnLayoutListener onLayoutListener;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutListener != null) {
            // The coordinates are relative to the parent, as onLayout receives them. A new Rect is
            // made per call and sent even when changed is false.
            onLayoutListener.onLayout(new Rect(left, top, right, bottom));
        }
    }
}
