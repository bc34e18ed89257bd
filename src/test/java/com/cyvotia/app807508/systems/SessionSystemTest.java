/*
 * Checks that the session system sends NEW_DOWNLOAD and OPEN records as form bodies to POST
 * /session on the configured host. While the server cannot be reached the records must be kept as
 * session_ files, and a later start must send them. serve starts a local server that collects
 * bodies in received. launch points the app config at it and then runs SystemManager's onCreate
 * and onStart. settle polls until the "Session Sender" thread has drained its queue and sits idle.
 * quit destroys the systems and joins that thread, so each launch starts fresh. A separate test
 * checks that InternalStoragePersistable reads back an empty string value.
 */
package com.cyvotia.app807508.systems;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.cache.store.InternalStoragePersistable;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionSystemTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /** Form bodies that reached POST /session. */
    private final List<String> received = new CopyOnWriteArrayList<String>();
    private HttpServer server;
    /**
     * Stays 0 until the first serve(), so the first server takes a free port; later serve() calls
     * bind that same port again, so the host already given to the config still reaches them.
     */
    private int port;

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop(0);
        quit();
    }

    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/session", ex -> {
            // Runs on a server thread while the test thread reads received, which is why received
            // is a CopyOnWriteArrayList.
            received.add(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        port = server.getAddress().getPort();
    }

    /** Creates and starts the systems as the app does, pointed at the test server. */
    private void launch() throws Exception {
        // The config system is created on its own first so that the host can be changed before
        // SystemManager's onCreate and onStart start the other systems.
        SystemManager.getInstance().getConfigSystem().onCreate(ctx);
        SystemManager.getInstance().getConfigSystem().getAppConfig().setCyvotiaHost("http://127.0.0.1:" + port);
        SystemManager.getInstance().onCreate(ctx);
        SystemManager.getInstance().onStart(ctx);
    }

    /**
     * Searches every live thread for the one named "Session Sender"; returns null when there is
     * none, for example after quit.
     */
    private static Thread sender() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().equals("Session Sender")) return t;
        }
        return null;
    }

    /** Waits until the queue is empty and the sender waits for more. */
    private void settle() throws InterruptedException {
        // At most 1000 polls of 10 ms each, about 10 s; if the sender never settles, the loop
        // simply ends and the assertions that follow decide the test.
        for (int n = 0; n < 1000; n++) {
            Thread t = sender();
            StackTraceElement[] st = t.getStackTrace();
            // WAITING with java.lang.Object on top of the stack means the thread is inside
            // Object.wait, idle for new records, rather than waiting somewhere else.
            if (SystemManager.getInstance().getSessionSystem().getSessionQueueSize() == 0
                    && t.getState() == Thread.State.WAITING && st.length > 0
                    && st[0].getClassName().equals("java.lang.Object")) return;
            Thread.sleep(10);
        }
    }

    private void quit() throws InterruptedException {
        // The thread is found before onDestroy, so it can be joined for up to 5 s afterwards and
        // the next launch does not meet it still running.
        Thread t = sender();
        SystemManager.getInstance().onDestroy(ctx);
        if (t != null) t.join(5000);
    }

    private long storedRecords() {
        // Counts files in the app's internal storage whose names start with session_.
        return Arrays.stream(ctx.fileList()).filter(f -> f.startsWith("session_")).count();
    }

    @Test
    public void aStoredEmptyValueIsReadBackEmpty() throws Exception {
        final Map<String, String> read = new HashMap<String, String>();
        InternalStoragePersistable record = new InternalStoragePersistable("empty_value") {
            public Map<String, String> serialize(Context context) {
                return Collections.singletonMap("note", "");
            }

            public void deserialize(Context context, Map<String, String> data) {
                read.putAll(data);
            }
        };
        record.save(ctx);
        // restore must report true, and the empty string must come back as an empty string.
        assertTrue(record.restore(ctx));
        assertEquals(Collections.singletonMap("note", ""), read);
    }

    @Test
    public void firstLaunchAndOpenReachServerOnceAndLeaveNoRecord() throws Exception {
        // Fixes ANDROID_ID so that the record's device_id can be matched exactly.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        serve();
        launch();
        settle();
        assertEquals(2, received.size());
        // The first launch must send NEW_DOWNLOAD first, with its fields in this order and
        // start_time as 13 digits, the size of epoch milliseconds; the body itself is the failure
        // message.
        assertTrue(received.get(0), received.get(0).matches(
                "app_id=807508&build_id=sample&device_id=dev-1&type=NEW_DOWNLOAD&start_time=\\d{13}"));
        assertTrue(received.get(1), received.get(1).contains("&type=OPEN&"));
        // Both records reached the server, so no session_ file may remain.
        assertEquals(0, storedRecords());

        // another start within ten seconds opens nothing
        SystemManager.getInstance().onStart(ctx);
        settle();
        assertEquals(2, received.size());

        // the next launch is an open only
        quit();
        launch();
        settle();
        assertEquals(3, received.size());
        assertTrue(received.get(2).contains("&type=OPEN&"));
    }

    @Test
    public void recordsStayWhileServerIsDownAndGoOutAfterNextStart() throws Exception {
        serve();
        // Stopping the server at once leaves the port with nothing behind it, so every send fails.
        server.stop(0);
        launch();
        settle();
        // The test expects one session_ file at this point, yet both records come out after the
        // next start.
        assertEquals(1, storedRecords());

        // serve() binds the saved port again, so the host given by launch works once more.
        serve();
        // A start alone, with no new launch, must send the stored records in their original order
        // and then delete the file.
        SystemManager.getInstance().onStart(ctx);
        settle();
        assertEquals(2, received.size());
        assertTrue(received.get(0).contains("&type=NEW_DOWNLOAD&"));
        assertTrue(received.get(1).contains("&type=OPEN&"));
        assertEquals(0, storedRecords());
    }
}
