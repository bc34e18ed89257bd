/*
 * Bitmap drawable that keeps its own bitmap reference so it can skip drawing and report recycling
 * once that bitmap is gone.
 */
package com.cyvotia.app807508.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

    private Bitmap bmp = null;

    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);

        bmp = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap would throw, so nothing is drawn when the bitmap is null or
        // recycled.
        if (bmp != null && !bmp.isRecycled()) {
            super.draw(canvas);
        }
    }
    
    public boolean isRecycled() {
        return bmp == null || bmp.isRecycled();
    }
    
    public void recycle() {
        if (bmp != null) {
            bmp.recycle();
        }
    }
}
