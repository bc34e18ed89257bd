/*
 * Checks that fetched RSS is stored, that a later fetch is merged into the stored feed, and that
 * purging keeps only the newest entries. A local HTTP server on a free loopback port answers every
 * request with whatever text the body field holds at that moment, so a test can serve a new
 * version of the feed just by replacing body between fetches. setUp starts the server and then
 * SystemManager and the ORM system. tearDown stops them in the reverse order, so each test starts
 * from an empty database.
 */
package com.cyvotia.app807508.feed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.feed.components.FeedEntity;
import com.cyvotia.app807508.orm.DBFeedStore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedManagerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Filled from the store's asynchronous onMessage callback and read by the test thread, so it
     * uses a list that is safe to share between threads.
     */
    private final List<String> messages = new CopyOnWriteArrayList<String>();
    /**
     * Volatile because the server's handler thread reads it while the test thread replaces it
     * between fetches.
     */
    private volatile String body;
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port and backlog 0 uses the default, so parallel runs
        // do not collide on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed.xml", ex -> {
            byte[] bytes = body.getBytes(UTF_8);
            // The length is known in advance, so a Content-Length is sent and the client can read
            // the whole body before the exchange is closed.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        // Built from the port actually bound, which is only known after start.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml";
        // As MainActivity starts them; test mode gives a fresh database and no purge task.
        SystemManager.getInstance().onCreate(ctx);
        SystemManager.getInstance().getORMSystem().setTestMode(true);
        SystemManager.getInstance().getORMSystem().onCreate(ctx);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        SystemManager.getInstance().getORMSystem().onDestroy(ctx);
        SystemManager.getInstance().onDestroy(ctx);
    }

    /**
     * Picks the weekday by day - 13, so day must lie between 13 and 16 or the array index throws;
     * for example day 15 gives index 2, "Mon". The pubDate is what gives entries their age for
     * purging.
     */
    private static String item(String id, String title, int day) {
        return "<item><title>" + title + "</title><guid>" + id + "</guid><pubDate>"
                + new String[] {"Sat", "Sun", "Mon", "Tue"}[day - 13] + ", " + day + " Dec 2025 09:00:00 GMT</pubDate></item>";
    }

    /**
     * Items appear in the channel in the order given, which lets a test serve entries out of date
     * order.
     */
    private static String rss(String... items) {
        return "<rss version=\"2.0\"><channel><title>Test</title>" + String.join("", items) + "</channel></rss>";
    }

    /**
     * Keeps the order returned by getEntries, so the assertions check order as well as content.
     */
    private static List<String> titles(Feed feed) {
        List<String> titles = new ArrayList<String>();
        for (Entity e : feed.getEntries()) {
            titles.add(e.getTitle());
        }
        return titles;
    }

    /** Loads the feed through the store's async get, which updates it from the server when the DB lacks it. */
    private void loadThroughStore(DBFeedStore store) {
        // Only progress messages are recorded; the completion callbacks are ignored because the
        // test reads the result from the store afterwards.
        store.getFeed(url, new ICallback<Feed>() {
            public void onMessage(String message) { messages.add(message); }
            public void onCompleteImmediate(Feed result, Integer id) { }
            public void onCompleteUI(Feed result, Integer id) { }
            public void onError(Exception e, Integer id) { }
        });
        // Without this wait the assertions would race the asynchronous get.
        store.waitForGet();
    }

    @Test
    public void updateStoresTheFeedAndMergesTheNext() throws Exception {
        DBFeedStore store = SystemManager.getInstance().getFeedSystem().getFeedStore();
        // Served newest first: days 15, 14, 13.
        body = rss(item("a", "A", 15), item("b", "B", 14), item("c", "C", 13));
        loadThroughStore(store);
        assertEquals(Arrays.asList("A", "B", "C"), titles(store.getFeed(url)));
        assertEquals("Test", store.getFeed(url).getTitle());
        // The progress messages must include the final 100% step.
        assertTrue(messages.toString(), messages.contains("Updating...100%"));

        // Second version: d is new, a keeps its guid under a new title, b is gone and c is
        // unchanged.
        body = rss(item("d", "D", 16), item("a", "A2", 15), item("c", "C", 13));
        // Called directly rather than through the store; its result holds the merged feed in
        // getData.
        Feed merged = FeedManager.getInstance().updateFeed(ctx, url, null).getData();
        assertEquals(3, merged.getEntries().size());
        // Entries are matched by guid: a's stored title becomes A2, and d comes first as it does
        // in the served document.
        assertEquals(Arrays.asList("D", "A2", "C"), titles(store.getFeed(url)));
        // An entry missing from the new fetch is removed from the store, not only from the
        // returned feed.
        assertNull(store.getFeedEntry(url, "b"));
    }

    @Test
    public void purgeKeepsTheNewestEntries() throws Exception {
        // Served out of date order: b on day 14, c on day 13, a on day 15.
        body = rss(item("b", "B", 14), item("c", "C", 13), item("a", "A", 15));
        FeedManager.getInstance().updateFeed(ctx, url, null);
        // Keeping 2 drops c, the oldest; the rest keep their feed order, B then A, not date order.
        new FeedEntryPurger(ctx).purge(2);
        DBFeedStore store = SystemManager.getInstance().getFeedSystem().getFeedStore();
        assertEquals(Arrays.asList("B", "A"), titles(store.getFeed(url)));
        // Counts FeedEntity rows in the database, so the purge has to delete rows and not just
        // hide entries.
        assertEquals(2, SystemManager.getInstance().getORMSystem().getHelper().getDao(FeedEntity.class).countOf());
    }
}
