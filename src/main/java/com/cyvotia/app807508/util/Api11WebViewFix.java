/*
 * Forces a web view onto software rendering by giving it a software layer.
 */
package com.cyvotia.app807508.util;

import android.view.View;
import android.webkit.WebView;

public class Api11WebViewFix implements IWebViewFix {

    @Override
    public void fix(WebView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

}
