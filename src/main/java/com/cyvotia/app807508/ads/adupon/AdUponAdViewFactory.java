/*
 * Creates a JavaScript-enabled WebView for AdUpon ads and loads an ad into it. triggerAdUpdate
 * gets the request URL from AdUponUrlBuilder and, when a callback is given, attaches a
 * CustomAdViewClient that reports the first load result. It then either wraps the URL in a script
 * tag inside generated HTML or loads it directly, depending on the app config's AdUpon display
 * type. AdUponUrlBuilder makes the same display-type test to choose its "j/" or "f/" path segment,
 * so the two checks must stay in step.
 */
package com.cyvotia.app807508.ads.adupon;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.ads.IAdUpdateCallback;
import com.cyvotia.app807508.ads.IAdViewFactory;
import com.cyvotia.app807508.ads.custom.CustomAdViewClient;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.util.WebViewFixer;
import com.cyvotia.app807508.util.StringUtils;

import java.security.InvalidParameterException;

/**
 * This class handles the creation of an AdView which will display AdUpon advertisements
 * 
 * 
 */
public class AdUponAdViewFactory implements IAdViewFactory<Void, WebView>
{
	// a url builder
	private final AdUponUrlBuilder builder = new AdUponUrlBuilder();
	/**
	 * Holds the URL built by the latest triggerAdUpdate call and is overwritten on every call.
	 */
	String url = null;
	@Override
	public WebView createAdView(Activity parentActivity, View parentView)
    {
		if (parentActivity == null)
			throw new InvalidParameterException();
		
		// create the view and fix it, and enable javascript
		WebView adUponView = new WebView(parentActivity);
		WebViewFixer.fix(adUponView);
		adUponView.getSettings().setJavaScriptEnabled(true);
		
		return adUponView;
    }

	@Override
	public void triggerAdUpdate(WebView adUponView, IAdUpdateCallback callback)
    {
		// create the url for updating the webview
		url = builder.buildUrl(adUponView.getContext());
		
		// When the builder returns null, nothing is loaded and the callback is never notified.
		if (adUponView != null && url != null)
		{
			if (LogSystem.getLogger().isDebugEnabled())
				LogSystem.getLogger().debug("Loading adupon url [" + url + "]");
			
			// Without a callback no client is installed, so the view keeps whatever WebViewClient
			// it already had.
			if (callback != null)
			{
				// get the clint for downloading a web page
				WebViewClient client = new CustomAdViewClient(callback, adUponView.getContext());
				adUponView.setWebViewClient(client);
			}
			
			// the JS display type (also the default) wraps the ad url in a script tag,
			// any other display type loads the ad url directly
			String adUponDisplayType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdUponDisplayType();
			// An empty display type or "JS" in any case, such as "js", takes the script-tag path;
			// any other value loads the URL as a page.
			if (StringUtils.isEmpty(adUponDisplayType) || adUponDisplayType.equalsIgnoreCase("JS"))
			{
				StringBuilder html_data = new StringBuilder();
				html_data.append("<html>");
				html_data.append("<body style=\"margin:0px;padding:0px\">");
				html_data.append("<div align=\"center\" style=\"margin:0px;padding:0px\">");
				html_data.append("<script src=\"").append(url).append("\"></script>");
				html_data.append("</div>");
				html_data.append("</body></html>");
				
				// The page is loaded with an empty base URL and no history URL, and the script tag
				// then fetches the ad from the built URL.
				adUponView.loadDataWithBaseURL("", html_data.toString(), "text/html", "utf-8", null);
			}
			else
			{
				// load the ad url directly
				adUponView.loadUrl(url);
			}
		}
    }

	@Override
	public boolean isSupported()
    {
		return true; // works with all reasonable versions of Android.
    }
}
