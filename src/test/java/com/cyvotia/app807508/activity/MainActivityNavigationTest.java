/*
 * Drives MainActivity through the drawer, the options menu, the back key, refresh and lost
 * connectivity, using three sections: an RSS feed, an album and a feed whose URL answers 404. A
 * local server counts requests per path in hits and titles the first item of each response "Item
 * n", where n is that count. A changed first row therefore proves a new fetch, and an unchanged
 * count proves that none was made. Every test starts from setUp's state, in which the home feed
 * has been loaded once and is shown. await idles the main looper in 50 ms steps and fails if its
 * condition never holds.
 */
package com.cyvotia.app807508.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.config.Section;
import com.cyvotia.app807508.feed.components.Entity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNavigationTest {

    /**
     * The server's handler thread writes this map while the test thread reads it, hence the
     * concurrent map. merge adds one per request and returns the new count.
     */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Sections in drawer order: 0 Home news (rss), 1 Photos (album), 2 Missing (a 404 feed). */
    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            int n = hits.merge(path, 1, Integer::sum);
            // Only photos.xml items get a media:content image, which the album section needs in
            // order to show anything.
            String item = path.equals("/photos.xml") ? "<media:content url=\"" + base + "/p.png\" type=\"image/png\"/>" : "";
            // The first item's guid includes n, so each fetch yields a new entry; the second item
            // keeps the same guid across fetches.
            byte[] body = ("<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>T</title>"
                    + "<item><title>Item " + n + "</title><guid>" + path + n + "</guid>" + item + "</item>"
                    + "<item><title>Other</title><guid>" + path + "</guid>" + item + "</item></channel></rss>").getBytes(UTF_8);
            boolean found = !path.equals("/missing.xml");
            // For the 404, a length of -1 tells HttpServer that no body follows, so nothing is
            // written.
            ex.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        config.getSections().clear();
        // Each row holds a name, a section type and a path under base. This order is the drawer
        // order the tests tap by position.
        String[][] sections = {{"Home news", "rss", "/news.xml"}, {"Photos", "album", "/photos.xml"}, {"Missing", "rss", "/missing.xml"}};
        for (String[] s : sections) {
            Section section = new Section();
            section.setSectionName(s[0]);
            section.setSectionType(s[1]);
            section.setUrl(base + s[2]);
            config.addSection(section);
        }
        // The home section is the first one the sections map iterates, which the await below
        // confirms is Home news.
        config.setHomeSection(config.getSections().values().iterator().next());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Waiting for the feed view and its name in the status text makes every test begin after
        // exactly one request to /news.xml.
        await(() -> shown() == R.id.feedview && "Home news".equals(status()));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // idleFor advances the paused main looper's clock as well as running due tasks, so
            // delayed posts can run. The short real sleep gives the server thread time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // After 300 rounds without the condition holding, this assertion fails the test.
        assertTrue(done.getAsBoolean());
    }

    private int shown() {
        return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
    }

    private String status() {
        return ((TextView) main.findViewById(R.id.slider_text)).getText().toString();
    }

    private String firstRow(int viewId) {
        AbsListView list = main.findViewById(viewId);
        // Returns null while the view has no adapter or no rows, so awaits that poll it simply
        // keep waiting.
        return list.getAdapter() == null || list.getAdapter().isEmpty() ? null : ((Entity) list.getAdapter().getItem(0)).getTitle();
    }

    /**
     * Clicks the section list at a position, with no row view and the position as the id; this is
     * enough to switch sections.
     */
    private void tapSection(int position) {
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, position, position);
    }

    /**
     * Null until some alert dialog has been shown; otherwise the message of the most recent one.
     */
    private String dialog() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * The setting is changed before the broadcast is sent, so a receiver reads the new value.
     * Idling then delivers the broadcast.
     */
    private void airplaneMode(int on) {
        Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
        main.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sectionsMenuOpensTheDrawerAndASectionLoadsIntoItsView() throws Exception {
        SlidingDrawer drawer = main.findViewById(R.id.slider);
        shadowOf(main).clickMenuItem(R.id.mnu_sections);
        // The menu item only starts opening the drawer, so the test waits until the drawer reports
        // opened.
        await(drawer::isOpened);
        tapSection(1);
        // Item 1 in the album grid shows that the first request to photos.xml was made and bound.
        // Choosing a section also closes the drawer, which is checked next.
        await(() -> shown() == R.id.albumview && "Photos".equals(status()) && "Item 1".equals(firstRow(R.id.albumview)));
        assertFalse(drawer.isOpened());
        tapSection(0);
        await(() -> shown() == R.id.feedview && "Home news".equals(status()));
    }

    @Test
    public void backReturnsThroughHistoryClosesTheDrawerAndLeavesAtTheFirstSection() throws Exception {
        tapSection(1);
        await(() -> shown() == R.id.albumview);
        SlidingDrawer drawer = main.findViewById(R.id.slider);
        drawer.open();
        // The first back only closes the open drawer and leaves the album shown.
        main.onBackPressed();
        await(() -> !drawer.isOpened());
        assertEquals(R.id.albumview, shown());
        // The second back steps through section history to the home feed. Only the third, with no
        // history left, finishes the activity.
        main.onBackPressed();
        await(() -> shown() == R.id.feedview && "Home news".equals(status()));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void refreshFromMenuAndButtonShowsNewEntriesOrSaysWhyNot() throws Exception {
        assertEquals("Item 1", firstRow(R.id.feedview));
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        // The menu refresh is the second request to news.xml, hence Item 2.
        await(() -> "Item 2".equals(firstRow(R.id.feedview)));

        Rect button = new Rect();
        // The button has a visible rect only once layout has placed it, and its centre is then
        // used as the touch point.
        await(() -> main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(button));
        long now = SystemClock.uptimeMillis();
        // Only a down event reaches the slider at the button's centre, and that alone triggers the
        // third fetch, giving Item 3.
        main.findViewById(R.id.slider).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY(), 0));
        await(() -> "Item 3".equals(firstRow(R.id.feedview)));

        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, refresh is refused before any request is made. The dialog
        // appears at once, and the count for news.xml stays at 3.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertEquals("No Internet Connection", dialog());
        assertEquals(3, (int) hits.get("/news.xml"));

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back but the server stopped, the request fails and the IO error dialog
        // appears. The feed view keeps the entries from the last good fetch.
        server.stop(0);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        await(() -> main.getString(R.string.RESULT_FAIL_IO_ERROR).equals(dialog()));
        assertEquals(R.id.feedview, shown());
        assertEquals("Item 3", firstRow(R.id.feedview));
    }

    @Test
    public void feedThatCannotBeHadShowsTheErrorViewAndATapGoesBack() throws Exception {
        // Missing answers 404, which the activity reports on its error view with the not-found
        // message.
        tapSection(2);
        await(() -> shown() == R.id.errorview);
        assertEquals("Aw Snap!", status());
        assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND),
                ((TextView) main.findViewById(R.id.error_text)).getText().toString());
        // A tap on the error view returns to the home feed. Seeing Item 1 there means no new
        // request was made, since a second fetch of news.xml would be titled Item 2.
        main.findViewById(R.id.errorview).performClick();
        await(() -> shown() == R.id.feedview);
        assertEquals("Item 1", firstRow(R.id.feedview));
    }

    @Test
    public void airplaneModeReportsNoConnectionWithoutCallingTheServer() throws Exception {
        // With airplane mode on, the tap on Photos ends at the error view and photos.xml is never
        // requested, so it has no count at all.
        airplaneMode(1);
        tapSection(1);
        await(() -> shown() == R.id.errorview);
        assertEquals("No Internet Connection", status());
        assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
        assertEquals(null, hits.get("/photos.xml"));
        // Turning the mode off lets the same tap load the album normally.
        airplaneMode(0);
        tapSection(1);
        await(() -> shown() == R.id.albumview && "Photos".equals(status()));
    }
}
