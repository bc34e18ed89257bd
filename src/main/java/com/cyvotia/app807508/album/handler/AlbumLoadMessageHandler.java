/*
 * Handles the completion message for one album image. It looks the URL up in the image cache, puts
 * the drawable and caption into the given views, and flips the ViewFlipper to the image child, or
 * to the error child when no usable bitmap is found. The drawable it sets is kept so that dispose
 * can recycle its bitmap later, which must happen only after the view stops showing it.
 */
package com.cyvotia.app807508.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.image.cache.ImageCacheRef;
import com.cyvotia.app807508.message.IMessageHandler;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.ui.SafeBitmapDrawable;

public class AlbumLoadMessageHandler implements IMessageHandler {

	private ImageView imageView;
	private TextView captionView;
	private String url;
	private String caption;
	private ViewFlipper flipper;
	/**
	 * This handler's own image, so dispose recycles only what this handler loaded.
	 */
	private SafeBitmapDrawable image;

	public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView imageView, TextView captionView, String url, String caption) {
		super();
		this.flipper = flipper;
		this.imageView = imageView;
		this.captionView = captionView;
		this.url = url;
		this.caption = caption;
	}

	/**
	 * Child indexes in the flipper: 1 shows the image and 2 shows the error view.
	 */
	private static final int VIEW_IMAGE = 1;
	private static final int VIEW_ERROR = 2;
	
	@Override
	public void handleMessage(BaseActivity activity, Message msg) {
		int destination = VIEW_IMAGE;
		LogSystem.getLogger().info("Image [" + url + "] loaded");
		ImageCacheRef imageCacheRef = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
		// On a cache miss the field keeps whatever drawable an earlier message stored, and the
		// check below applies to that.
		if(imageCacheRef != null){
			image = imageCacheRef.getImage(activity);
		}
		// A recycled bitmap cannot be drawn, so it is handled the same as a missing one.
		if(image == null || image.isRecycled()){
			LogSystem.getLogger().error("No valid reference for image [" + url + "]");
			destination = VIEW_ERROR;
		} else {
			imageView.setImageDrawable(image);
			// The caption view is optional; without it only the image is updated.
			if(captionView != null){
				captionView.setText(caption);
			}
		}
		flipper.setDisplayedChild(destination);
	}
	
	public void dispose(){
		if(image != null){
			// Recycles the underlying bitmap directly and then asks the VM for a collection.
			image.getBitmap().recycle();
			System.gc();
		}
	}
}
