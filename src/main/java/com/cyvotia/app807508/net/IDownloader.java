/*
 * Contract shared by the downloaders: init comes before get and destroy after it. get writes the
 * body into out and reports the outcome as a cache.Result code, since it declares no checked
 * exceptions.
 */
package com.cyvotia.app807508.net;

import android.content.Context;

import com.cyvotia.app807508.event.ICallback;

import java.io.OutputStream;

/**
 * Downloads a url into a stream and answers with a code of cache.Result.
 */
public interface IDownloader {
    void init(Context context);

    int get(String url, OutputStream out, ICallback<?> callback);

    void destroy(Context context);
}
