/*
 * Posts a username and password as a URL-encoded form to a login URL on a background thread, then
 * reports the outcome to an IOperationCallback on the main thread. doInBackground turns every
 * handled outcome into a Boolean and, on failure, stores one of four error codes in a field;
 * onPostExecute reads that field to pick the callback method. The HTTP client is built with
 * default SSL settings and can be replaced with setClient before execute.
 */
package com.cyvotia.app807508.login;

import android.os.AsyncTask;

import com.cyvotia.app807508.IOperationCallback;
import com.cyvotia.app807508.net.SslSocketFactory;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.util.ConnectionUtils;
import com.cyvotia.app807508.util.JSONUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContexts;

/**
 * Submits user credentials to be authenticated by the server.
 */
public class LoginAsyncTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Error codes
     */
    public static final int INVALID_CREDENTIALS_ERROR_CODE = 1;
    /**
     * INVALID_CREDENTIALS means the server answered but refused, SERVER_ERROR covers a rejected
     * status or an unusable body, and SECURE_CONNECTION and NETWORK come from exceptions while
     * building or sending the request.
     */
    public static final int SERVER_ERROR_CODE = 2;
    public static final int SECURE_CONNECTION_ERROR_CODE = 3;
    public static final int NETWORK_ERROR_CODE = 4;
    
    /**
     * The login URL.
     */
    private final String url;
    private final String username;
    private final String password;
    /**
     * May be null, in which case the outcome is computed but no one is notified.
     */
    private final IOperationCallback callback;
    /**
     * The error code, assigned when the operation fails.
     */
    private int errorCode;
    
    /**
     * HTTP client to use for submission, can be overwritten through the method {@link com.cyvotia.app807508.login.LoginAsyncTask#setClient(HttpClient)}.
     */
    private HttpClient client = SslSocketFactory.createClient(SSLContexts.createDefault(), HttpsURLConnection.getDefaultHostnameVerifier(), RequestConfig.DEFAULT);
    
    /**
     * Constructor.
     *
     * @param url      The url for logging in.
     * @param username The username.
     * @param password The password.
     */
    public LoginAsyncTask(String url, String username, String password,
                          IOperationCallback callback) {
        super();
        // all passed parameters must not be null / empty.
        if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        // The callback is not checked, and the strings are stored as given, surrounding spaces
        // included.
        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean didLoginSucceed;
        try {
            // The body holds exactly two fields, username and password, encoded by
            // UrlEncodedFormEntity. An encoding failure there is an IOException and ends up as
            // NETWORK_ERROR_CODE.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("username", username));
            nameValuePairs.add(new BasicNameValuePair("password", password));
            HttpPost post = new HttpPost(url);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
            post.setEntity(entity);
            LogSystem.getLogger().debug(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only a status accepted by verifyRawResponseSuccess leads to reading the body; any
            // other status is a server error and the content is not read.
            if (ConnectionUtils.verifyRawResponseSuccess(statusCode)) {
                LogSystem.getLogger().debug(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
                try {
                    InputStream inStream = response.getEntity().getContent();
                    // The body is read as JSON with a boolean "authenticated" entry. For example,
                    // {"authenticated": false} yields false with INVALID_CREDENTIALS_ERROR_CODE,
                    // which makes LoginActivity clear the password field.
                    boolean didAuthenticationSucceed = JSONUtils.read(inStream).getBoolean("authenticated");
                    if (didAuthenticationSucceed) {
                        didLoginSucceed = true;
                        LogSystem.getLogger().debug("login succeeded");
                    } else {
                        didLoginSucceed = false;
                        errorCode = INVALID_CREDENTIALS_ERROR_CODE;
                        LogSystem.getLogger().debug("login failed due to invalid credentials");
                    }
                } catch (IOException e) {
                    didLoginSucceed = false;
                    errorCode = SERVER_ERROR_CODE;
                    LogSystem.getLogger().debug("login failed because the server response content could not be represented as a stream of data");
                } catch (Exception e) {
                    didLoginSucceed = false;
                    errorCode = SERVER_ERROR_CODE;
                    LogSystem.getLogger().debug("login failed because the server response is not in the correct JSON format");
                }
            } else {
                didLoginSucceed = false;
                errorCode = SERVER_ERROR_CODE;
                LogSystem.getLogger().debug(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so it must be caught first, and it maps
            // to NETWORK_ERROR_CODE.
            didLoginSucceed = false;
            errorCode = NETWORK_ERROR_CODE;
            LogSystem.getLogger().debug(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
        } catch (IOException e) {
            didLoginSucceed = false;
            // SSLException is also an IOException, so it is told apart here: a failed TLS
            // handshake or certificate check gives SECURE_CONNECTION_ERROR_CODE, while other I/O
            // failures such as timeouts give NETWORK_ERROR_CODE.
            if (e instanceof SSLException) {
                errorCode = SECURE_CONNECTION_ERROR_CODE;
                LogSystem.getLogger().debug(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
            } else {
                errorCode = NETWORK_ERROR_CODE;
                LogSystem.getLogger().debug(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
            }
        }
        // Every caught path sets didLoginSucceed, but errorCode is written only on failure, so it
        // is meaningful only when false is returned.
        return didLoginSucceed;
    }

    @Override
    protected void onPostExecute(Boolean didLoginSucceed) {
        // call callback method on the main thread
        if (callback != null) {
            // Unboxing cannot fail, because doInBackground returns only true or false, and
            // errorCode is read here after the background work has written it.
            if (didLoginSucceed) {
                callback.onOperationSucceeded();
            } else {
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
        // Must be called before execute, because doInBackground reads this field; LoginActivity
        // uses it to install a client that accepts any SSL certificate.
        this.client = client;
    }
}
