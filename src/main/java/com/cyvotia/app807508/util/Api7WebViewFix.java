/*
 * Web view fix that makes no change to the view.
 */
package com.cyvotia.app807508.util;

import android.webkit.WebView;

public class Api7WebViewFix implements IWebViewFix {

    @Override
    public void fix(WebView view) {
        //noop
    }

}
