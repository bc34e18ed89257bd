/*
 * Tests config reading in three parts: JSON null handling in JSONUtils, the bundled config the app
 * reads at start, and LiveJSONConfigLoader. The loader fetches from a local server, keeps a copy
 * in the files directory and reuses it. The server's handler counts requests in hits and answers
 * with whatever appName holds at that moment, so a changed name proves a fresh fetch. setUp
 * deletes kept files so that no earlier copy is reused. load builds a new loader each time, so
 * only files carry state from one load to the next.
 */
package com.cyvotia.app807508.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.net.FallbackDownloader;
import com.cyvotia.app807508.net.HttpClientDownloader;
import com.cyvotia.app807508.net.URLDownloader;
import com.cyvotia.app807508.util.JSONUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * volatile because the server thread reads appName and writes hits while the test thread
     * writes appName and reads hits.
     */
    private volatile String appName;
    private volatile int hits;

    @Before
    public void setUp() throws Exception {
        clearKeptFiles();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The loader built in load with "b1" and "config.json" requests this path.
        server.createContext("/config/b1/config.json", exchange -> {
            hits++;
            byte[] body = ("{\"appName\": \"" + appName + "\", \"sections\": []}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        SystemManager.getInstance().onDestroy(context);
    }

    @Test
    public void jsonNullValuesReadAsTheDefaults() throws Exception {
        JSONObject json = new JSONObject("{\"name\": null, \"on\": null}");
        // A JSON null reads as the empty string for strings and as false for booleans, while
        // getValue gives null.
        assertEquals("", JSONUtils.getStringValue(json, "name"));
        assertFalse(JSONUtils.getBooleanValue(json, "on"));
        assertNull(JSONUtils.getValue(json, "name"));
    }

    @Test
    public void appReadsTheBundledConfigAtStart() {
        AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        assertEquals("CyvoTia", config.getAppName());
        List<String> names = new ArrayList<String>();
        for (Section s : config.getSections().values()) {
            names.add(s.getSectionName());
        }
        assertEquals(Arrays.asList("News", "Photos", "Contact", "About"), names);
        // The bundled config points its home section at a fixed local address.
        assertEquals("http://127.0.0.1:8080/feeds/news.xml", config.getHomeSection().getUrl());
        assertEquals(Color.parseColor("#1E4E79"), config.getTheme().getHeaderBGColor());
        assertEquals(Color.parseColor("#DDE6EE"), config.getTheme().getSectionHeaderBGColor());
        assertFalse(config.getTheme().isHasHeader());
    }

    @Test
    public void liveConfigIsFetchedKeptAndReusedWithinItsMaxLife() throws Exception {
        appName = "Live 1";
        assertEquals("Live 1", load(60).getAppName());
        appName = "Live 2";
        assertEquals("Live 1", load(60).getAppName());
        assertEquals(1, hits);
        for (File f : context.getFilesDir().listFiles()) {
            // Every kept file is set back 61 minutes, past the 60-minute max life, so the next
            // load fetches Live 2.
            f.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000);
        }
        assertEquals("Live 2", load(60).getAppName());
        appName = "Live 3";
        // With -1 the loader fetches even though the kept copy is fresh, as Live 3 shows.
        assertEquals("Live 3", load(-1).getAppName());
    }

    @Test
    public void liveConfigFallsBackToTheKeptCopyThenToTheBundledOne() throws Exception {
        appName = "Live 1";
        load(-1);
        // With the server stopped, loading falls back first to the kept Live 1 copy and, once the
        // files are deleted, to the bundled app name.
        server.stop(0);
        assertEquals("Live 1", load(-1).getAppName());
        clearKeptFiles();
        assertEquals("CyvoTia", load(-1).getAppName());
    }

    /** Loads as ConfigSystem does, from the test server. */
    private AppConfig load(long maxLifeMinutes) throws Exception {
        LiveJSONConfigLoader loader = new LiveJSONConfigLoader("config.json", "http://127.0.0.1:" + server.getAddress().getPort(), "b1");
        loader.init(context);
        // HttpClientDownloader is tried first, with URLDownloader as the fallback. The finally
        // destroys the downloader even when loading throws.
        FallbackDownloader downloader = new FallbackDownloader(new HttpClientDownloader(context), new URLDownloader(context));
        downloader.init(context);
        loader.setDownloader(downloader);
        // The max life is given in minutes, matching the 61-minute ageing above.
        loader.setMaxLifeMinutes(maxLifeMinutes);
        try {
            return loader.loadConfig(context);
        } finally {
            downloader.destroy(context);
        }
    }

    private void clearKeptFiles() {
        for (File f : context.getFilesDir().listFiles()) {
            f.delete();
        }
    }
}
