/*
 * Sends messages from MessagePostageActivity to a local server, reaching the activity as a user
 * would. MainActivity is launched with a config whose only section, also the home section, is a
 * message section, and the intent it starts is used to build the activity. The server handler
 * records the request's Content-Type and body in received and answers with a fixed status. The
 * tests cover a multipart post with a gallery picture, a server error, a picture that cannot be
 * read and the submit button's state.
 */
package com.cyvotia.app807508.messagepostage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.MainActivity;
import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.config.Section;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessagePostageActivityTest {

    private HttpServer server;
    /**
     * Written on the server thread and read by the test thread, hence volatile.
     */
    private volatile String received;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        SystemManager.getInstance().onDestroy(RuntimeEnvironment.getApplication());
    }

    /** Opens the message section from the main screen, its url on a local server answering status. */
    private MessagePostageActivity open(int status) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/message", ex -> {
            received = ex.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            // Length -1 sends only the status with no body.
            ex.sendResponseHeaders(status, -1);
            ex.close();
        });
        server.start();
        Section contact = new Section();
        contact.setSectionName("Contact");
        contact.setSectionType("message");
        contact.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/message");
        AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        // The existing sections are cleared so the message section is the only one, and as home
        // section MainActivity opens it straight away.
        config.getSections().clear();
        config.addSection(contact);
        config.setHomeSection(contact);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reusing the intent MainActivity actually started means the activity receives the same
        // extras, such as the section's url.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(MessagePostageActivity.class, i).setup().get();
    }

    /** Chooses the gallery in the attachment dialog and hands back the given picture. */
    private static void attach(MessagePostageActivity a, Uri picture) {
        a.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns RESULT_OK with the picture's uri as data, as a gallery pick would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private static void send(MessagePostageActivity a, String text) throws InterruptedException {
        ((EditText) a.findViewById(R.id.message_postage_activity_text_editor)).setText(text);
        Button b = a.findViewById(R.id.message_postage_activity_submission_button);
        assertTrue(b.isEnabled());
        b.performClick();
        // Waits only while a progress dialog is the latest; if no dialog was ever shown, null is
        // not a ProgressDialog and the loop ends at once.
        for (int n = 0; n < 500 && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; n++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String notification() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void textWithGalleryPictureReachesTheServer() throws Exception {
        MessagePostageActivity a = open(200);
        File picture = new File(a.getCacheDir(), "chosen.jpg");
        // Written in ISO-8859-1 to match how the server side decodes the body.
        Files.write(picture.toPath(), "JPEG-BYTES-0123".getBytes(StandardCharsets.ISO_8859_1));
        attach(a, Uri.fromFile(picture));
        View indicator = a.findViewById(R.id.message_postage_activity_attachment_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        send(a, "Hello there");
        assertEquals(a.getString(R.string.message_postage_activity_success_notification), notification());
        assertTrue(received, received.startsWith("multipart/form-data; boundary="));
        // The message part has its text after the blank line that ends the part headers.
        assertTrue(received, received.matches("(?s).*name=\"message\".*\r\n\r\nHello there\r\n.*"));
        // The picture goes out as picture.jpeg with type image/jpeg whatever the chosen file was
        // called, and its bytes arrive unchanged.
        assertTrue(received, received.matches("(?s).*name=\"picture\"; filename=\"picture.jpeg\"\r\n"
                + "Content-Type: image/jpeg\r\n.*\r\n\r\nJPEG-BYTES-0123\r\n.*"));
        // After a successful send the attachment indicator is hidden again.
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void serverErrorShowsItsDialog() throws Exception {
        MessagePostageActivity a = open(500);
        send(a, "Hello there");
        assertEquals(a.getString(R.string.message_postage_activity_server_error_notification), notification());
        // After a server error the text stays in the editor, so the message can be sent again.
        assertEquals("Hello there", ((EditText) a.findViewById(R.id.message_postage_activity_text_editor)).getText().toString());
    }

    @Test
    public void unreadablePictureShowsAbsenceNotification() throws Exception {
        MessagePostageActivity a = open(200);
        // The file is never created, so reading the picked picture fails.
        attach(a, Uri.fromFile(new File(a.getCacheDir(), "gone.jpg")));
        assertEquals(a.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), notification());
        // A failed attach leaves the indicator hidden.
        assertEquals(View.GONE, a.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
    }

    @Test
    public void emptyTextKeepsSubmitDisabled() throws Exception {
        MessagePostageActivity a = open(200);
        EditText editor = a.findViewById(R.id.message_postage_activity_text_editor);
        Button submit = a.findViewById(R.id.message_postage_activity_submission_button);
        assertFalse(submit.isEnabled());
        // Text made only of spaces counts as empty, and clearing the editor disables the button
        // again.
        editor.setText("   ");
        assertFalse(submit.isEnabled());
        editor.setText("hi");
        assertTrue(submit.isEnabled());
        editor.setText("");
        assertFalse(submit.isEnabled());
    }
}
