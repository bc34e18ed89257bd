/*
 * Decodes downloaded image streams into Bitmaps for a URL-based provider, recording success,
 * not-found or out-of-memory in an ImageProviderResult made by createResult. The download is
 * written to the cache reference's own file, which is kept afterwards.
 */
package com.cyvotia.app807508.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.image.cache.ImageCacheRef;
import com.cyvotia.app807508.io.PatchInputStream;
import com.cyvotia.app807508.net.IDownloader;
import com.cyvotia.app807508.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

/**
 * Android-specific Provider for <code>Image</code>s
 */
public class ImageProvider extends UrlDataProvider<Bitmap, ImageCacheRef, ImageProviderResult> {

    public ImageProvider(IDownloader downloader) {
        super(downloader);
    }

    @Override
    public ImageProviderResult createResult() {
        return new ImageProviderResult();
    }
    
    @Override
    public void loadFromStream(Context context, ImageProviderResult result, ImageCacheRef ref, InputStream is) throws Exception {
    	// Lower-casing makes the suffix test ignore case, so "A.JPG" is wrapped in
    	// PatchInputStream, while "a.jpeg" or "a.png" are decoded from the raw stream.
    	final String lowerCaseUrl = ref.getUrl().toLowerCase();
    	try {
        	Bitmap bmp = lowerCaseUrl.endsWith("jpg") ? BitmapFactory.decodeStream(new PatchInputStream(is)) : BitmapFactory.decodeStream(is);
        	if (bmp != null) {
        		result.setData(bmp);
        		result.setResult(Result.RESULT_SUCCESS);
        	} else {
        		// BitmapFactory returns null for data it cannot decode, and that case is reported
        		// as not found rather than as an exception.
        		result.setResult(Result.RESULT_FAIL_NOT_FOUND);
        	}
    	} catch (OutOfMemoryError er) {
    		// Running out of memory while decoding is caught so the caller gets a result code
    		// instead of the error reaching it.
    		ErrorHandler.handleException(er);
    		result.setResult(Result.RESULT_FAIL_OUT_OF_MEMORY);
    	}
    }
    
    @Override
    public File getLocalTempFileForDownload(Context context, ImageCacheRef ref) {
    	return ref.getFile(context);
    }
	
	@Override
	public boolean isRemoveTempFileAfterDownload() {
		return false;
	}
}
