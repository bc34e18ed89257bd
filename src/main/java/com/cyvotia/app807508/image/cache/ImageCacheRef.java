/*
 * A cache entry for one remote image that keeps only a thumbnail bitmap in memory. The full image
 * lives on disk at getFile and the thumbnail at the same path plus "_thumb". loadFromLocalStore
 * rebuilds the thumbnail from those files. loadFromProvider fetches through the owning cache's
 * provider and writes both files. Both paths recycle the full bitmap once the thumbnail exists,
 * and record its size in originalDimensions. onRemove frees the thumbnail.
 */
package com.cyvotia.app807508.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.cache.remote.RemoteCachePersistable;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.image.provider.ImageProviderResult;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.ui.SafeBitmapDrawable;
import com.cyvotia.app807508.util.ImageUtils;
import com.cyvotia.app807508.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef  extends RemoteCachePersistable{
	
	private Bitmap thumbnail;
	
	private SafeBitmapDrawable thumbnailDrawable;
	/**
	 * Defaults only; ImageCacheRefFactory overwrites both from configuration.
	 */
	private int thumbnailWidth = 100;
	private int thumbnailHeight = 100;
	
	private Vector2D originalDimensions;
	
	private ImageCache cache;	

	/**
	 * Decodes the full image from disk on every call without caching it; returns null when the
	 * file is absent or decoding failed.
	 */
	public final SafeBitmapDrawable getImage(Context context){
		Bitmap image = loadImage(context);
		SafeBitmapDrawable imageDrawable = null;
		if (image != null)
			imageDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), image);
		return imageDrawable;
	}
	
	public final SafeBitmapDrawable getThumbnail(){
		// Wrapped lazily and reused until onRemove clears it.
		if (thumbnailDrawable == null){
			if (thumbnail != null)
				thumbnailDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), thumbnail);
		}
		
		return thumbnailDrawable;
	}
	
	/**
	 * IOException and OutOfMemoryError are passed to ErrorHandler and yield null; a successful
	 * decode also refreshes originalDimensions.
	 */
	private final Bitmap loadImage(Context context){
		Bitmap image = null;
		
		File imageFile = getFile(context);
		
		if (imageFile.exists()){
			try {
				LogSystem.getLogger().info("Loading image from disk");				
				image = ImageUtils.load(imageFile);
				setOriginalDimensions(image);
				
				
			} catch (IOException e) {
				ErrorHandler.handleException(e);
			} catch(OutOfMemoryError e){
				ErrorHandler.handleException(e);
			}
			
		}
		
		
		return image;	
	}
	
	
	@Override
	public synchronized boolean save(Context context) throws Exception {
		return saveThumbnail(context);
	}
	
	public File getThumbnailFile(Context context){
		return new File(this.getFile(context).getAbsolutePath() + "_thumb");
	}
	
	/**
	 * An existing thumbnail file is left untouched and still counts as success.
	 */
	private boolean saveThumbnail(Context context) throws IOException{
		if (thumbnail != null){
			
			File thumbfile = getThumbnailFile(context);
			
			if (!thumbfile.exists()){

				OutputStream out = null;
				try {
                    if(thumbnail != null) {
                        out = new FileOutputStream(thumbfile);
                        thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);

                    }
                    else {
                        LogSystem.getLogger().error("Thumbnail is null, but CANNOT BE!");
                        return false;
                    }
				} finally {
					if (out != null){
						out.close();
					} 
				}
			}
			return true;
		} 
		return false;
	}
	
	
	/**
	 * Returns true if the file already exists or was written; false only when it is absent and
	 * image is null.
	 */
	private boolean saveImage(Context context, Bitmap image) throws IOException{
		boolean saved = false;
		
		File file = getFile(context);
		if (!file.exists()){
			if (image != null){
				OutputStream out = null;
				try {
					out = new FileOutputStream( file );
					image.compress(Bitmap.CompressFormat.PNG, 90, out);
					saved = true;
				} finally {
					if (out != null){
						out.close();
					} 
				}
			}
			
		} else {
			saved = true;
		}
		return saved;
		
	}


	@Override
	public boolean isDataLoaded(Context context) {
		// Only the in-memory thumbnail counts; the full image is never kept loaded.
		return (thumbnail != null && !thumbnail.isRecycled());

	}

	@Override
	public synchronized boolean onRemove(Context context, boolean expired){
		if (thumbnail != null){
			thumbnail.recycle();
			thumbnail = null;
		}
		thumbnailDrawable = null;
		
		// The thumbnail file is deleted only when the entry expired; plain eviction keeps it for
		// later reloads.
		if (expired){
			File thumb = this.getThumbnailFile(context);
			if (thumb.exists())
				thumb.delete();
		}
		
		return super.onRemove(context, expired);
		
	}
	
	
	@Override
	protected <T> int loadFromLocalStore(Context context,
			ICallback<T> callback) {
		// Starts as success. It becomes NOT_FOUND when neither a thumbnail file nor an image
		// exists, or an IO or out-of-memory code when those errors are caught.
		int retVal = Result.RESULT_SUCCESS_FILE;
		
		File thumbFile = getThumbnailFile(context); 
		
		try {
			// Loaded even when the thumbnail file exists, so originalDimensions are refreshed from
			// the full image.
			Bitmap image = loadImage(context);
			try {
				
				if (thumbFile.exists()){
					thumbnail = ImageUtils.load(thumbFile);
					
				} else if (image != null){
					thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
					// The thumbnail file is missing on this branch, so this writes it.
					saveThumbnail(context);
					
				} else {					
					retVal = Result.RESULT_FAIL_NOT_FOUND;
				}
			} finally {
				// Only the thumbnail is kept, so the full bitmap is freed whatever happened above.
				if (image != null)
					image.recycle();
			}
		} catch (IOException e) {
			retVal = Result.RESULT_FAIL_IO_ERROR;
			ErrorHandler.handleException(e);
		} catch(OutOfMemoryError e){
			retVal = Result.RESULT_FAIL_OUT_OF_MEMORY;
			ErrorHandler.handleException(e);
		}
		
		return retVal;
	}

	@Override
	protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
		int retVal;
		
		if (cache.getImageProvider() != null){
			
			LogSystem.getLogger().info("Loading image from provider");
			ImageProviderResult result = cache.getImageProvider().getData(context ,this, callback);
			// The provider's code is returned as is unless saving below fails with an IOException.
			retVal = result.getResult();
						
	
			if (result.getData() != null){
				
				Bitmap image = null;
				
				try{
					image = result.getData();
					if (image != null){

						setOriginalDimensions(image);
						
						try {
							
							saveImage(context, image);
							// Derived from the full image before it is recycled in the finally
							// block.
							thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
							saveThumbnail(context);

						} catch (IOException e) {
							retVal = Result.RESULT_FAIL_IO_ERROR;
							ErrorHandler.handleException(e);
						}
					}
				} finally {
					if (image != null)
						image.recycle();	
				}
			}
		} else {
			retVal = Result.RESULT_FAIL_NO_PROVIDER;
		}
		
		return retVal;
	}

	public final ImageCache getCache() {
		return cache;
	}

	protected final void setCache(ImageCache cache) {
		this.cache = cache;
	}

	public int getThumbnailWidth() {
		return thumbnailWidth;
	}

	public void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public int getThumbnailHeight() {
		return thumbnailHeight;
	}

	public void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}

	public final Vector2D getOriginalDimensions() {
		// Never returns null; before any image is decoded it gives a fresh Vector2D.
		if (originalDimensions == null)
			originalDimensions = new Vector2D();
		
		return originalDimensions;
	}
	
	private final void setOriginalDimensions(Bitmap image){
		if (image != null){
			if (originalDimensions == null)
				originalDimensions = new Vector2D();
			
			originalDimensions.x = image.getWidth();
			originalDimensions.y = image.getHeight();
		}
	}
	
	

}
