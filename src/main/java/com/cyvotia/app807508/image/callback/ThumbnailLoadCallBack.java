/*
 * A load callback for ImageCacheRef thumbnails. On immediate completion it sends message 10004 to
 * the source context's handler, but only when that context is a BaseActivity. UI completion and
 * messages do nothing, and errors are passed to ErrorHandler.
 */
package com.cyvotia.app807508.image.callback;

import android.content.Context;

import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.image.cache.ImageCacheRef;

public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef>{

	private Context source;

	public ThumbnailLoadCallBack(Context source){
		this.source= source;
	}

	@Override
	public void onCompleteImmediate(ImageCacheRef object, Integer result) { 
		if(source instanceof BaseActivity) {
			((BaseActivity) source).getMessageHandler().sendEmptyMessage(10004);
		}
	}

	@Override
	public void onCompleteUI(ImageCacheRef object, Integer result){
		
	}
	
	@Override
	public final void onMessage(String message){
		
	}
	
	@Override
	public void onError(Exception e, Integer result){
		this.onMessage("Error");
		ErrorHandler.handleException(e);
	}
	
	
}
