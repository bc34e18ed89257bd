/*
 * Builds a multipart/form-data POST with a UTF-8 text part "message" and, when picture bytes are
 * given, a binary part "picture", then sends it with the held HTTP client on AsyncTask's
 * background thread. doInBackground turns the outcome into a Boolean and, on failure, stores one
 * of the error codes in errorCode before returning. onPostExecute then runs on the main thread,
 * reads that field and calls either the success or the failure method of the callback.
 * doInBackground reads the client field when it starts, so a client given to setClient is used
 * only if it is set before the task runs.
 */
package com.cyvotia.app807508.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app807508.IOperationCallback;
import com.cyvotia.app807508.net.SslSocketFactory;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.util.ConnectionUtils;

import java.io.IOException;
import java.security.InvalidParameterException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

/**
 * Posts a message, with an optional picture, to the server as multipart/form-data.
 */
public class MessagePostageAsyncTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Error codes
     */
    public static final int SERVER_ERROR_CODE = 1;
    public static final int SECURE_CONNECTION_ERROR_CODE = 2;
    /**
     * Used both for ClientProtocolException and for any IOException that is not an SSLException.
     */
    public static final int NETWORK_ERROR_CODE = 3;
    /**
     * Set for any RuntimeException thrown while building or sending the request.
     */
    public static final int GENERAL_ERROR_CODE = 4;

    /**
     * The message postage URL.
     */
    private final String url;
    /**
     * Never null or blank, because the constructor rejects such input.
     */
    private final String message;
    /**
     * The attached picture's bytes, or null when none is attached.
     */
    private final byte[] picture;
    /**
     * Read only when picture is not null; it is then used both as the part's content type and to
     * build the part's file name.
     */
    private final String pictureType;
    /**
     * May be null, in which case onPostExecute reports nothing.
     */
    private final IOperationCallback callback;
    /**
     * The error code, assigned when the operation fails.
     */
    private int errorCode;

    /**
     * HTTP client to use for submission, can be overwritten through the method {@link com.cyvotia.app807508.messagepostage.MessagePostageAsyncTask#setClient(HttpClient)}.
     */
    private HttpClient client = SslSocketFactory.createClient(SSLContexts.createDefault(), HttpsURLConnection.getDefaultHostnameVerifier(), RequestConfig.DEFAULT);

    /**
     * Constructor.
     *
     * @param url         The url for posting messages.
     * @param message     The message text.
     * @param picture     The picture's bytes, or null.
     * @param pictureType The picture's MIME type, e.g. image/jpeg.
     */
    public MessagePostageAsyncTask(String url, String message, byte[] picture, String pictureType,
                                   IOperationCallback callback) {
        super();
        // trim() makes whitespace-only input invalid too, so a url of "  " throws
        // InvalidParameterException. picture and pictureType are not checked.
        if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        this.url = url;
        this.message = message;
        this.picture = picture;
        this.pictureType = pictureType;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Every branch below assigns this before the return; exceptions other than
        // RuntimeException and IOException are not caught here.
        Boolean didPostageSucceed;
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                    .addTextBody("message", message, ContentType.create("text/plain", Consts.UTF_8));
            if (picture != null) {
                // The file name takes the text after the first '/', so "image/jpeg" gives
                // "picture.jpeg". With no '/', indexOf returns -1, the substring starts at 0, and
                // "png" gives "picture.png".
                builder.addBinaryBody("picture", picture, ContentType.create(pictureType),
                        "picture." + pictureType.substring(pictureType.indexOf('/') + 1));
            }
            HttpPost post = new HttpPost(url);
            post.setEntity(builder.build());
            // Logs only whether a picture is attached, never its bytes.
            LogSystem.getLogger().debug(String.format("started posting a message through HTTP POST (URL=%s, Picture=%s)", url, picture != null));
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            // Reads the rest of the body and closes its stream so the connection can be reused.
            // The body's content is ignored: only the status code decides the result.
            EntityUtils.consume(response.getEntity());
            if (ConnectionUtils.verifyRawResponseSuccess(statusCode)) {
                didPostageSucceed = true;
                LogSystem.getLogger().debug(String.format("message was successfully delivered (StatusCode=%s)", statusCode));
            } else {
                didPostageSucceed = false;
                errorCode = SERVER_ERROR_CODE;
                LogSystem.getLogger().debug(String.format("message postage failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException is an IOException, so this catch must come before the
            // IOException one to take effect.
            didPostageSucceed = false;
            errorCode = NETWORK_ERROR_CODE;
            LogSystem.getLogger().debug(String.format("a ClientProtocolException occurred while posting a message: %s", e.getMessage()));
        } catch (IOException e) {
            didPostageSucceed = false;
            // SSLException is also an IOException. It is split out so that handshake and
            // certificate failures get their own code instead of NETWORK_ERROR_CODE.
            if (e instanceof SSLException) {
                errorCode = SECURE_CONNECTION_ERROR_CODE;
                LogSystem.getLogger().debug(String.format("an SSLException occurred while posting a message: %s", e.getMessage()));
            } else {
                errorCode = NETWORK_ERROR_CODE;
                LogSystem.getLogger().debug(String.format("an IOException occurred while posting a message: %s", e.getMessage()));
            }
        } catch (RuntimeException e) {
            // Catches, for example, the IllegalArgumentException HttpPost throws for a url it
            // cannot parse as a URI.
            didPostageSucceed = false;
            errorCode = GENERAL_ERROR_CODE;
            // Logs the exception itself, with its class name, rather than only its message as the
            // other branches do.
            LogSystem.getLogger().debug(String.format("message postage failed: %s", e));
        }
        return didPostageSucceed;
    }

    @Override
    protected void onPostExecute(Boolean didPostageSucceed) {
        // call callback method on the main thread
        if (callback != null) {
            // This is the value doInBackground returned, and it is assigned on every path there.
            if (didPostageSucceed) {
                callback.onOperationSucceeded();
            } else {
                // errorCode holds the code that the failing branch of doInBackground set.
                callback.onOperationFailed(errorCode);
            }
        }
    }

    /**
     * Sets the HTTP client which will be used in order to contact the server.
     *
     * @param client The HTTP client which will be used in order to contact the server.
     */
    public void setClient(HttpClient client) {
        // Replaces the client built when the task was created; the replaced client is not closed
        // here.
        this.client = client;
    }
}
