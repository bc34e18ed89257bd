/*
 * Scales and loads bitmaps. Target sizes are multiplied by the display density, thumbnails shrink
 * one side to keep the source's aspect ratio, and loading decodes from a file or stream.
 */
package com.cyvotia.app807508.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app807508.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
    public static final Bitmap getAsThumbnail(Bitmap bmp, int w, int h) {
        // Stays 1 when display metrics are missing, so w and h are then used as raw pixels.
        float thumbnailDivisor = 1;
        
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        if (SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() != null) {
            thumbnailDivisor = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
            // Scaled dimensions take the bitmap's own density against the display's into account.
            bmpWidth = bmp.getScaledWidth(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
            bmpHeight = bmp.getScaledHeight(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
        }

        int thumbnailWidth = (int) Math.ceil(w * thumbnailDivisor);
        int thumbnailHeight = (int) Math.ceil(h * thumbnailDivisor);

        float aspectRatio = (float) bmpWidth / bmpHeight;

        // A wider source shrinks the height: 200x100 with a 100x100 target at density 1 gives
        // ratio 2 and a 100x50 result. A taller source shrinks the width instead, and a square one
        // keeps both.
        if (bmpWidth > bmpHeight) {
            thumbnailHeight = (int) (thumbnailHeight / aspectRatio);
        } else if (bmpHeight > bmpWidth) {
            thumbnailWidth = (int) (thumbnailWidth * aspectRatio);
        }

        return resize(bmp, thumbnailWidth, thumbnailHeight);
    }
    
    /**
     * Applies the same density scaling as getAsThumbnail without aspect correction, and requires
     * non-null display metrics.
     */
    public static final Bitmap resizeDIP(Bitmap bmp, int w, int h) {
        float thumbnailDivisor = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;

        int thumbnailWidth = (int) Math.ceil(w * thumbnailDivisor);
        int thumbnailHeight = (int) Math.ceil(h * thumbnailDivisor);
        return resize(bmp, thumbnailWidth, thumbnailHeight);
    }
    
    public static final Bitmap resize(Bitmap bmp, int w, int h) {
        // Passing true turns on bilinear filtering for smoother scaling.
        return Bitmap.createScaledBitmap(bmp, w, h, true);
    }

    public static final Bitmap load(File file) throws IOException {
        InputStream in = null;
        Bitmap bmp = null;
        try {
            // A missing file returns null instead of throwing.
            if(file.exists()) {
                in = new FileInputStream(file);
                bmp = load(in);
            }
        } finally {
            // The stream is closed even when decoding throws.
            if (in != null) {
                in.close();
            }
        }
        return bmp;
    }
    
    public static final Bitmap load(InputStream in) {
        // Returns null when the stream cannot be decoded, and leaves the stream open for the
        // caller.
        return BitmapFactory.decodeStream(in);
    }
}
