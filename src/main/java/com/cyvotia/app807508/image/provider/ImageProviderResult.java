/*
 * Holds the Bitmap decoded by ImageProvider, and getData returns null until setData is called, for
 * example after a failed decode.
 */
package com.cyvotia.app807508.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app807508.provider.ProviderResult;

/**
 * Android-specific Result for Image loading operations
 */
public final class ImageProviderResult extends ProviderResult<Bitmap> {

    private Bitmap image;

    public ImageProviderResult() {
        super();
    }

    @Override
    public Bitmap getData() {
        return image;
    }

    public void setData(Bitmap image) {
        this.image = image;
    }
}
