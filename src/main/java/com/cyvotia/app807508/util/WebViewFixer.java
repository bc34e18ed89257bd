/*
 * Chooses one web view fix at class load by SDK level, a software layer on Honeycomb or later and
 * no change before that, and routes every fix call to it.
 */
package com.cyvotia.app807508.util;

import android.os.Build;
import android.webkit.WebView;

public class WebViewFixer {
    static IWebViewFix fixer;
    static {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            fixer = new Api11WebViewFix();
        } else {
            fixer = new Api7WebViewFix();
        }
    }
    
    public static void fix(WebView webView) {
        fixer.fix(webView);
    }

}
