// Stand-in for PhoneGap's DroidGap, which no registry serves: an Activity that shows a WebView
// (made on the first loadUrl and set as the content view) and loads the url in it. No native bridge.
package com.phonegap;

import android.app.Activity;
import android.webkit.WebView;

public class DroidGap extends Activity {

    private WebView webView;
    private String url;

    public void loadUrl(String url) {
        if (webView == null) {
            webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            setContentView(webView);
        }
        this.url = url;
        webView.loadUrl(url);
    }

    /** The view made by the first loadUrl, or null before it. */
    public WebView getWebView() {
        return webView;
    }

    /** The url given to the last loadUrl. */
    public String getUrl() {
        return url;
    }
}
