/*
 * Load callback for album images. When its context is a BaseActivity, it posts message code 10005
 * to that activity's message handler as soon as loading finishes on the loading thread. The
 * UI-thread and message hooks are empty, so errors only reach ErrorHandler.
 */
package com.cyvotia.app807508.album.callback;

import android.content.Context;

import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.image.cache.ImageCacheRef;

public class AlbumLoadCallBack implements ICallback<ImageCacheRef>{

	private Context source;
	
	public AlbumLoadCallBack(Context source) {
		this.source = source;
	}

	@Override
	public void onCompleteImmediate(ImageCacheRef object, Integer result) {
		// Any other kind of Context is ignored, and no completion message is posted.
		if( source instanceof BaseActivity ){
			((BaseActivity)source).getMessageHandler().sendEmptyMessage(10005);
		}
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
