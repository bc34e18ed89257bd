/*
 * Opens every link or navigation in the ad view through an external VIEW intent instead of inside
 * the view. It reports only the first load outcome to the IAdUpdateCallback. A single flag makes
 * whichever of onPageFinished or onReceivedError fires first the only notification sent by one
 * client instance. The factories create this client only when a callback exists, and its methods
 * call the callback without a null check.
 */
package com.cyvotia.app807508.ads.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app807508.ads.IAdUpdateCallback;
import com.cyvotia.app807508.error.ErrorHandler;

/**
 * This WebViewClient opens links clicked in an ad web view through a VIEW intent
 * and reports the result of the first page load to the ad update callback.
 * 
 * 
 */
public class CustomAdViewClient extends WebViewClient
{
	private final IAdUpdateCallback callback;
	private final Context activityContext;
	/**
	 * The flag is set once and never reset, so each ad load needs a new client to report again.
	 */
	boolean isBasicDataLoaded = false;
	
	public CustomAdViewClient(IAdUpdateCallback ad_callback, Context context)
    {
		callback = ad_callback;
		activityContext = context;
    }
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
		// load the intent
		Intent intentToPass = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intentToPass.addCategory(Intent.CATEGORY_BROWSABLE);
		// With no explicit component, the system picks an app that handles the URL's scheme.
		intentToPass.setComponent(null);
		try {
			// The context is the ad view's context, as passed in by the factories.
			activityContext.startActivity(intentToPass);
		} catch (ActivityNotFoundException e) {
			// no app on the device handles the link's scheme
			ErrorHandler.handleException(e);
		}
		
		// the event has been handled
		return true;
    }

	/**
	 * If an error arrives first, a later onPageFinished is ignored, so only the failure is
	 * reported.
	 */
	@Override
	public void onPageFinished(WebView view, String url)
    {
		if (!isBasicDataLoaded)
		{
			isBasicDataLoaded = true;
			callback.onAdUpdateSucceeded();
		}
    }
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
		if (!isBasicDataLoaded)
		{
			isBasicDataLoaded = true;
			callback.onAdUpdateFailed(errorCode, description);
		}
    }	
}
