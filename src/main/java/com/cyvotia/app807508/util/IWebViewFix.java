/*
 * Contract for applying a platform-specific adjustment to a web view.
 */
package com.cyvotia.app807508.util;

import android.webkit.WebView;

public interface IWebViewFix {
    
    void fix(WebView view);

}
