/*
 * Shows a fixed banner drawable in an ImageView and reports success at once without loading
 * anything, so the ad flow can be run without any ad network.
 */
package com.cyvotia.app807508.ads.debug;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.ads.IAdUpdateCallback;
import com.cyvotia.app807508.ads.IAdViewFactory;

/**
 * This factory creates an AdView which will simply display a banner for testing. 
 * It is intended for debugging purposes only.
 * 
 * 
 */
public class DebugAdViewFactory implements IAdViewFactory<Object, ImageView>
{
	@Override
	public ImageView createAdView(Activity parentActivity, View parentView)
	{
		// Unlike the WebView factories, this one does not check parentActivity for null before
		// building the view.
		ImageView image = new ImageView(parentActivity);
		
		image.setImageResource(R.drawable.banner);
		
		return image;
	}

	/**
	 * The callback is invoked synchronously on the caller's thread, before triggerAdUpdate
	 * returns.
	 */
	@Override
	public void triggerAdUpdate(ImageView adView, IAdUpdateCallback callback)
	{
		// tell the system that the update has succeeded
		if (callback != null)
			callback.onAdUpdateSucceeded();
		
		// nothing else needs to happen in this factory
	}

	@Override
	public boolean isSupported()
	{
		return true; // we support any reasonable version of Android
	}
}
