/*
 * Static helpers for network checks and HTTP setup. isNetworkAvailable first consults the state
 * the connection system recorded and only then asks the platform for the active network, so a
 * recorded airplane mode wins even over a connected network. isAirplaneModeOn reads the global
 * setting directly instead. The trust-all builder passes an SSL context and host check that accept
 * everything to SslSocketFactory.createClient, with default request settings.
 */
package com.cyvotia.app807508.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.net.SslSocketFactory;
import com.cyvotia.app807508.systems.ConnectionSystem;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.ssl.SSLContextBuilder;

public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    /**
     * False in airplane mode (as the connection system last saw it) or without a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        // The connection system may be null here; then only the platform check decides.
        ConnectionSystem connection = SystemManager.getInstance().getConnectionSystem();
        if (connection != null && connection.getConnectionState() == ConnectionSystem.State.AIRPLANE_MODE) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or no connectivity service, counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isAirplaneModeOn(Context context) {
        // The setting defaults to 0 when absent, so a missing value reads as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * True for the 2xx status codes.
     */
    public static boolean verifyRawResponseSuccess(int statusCode) {
        // Example: 204 passes; 199 and 300 fail, so redirects count as failures.
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * A client that trusts any certificate and host name, for servers the config marks as allowed.
     */
    public static HttpClient createHttpClientThatAcceptsAnySslCertificate() {
        try {
            // Null key material means no client certificate is offered. The trust strategy returns
            // true for every chain and the host verifier returns true for every host.
            return SslSocketFactory.createClient(new SSLContextBuilder().loadTrustMaterial(null, (chain, authType) -> true).build(),
                    (host, session) -> true, RequestConfig.DEFAULT);
        } catch (Exception e) {
            // Any checked failure while building the context is rethrown unchecked, so callers
            // need no try block.
            throw new IllegalStateException("Could not set up a trust-all SSL context", e);
        }
    }
}
