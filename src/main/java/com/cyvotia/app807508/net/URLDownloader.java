/*
 * Downloads with HttpURLConnection: opens the connection, sets TIMEOUT_MS as both the connect and
 * read timeouts, and maps the status code through statusResult. On success it copies the input
 * stream to out under the size limit. The connection is disconnected in every case.
 */
package com.cyvotia.app807508.net;

import android.content.Context;

import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.event.ICallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads through HttpURLConnection.
 */
public class URLDownloader extends AbstractDownloader {

    public URLDownloader(Context context) {
        super(context);
    }

    @Override
    protected int download(String url, OutputStream out, ICallback<?> callback) throws IOException {
        // get has already limited the scheme to http or https, so openConnection returns an
        // HttpURLConnection here.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // getResponseCode sends the request, and both timeouts apply to it.
            int result = statusResult(connection.getResponseCode());
            if (result != Result.RESULT_SUCCESS) {
                return result;
            }
            InputStream in = connection.getInputStream();
            try {
                // getContentLengthLong returns -1 when the header is missing, which leaves copy to
                // count the bytes.
                return copy(in, connection.getContentLengthLong(), out, callback);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
