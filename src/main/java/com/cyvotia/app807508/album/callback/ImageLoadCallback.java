/*
 * Load callback for a single image that posts message code 10002 to its activity's message handler
 * when loading finishes. Errors go to ErrorHandler, and the UI-thread and message hooks do
 * nothing.
 */
package com.cyvotia.app807508.album.callback;

import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.image.cache.ImageCacheRef;

public class ImageLoadCallback implements ICallback<ImageCacheRef>{

	private BaseActivity source;
	
	public ImageLoadCallback(BaseActivity source) {
		this.source = source;
	}

	@Override
	public void onCompleteImmediate(ImageCacheRef object, Integer result) {
		// This runs on the background loading thread, so the result is handed to the UI through
		// the handler instead of touching views here.
		source.getMessageHandler().sendEmptyMessage(10002);
	}

	@Override
	public void onCompleteUI(ImageCacheRef object, Integer result) {
		
	}

	@Override
	public final void onMessage(String message) {
		
	}
	
	@Override
	public void onError(Exception e, Integer result) {
		onMessage("Error");
		ErrorHandler.handleException(e);
	}
}
