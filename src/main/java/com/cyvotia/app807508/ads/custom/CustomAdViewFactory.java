/*
 * Shows an ad from the app config's ad tag by loading a bundled HTML asset into a
 * JavaScript-enabled WebView. The tag is URI-encoded and passed after "#" as the URL fragment.
 * Uri.encode escapes everything except unreserved characters, so a tag such as "<b>" becomes
 * "%3Cb%3E". When a callback is given, a CustomAdViewClient reports the first load result.
 */
package com.cyvotia.app807508.ads.custom;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.ads.IAdUpdateCallback;
import com.cyvotia.app807508.ads.IAdViewFactory;
import com.cyvotia.app807508.util.WebViewFixer;

import java.security.InvalidParameterException;

/**
 * This class creates an ad view which uses custom tags.
 * 
 * 
 */
public class CustomAdViewFactory implements IAdViewFactory<Object, WebView>
{
	/**
	 * Base asset URL; the encoded ad tag fragment is appended to it on each load.
	 */
	public static final String CUSTOM_AD_URL = "file:///android_asset/custom_ad_tag.html";
	@Override
	public WebView createAdView(Activity parentActivity, View parentView)
    {
		if (parentActivity == null)
			throw new InvalidParameterException();
	
		// create a new WebView and fix it
		WebView view = new WebView(parentActivity);
		WebViewFixer.fix(view);
		
		// enable javascript
		view.getSettings().setJavaScriptEnabled(true);
		
		return view;
    }

	@Override
	public void triggerAdUpdate(WebView adView, IAdUpdateCallback callback)
    {
		// A null view is rejected with an exception here, while the AdUpon factory silently skips
		// loading.
		if (adView == null)
			throw new InvalidParameterException();
		
		// Without a callback, the view keeps its previous client and no result is reported.
		if (callback != null)
		{
			// create a webview client which reports the result of loading the
			// advertisement to the callback
			WebViewClient client = new CustomAdViewClient(callback, adView.getContext());
			adView.setWebViewClient(client);
		}
		
		// load the custom ad tag page, which writes the config's ad tag (given after the '#') into itself
		adView.loadUrl(CUSTOM_AD_URL + "#" + Uri.encode(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdTag()));
    }

	@Override
	public boolean isSupported()
    {
		return true; // works on all reasonable versions of Android
    }	
}
