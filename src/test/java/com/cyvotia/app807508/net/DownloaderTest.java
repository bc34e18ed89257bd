/*
 * Checks that HttpClientDownloader and URLDownloader, both driven through AbstractDownloader, turn
 * the same local HTTP replies into the same Result codes, and that FallbackDownloader answers with
 * its second downloader when the first fails. Before each test, setUp starts a loopback HttpServer
 * that serves a 10000-byte body of 'x' at any path. It answers /missing with 404, /broken with 500
 * and /chunked with the body but no declared length. tearDown stops the server and calls
 * SystemManager's onDestroy, in that order, after every test.
 */
package com.cyvotia.app807508.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.cache.Result;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    private static final byte[] BODY = new byte[10000];

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // BODY is a shared static array, refilled before each test; downloads are compared with it
        // byte for byte.
        Arrays.fill(BODY, (byte) 'x');
        // Port 0 lets the system choose a free port, so base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // For example, /missing gives 404, /broken gives 500, and /file or /chunked give 200.
            int status = path.equals("/missing") ? 404 : path.equals("/broken") ? 500 : 200;
            // /chunked sends the body without a length.
            exchange.sendResponseHeaders(status, status != 200 ? -1 : path.equals("/chunked") ? 0 : BODY.length);
            // Only 200 replies write a body; for the error codes, the length -1 told the server
            // there is none.
            if (status == 200) {
                exchange.getResponseBody().write(BODY);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        SystemManager.getInstance().onDestroy(context);
    }

    // Timeouts are left out: TIMEOUT_MS is a fixed 20 s.
    @Test
    public void eachDownloaderAnswersWithItsResultCodes() throws Exception {
        // Binds a free port and closes the socket at once, so a connection to that port is most
        // likely refused; both downloaders must report that as RESULT_FAIL_IO_ERROR, the same code
        // as a 500.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        // One out stream is reused for every call, so only the first, successful download is
        // checked for content; the later calls are checked by their codes alone.
        for (AbstractDownloader d : new AbstractDownloader[] {new HttpClientDownloader(context), new URLDownloader(context)}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            assertEquals(Result.RESULT_SUCCESS, d.get(base + "/file", out, null));
            assertArrayEquals(BODY, out.toByteArray());
            assertEquals(Result.RESULT_FAIL_NOT_FOUND, d.get(base + "/missing", out, null));
            assertEquals(Result.RESULT_FAIL_IO_ERROR, d.get(base + "/broken", out, null));
            assertEquals(Result.RESULT_FAIL_IO_ERROR, d.get("http://127.0.0.1:" + closedPort + "/", out, null));
            // A string that is not a URL and a URL with a scheme other than http must both give
            // RESULT_FAIL_INVALID_URL.
            assertEquals(Result.RESULT_FAIL_INVALID_URL, d.get("not a url", out, null));
            assertEquals(Result.RESULT_FAIL_INVALID_URL, d.get("ftp://127.0.0.1/file", out, null));
            // With a 5000-byte cap, the 10000-byte body must be refused both when its length is
            // declared up front (/file) and when it only shows while reading (/chunked).
            d.setMaxDataSizeBytes(5000);
            assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, d.get(base + "/file", out, null));
            assertEquals(Result.RESULT_FAIL_DATA_TOO_LARGE, d.get(base + "/chunked", out, null));
            d.destroy(context);
        }
    }

    @Test
    public void fallbackTriesTheSecondWhenTheFirstFails() {
        HttpClientDownloader first = new HttpClientDownloader(context);
        // The 5000-byte cap makes the first downloader fail on the 10000-byte /chunked body, so
        // the result must come from URLDownloader.
        first.setMaxDataSizeBytes(5000);
        FallbackDownloader downloader = new FallbackDownloader(first, new URLDownloader(context));
        downloader.init(context);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(Result.RESULT_SUCCESS, downloader.get(base + "/chunked", out, null));
        // Nothing of the first, failed try is left in out.
        assertArrayEquals(BODY, out.toByteArray());
        downloader.destroy(context);
    }
}
