/*
 * Runs the app's image cache against a local HTTP server and checks the thumbnail size, that a
 * thumbnail survives a SystemManager restart on disk, and that a failing URL stops being
 * requested. serve starts a server that gives every request one fixed status and body and counts
 * the requests in hits. load asks the cache and pumps the main looper until the UI callback sets a
 * result. Native graphics mode makes Bitmap encode and decode real pixels, so the measured sizes
 * are genuine.
 */
package com.cyvotia.app807508.image.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.event.ICallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;

    /**
     * Keeps only what onCompleteUI delivers; the Integer argument carries the result code that the
     * tests compare with the Result constants.
     */
    private static final class Answer implements ICallback<ImageCacheRef> {
        volatile Integer result;
        volatile ImageCacheRef ref;

        public void onCompleteImmediate(ImageCacheRef ref, Integer result) {
        }

        public void onCompleteUI(ImageCacheRef ref, Integer result) {
            this.ref = ref;
            this.result = result;
        }

        public void onError(Exception e, Integer result) {
        }

        public void onMessage(String message) {
        }
    }

    private String serve(final int status, final byte[] body) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                // An empty body sends length -1, which the JDK server takes to mean no response
                // body, whereas 0 would mean chunked.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        // The context on "/" accepts any path, so the image name only gives the url a file-like
        // ending.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/image.jpg";
    }

    private Answer load(String url) throws InterruptedException {
        Answer answer = new Answer();
        SystemManager.getInstance().getCacheSystem().getImageCache().get(url, answer);
        // Gives up after 500 rounds of 20 ms, about ten seconds, leaving result null if the
        // callback never ran.
        for (int i = 0; i < 500 && answer.result == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return answer;
    }

    @After
    public void tearDown() {
        // SystemManager is shut down before the server stops, so no cache work is still waiting on
        // it.
        SystemManager.getInstance().onDestroy(context);
        server.stop(0);
    }

    @Test
    public void downloadsOnceAndFindsTheThumbnailOnDiskAfterARestart() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 20 source image, encoded as JPEG at quality 90.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String url = serve(200, jpeg.toByteArray());
        SystemManager.getInstance().onCreate(context);

        Answer first = load(url);
        assertEquals(Integer.valueOf(Result.RESULT_SUCCESS), first.result);
        // The thumbnail keeps the 2:1 aspect ratio of the 40 by 20 source, coming out at 100 by
        // 50.
        assertEquals(100, first.ref.getThumbnail().getBitmap().getWidth());
        assertEquals(50, first.ref.getThumbnail().getBitmap().getHeight());

        SystemManager.getInstance().onDestroy(context);
        // The second load goes through a freshly created SystemManager, so it must be answered
        // from the disk cache: it reports RESULT_SUCCESS_FILE and the server count stays at 1.
        SystemManager.getInstance().onCreate(context);
        Answer second = load(url);
        assertEquals(Integer.valueOf(Result.RESULT_SUCCESS_FILE), second.result);
        assertEquals(50, second.ref.getThumbnail().getBitmap().getHeight());
        assertEquals(1, hits.get());
    }

    @Test
    public void stopsAskingForAnImageThatKeepsFailingAfterMaxAttempts() throws Exception {
        // Every request gets 404 with no body.
        String url = serve(404, new byte[0]);
        SystemManager.getInstance().onCreate(context);
        // The limit is set after onCreate so that it applies to the cache instance the loads use.
        SystemManager.getInstance().getCacheSystem().getImageCache().setMaxAttempts(2);

        for (int i = 0; i < 4; i++) {
            // Every load reports not found, including the one that stops requesting from the
            // server.
            assertEquals(Integer.valueOf(Result.RESULT_FAIL_NOT_FOUND), load(url).result);
        }
        // three loads (the limit is checked before the count goes up), each asking both downloaders
        assertEquals(6, hits.get());
    }
}
