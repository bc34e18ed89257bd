/*
 * init reads the server host, app id and build id from the app config, plus the device's
 * ANDROID_ID. send depends on these fields, so init must run first. send posts five form fields,
 * URL-encoded as UTF-8, and reports whether the status counts as success. Its finally block marks
 * the session failed whenever the server did not take it, including when an exception escapes.
 */
package com.cyvotia.app807508.session.transport;

import android.content.Context;
import android.provider.Settings;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.session.ISessionTransport;
import com.cyvotia.app807508.session.Session;
import com.cyvotia.app807508.util.ConnectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Posts each session record as a form to <cyvotiaHost>/session; a 2xx answer means the server took
 * it.
 */
public class UrlSessionTransport implements ISessionTransport {

    /**
     * One client is shared by every send of this transport.
     */
    private final HttpClient client = new DefaultHttpClient();
    private String url;
    private String appId;
    private String buildId;
    private String deviceId;

    public void init(Context context) {
        AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        url = config.getCyvotiaHost() + "/session";
        appId = String.valueOf(config.getAppID());
        buildId = config.getBuildID();
        // ANDROID_ID is read from the system's secure settings through the context's content
        // resolver.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean send(Context context, Session session) throws Exception {
        boolean taken = false;
        try {
            // The capacity matches the five fields added below.
            List<NameValuePair> params = new ArrayList<NameValuePair>(5);
            params.add(new BasicNameValuePair("app_id", appId));
            params.add(new BasicNameValuePair("build_id", buildId));
            params.add(new BasicNameValuePair("device_id", deviceId));
            params.add(new BasicNameValuePair("type", session.getSessionType().name()));
            // Sent as milliseconds in decimal digits, or -1 for a record that was never started.
            params.add(new BasicNameValuePair("start_time", String.valueOf(session.getStartTimeMS())));
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(post);
            // The body is consumed to free the connection; only the status code decides the
            // result.
            EntityUtils.consume(response.getEntity());
            taken = ConnectionUtils.verifyRawResponseSuccess(response.getStatusLine().getStatusCode());
        } finally {
            // A record the server did not take stays stored and is sent again after the next start.
            session.setFailed(!taken);
        }
        // Reached only after the finally block has set the failed flag.
        return taken;
    }
}
