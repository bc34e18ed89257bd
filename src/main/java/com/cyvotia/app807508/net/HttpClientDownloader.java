/*
 * Downloads with a CloseableHttpClient that init builds lazily, with TIMEOUT_MS for both the
 * connect and socket timeouts. https runs through SslSocketFactory with the platform's default SSL
 * context and host name verifier. download calls init itself, maps the status through statusResult
 * and streams the entity through copy, closing both the stream and the response in finally blocks.
 * destroy closes the client and clears the field, so a later init builds a new client.
 */
package com.cyvotia.app807508.net;

import android.content.Context;

import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.event.ICallback;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Downloads through Apache HttpClient.
 */
public class HttpClientDownloader extends AbstractDownloader {

    /**
     * Null before init and after destroy; init and destroy change it only while holding this
     * object's lock.
     */
    private CloseableHttpClient client;

    public HttpClientDownloader(Context context) {
        super(context);
    }

    @Override
    public synchronized void init(Context context) {
        if (client == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS).setSocketTimeout(TIMEOUT_MS).build();
            try {
                client = SslSocketFactory.createClient(SSLContext.getDefault(), HttpsURLConnection.getDefaultHostnameVerifier(), config);
            } catch (NoSuchAlgorithmException e) {
                // SSLContext.getDefault throws NoSuchAlgorithmException when no default context is
                // available. init cannot throw a checked exception, so this becomes an unchecked
                // one.
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public synchronized void destroy(Context context) {
        if (client != null) {
            try {
                client.close();
            } catch (IOException e) {
                // nothing left to release
            }
            client = null;
        }
    }

    @Override
    protected int download(String url, OutputStream out, ICallback<?> callback) throws IOException {
        // init ignores its context, so passing null is fine. This builds the client on first use
        // when init has not been called.
        init(null);
        CloseableHttpResponse response = client.execute(new HttpGet(url));
        try {
            int result = statusResult(response.getStatusLine().getStatusCode());
            HttpEntity entity = response.getEntity();
            // A success without an entity returns RESULT_SUCCESS with nothing written to out.
            if (result != Result.RESULT_SUCCESS || entity == null) {
                return result;
            }
            InputStream in = entity.getContent();
            try {
                // getContentLength returns -1 when the length is unknown, as with a chunked body,
                // so copy then enforces the limit by counting.
                return copy(in, entity.getContentLength(), out, callback);
            } finally {
                in.close();
            }
        } finally {
            // Closing the response releases the connection back to the pool, even after an early
            // return.
            response.close();
        }
    }
}
