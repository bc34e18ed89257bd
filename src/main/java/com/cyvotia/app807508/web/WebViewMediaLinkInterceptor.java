/*
 * Sends each URL the WebView offers for override to one of four handlers passed in by the caller,
 * chosen by scheme prefix. Matching ignores case and surrounding whitespace, but each handler gets
 * the original URL.
 */
package com.cyvotia.app807508.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewMediaLinkInterceptor extends WebViewClient {
	private MediaLinkInterceptorHandler audioHandler;
	private MediaLinkInterceptorHandler videoHandler;
	private MediaLinkInterceptorHandler mapHandler;
	private MediaLinkInterceptorHandler linkHandler;
	
	public WebViewMediaLinkInterceptor(MediaLinkInterceptorHandler audioHandler,
			MediaLinkInterceptorHandler videoHandler,
			MediaLinkInterceptorHandler mapHandler,
			MediaLinkInterceptorHandler linkHandler) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.linkHandler = linkHandler;
	}
    	 
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String testUrl = url.toLowerCase().trim();
		
		if (testUrl.startsWith("playaudio://")) {
			audioHandler.handleUrl(url);
		} else if ( testUrl.startsWith("playvideo://") ) {
			videoHandler.handleUrl(url);
		} else if ( testUrl.startsWith("showmap://") ) {
			mapHandler.handleUrl(url);
		} else {
			linkHandler.handleUrl(url);
		}
		
		// Returning true stops the WebView from loading the URL itself, so ordinary links reach
		// the page only through linkHandler.
		return true;
	}
	
	public interface MediaLinkInterceptorHandler {
		public void handleUrl(String url);
	}
}
