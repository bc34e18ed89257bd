/*
 * Runs LoginActivity against a local login endpoint over HTTP or HTTPS and checks each outcome the
 * user sees: MainActivity opening, invalid credentials, server error, network error, secure
 * connection error and the submit button's state. The handler replies with JSON saying whether the
 * posted form equals one fixed pair, unless answer holds a reply of its own. start launches the
 * activity with the endpoint in an intent extra, type fills both fields, and submit clicks and
 * pumps the looper until a result shows.
 */
package com.cyvotia.app807508.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;


import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private HttpServer server;
    private String url;
    /** The server's answer; null answers whether the pair is ann / s3cret. */
    private volatile String answer;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        // server is null when a test never serves or has already stopped it, hence the check.
        SystemManager.getInstance().onDestroy(RuntimeEnvironment.getApplication());
    }

    /** Serves POST /login over http, or over https with the given context. */
    private void serve(SSLContext ssl) throws Exception {
        InetSocketAddress any = new InetSocketAddress("127.0.0.1", 0);
        // HttpsServer extends HttpServer, so either kind fits the one field and shares the handler
        // below.
        server = ssl == null ? HttpServer.create(any, 0) : HttpsServer.create(any, 0);
        // The configurator hands the SSL context's key material to every HTTPS connection.
        if (ssl != null) ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/login", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String body = answer != null ? answer
                    : "{\"authenticated\": " + form.equals("username=ann&password=s3cret") + "}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        // The scheme follows the server kind, so the activity speaks TLS only to the HTTPS server.
        url = (ssl == null ? "http" : "https") + "://127.0.0.1:" + server.getAddress().getPort() + "/login";
    }

    private LoginActivity start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // The activity gets the endpoint under this literal extra key.
        i.putExtra("com.cyvotia.app807508.UiExtra.URL", url);
        // setup runs the activity through create, start and resume before the test touches its
        // views.
        return Robolectric.buildActivity(LoginActivity.class, i).setup().get();
    }

    private static void type(LoginActivity a, String user, String password) {
        ((EditText) a.findViewById(R.id.login_activity_username_field)).setText(user);
        ((EditText) a.findViewById(R.id.login_activity_password_field)).setText(password);
    }

    private static void submit(LoginActivity a) throws InterruptedException {
        Button b = a.findViewById(R.id.login_activity_submission_button);
        // Checking that the button is enabled first makes sure the click reaches its handler
        // rather than being ignored.
        assertTrue(b.isEnabled());
        b.performClick();
        // Stops once the activity is finishing or the latest dialog is a showing alert that is not
        // a progress dialog; ProgressDialog extends AlertDialog, so it has to be excluded or the
        // loop would end while the request is still running. At most 500 rounds of about 10 ms.
        for (int n = 0; n < 500 && !a.isFinishing() && !(ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()); n++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String notification() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Fails if the dialog is no longer showing, so a stale, dismissed dialog is never read.
        assertTrue(d.isShowing());
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void goodPairOpensMainActivity() throws Exception {
        serve(null);
        LoginActivity a = start();
        type(a, "ann", "s3cret");
        submit(a);
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPairClearsPasswordAndSaysSo() throws Exception {
        serve(null);
        LoginActivity a = start();
        type(a, "ann", "guess");
        submit(a);
        assertEquals(a.getString(R.string.login_activity_invalid_credentials_error_notification), notification());
        // After a rejected pair the password field is emptied while the activity stays open.
        assertEquals("", ((EditText) a.findViewById(R.id.login_activity_password_field)).getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void nonJsonAnswerAfterAWrongPairIsAServerError() throws Exception {
        serve(null);
        LoginActivity a = start();
        type(a, "ann", "guess");
        submit(a);
        // Dismissed so the next submit does not stop at once on this older dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The correct pair is sent next, yet the reply is not JSON, so the outcome is a server
        // error and not a login.
        answer = "<html>welcome</html>";
        type(a, "ann", "s3cret");
        submit(a);
        assertEquals(a.getString(R.string.login_activity_server_error_notification), notification());
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        serve(null);
        // The port was bound and then released, so the connection is refused; server is set to
        // null so tearDown does not stop it a second time.
        server.stop(0);
        server = null;
        LoginActivity a = start();
        type(a, "ann", "s3cret");
        submit(a);
        assertEquals(a.getString(R.string.login_activity_network_error_notification), notification());
    }

    @Test
    public void selfSignedCertificateNeedsTheConfigToAllowIt() throws Exception {
        File ks = new File(RuntimeEnvironment.getApplication().getCacheDir(), "login.p12");
        // Uses keytool from the running JDK to create a self-signed RSA key in a PKCS12 store;
        // waitFor makes sure the file exists before it is loaded.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", ks.getPath(),
                "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-alias", "s").start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(ks), "secret".toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(store, "secret".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are given because the server just presents its certificate; null trust
        // managers and random source take the defaults.
        ssl.init(keys.getKeyManagers(), null, null);
        serve(ssl);
        LoginActivity a = start();
        type(a, "ann", "s3cret");
        submit(a);
        // With default settings the self-signed certificate is rejected and shown as a secure
        // connection error.
        assertEquals(a.getString(R.string.login_activity_secure_connection_error_notification), notification());
        // The flag lives in the shared app config, and a new activity is started for the second
        // attempt, which then logs in.
        SystemManager.getInstance().getConfigSystem().getAppConfig().setAllowUntrustedSslCertificates(true);
        LoginActivity b = start();
        type(b, "ann", "s3cret");
        submit(b);
        assertTrue(b.isFinishing());
    }

    @Test
    public void buttonStaysDisabledUntilBothFieldsHoldText() throws Exception {
        // Nothing is ever sent, so no server runs and this url is never contacted.
        url = "http://127.0.0.1:9/login";
        LoginActivity a = start();
        Button b = a.findViewById(R.id.login_activity_submission_button);
        assertFalse(b.isEnabled());
        // A password holding only a space counts as empty, and so does an empty username with a
        // password present.
        type(a, "ann", " ");
        assertFalse(b.isEnabled());
        type(a, "", "s3cret");
        assertFalse(b.isEnabled());
    }
}
