/*
 * Starts MainActivity against a local HTTP server whose one RSS feed is both the only section and
 * the home section, then checks how the feed list renders each entry. setUp encodes a red PNG and
 * serves it at /thumb.png, serves the feed at every other path, and puts the section into the
 * shared AppConfig before the activity is built. It then waits for both rows to appear. The tests
 * read row views through text and shown, which find a child of the list by row position. tearDown
 * runs the activity to destroyed and stops the server, so each test gets a fresh port and
 * activity.
 */
package com.cyvotia.app807508.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.config.Section;
import com.cyvotia.app807508.util.DateUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Native graphics mode makes Bitmap compress, decode and getPixel work on real pixel data, which
 * the thumbnail colour check relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityHomeTest {

    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // This 60 by 60 image filled with red is the thumbnail; its centre pixel is compared later
        // to show that the downloaded bytes were drawn.
        Bitmap thumb = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, so base must be read back from the bound
        // address after create.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The first item has an author, a pubDate, a thumbnail, a geo point and an audio
        // enclosure, and the second has only a video enclosure, so the two rows show and hide
        // opposite sets of indicators.
        String rss = "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:georss=\"http://www.georss.org/georss\">"
                + "<channel><title>Feed title</title>"
                + "<item><title>First</title><guid>1</guid><description>One summary</description>"
                + "<author>ann@example.org (Ann)</author><pubDate>Mon, 15 Dec 2025 09:00:00 GMT</pubDate>"
                + "<media:thumbnail url=\"" + base + "/thumb.png\"/><georss:point>53.5 9.9</georss:point>"
                + "<enclosure url=\"" + base + "/a.mp3\" length=\"1\" type=\"audio/mpeg\"/></item>"
                + "<item><title>Second</title><guid>2</guid><description>Two summary</description>"
                + "<enclosure url=\"" + base + "/v.mp4\" length=\"1\" type=\"video/mp4\"/></item>"
                + "</channel></rss>";
        server.createContext("/", ex -> {
            // Any path other than /thumb.png gets the feed bytes, including the section URL
            // /news.xml and the enclosure URLs.
            byte[] body = ex.getRequestURI().getPath().equals("/thumb.png") ? png.toByteArray() : rss.getBytes(UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();

        // The section must be in AppConfig before buildActivity, because setup runs onCreate and
        // the activity loads its home section from there.
        Section home = new Section();
        home.setSectionName("Home news");
        home.setSectionType("rss");
        home.setUrl(base + "/news.xml");
        AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        config.getSections().clear();
        config.addSection(home);
        config.setHomeSection(home);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        list = main.findViewById(R.id.feedview);
        // Two children means both entries are bound. idleUntil does not fail on timeout, so a feed
        // that never loads shows up as failing assertions in the tests instead.
        idleUntil(() -> list.getChildCount() == 2);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop(0);
    }

    /**
     * Each round runs what has been posted to the main looper and then sleeps 20 ms so the server
     * and other threads can progress. After 500 rounds the wait ends, about ten seconds at most.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * getChildAt counts visible children; these match adapter positions here because the list
     * shows both rows from the top.
     */
    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private int shown(int row, int id) {
        return list.getChildAt(row).findViewById(id).getVisibility();
    }

    @Test
    public void homeSectionListsItsEntriesAndNamesItself() {
        assertEquals(list, ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView());
        assertEquals("Home news", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.slider_progress).getVisibility());

        assertEquals("First", text(0, R.id.entryTitle));
        assertEquals("One summary", text(0, R.id.entryDescription));
        assertEquals("ann@example.org (Ann)", text(0, R.id.authorName));
        // The expected text runs the item's pubDate, as epoch milliseconds, through the same
        // formatter the row uses, so the check holds in any default time zone.
        assertEquals(DateUtils.FEED_ENTRY_FORMATTER.format(new Date(1765789200000L)), text(0, R.id.pubDate));
        // The audio icon comes from the audio/mpeg enclosure and the geo icon from the point
        // element. With no video enclosure, the movie icon stays gone.
        assertEquals(View.VISIBLE, shown(0, R.id.entryAudioIcon));
        assertEquals(View.VISIBLE, shown(0, R.id.entryGeoIcon));
        assertEquals(View.GONE, shown(0, R.id.entryMovieIcon));

        assertEquals("Second", text(1, R.id.entryTitle));
        // An item without an author or a pubDate hides those fields rather than showing them
        // empty.
        assertEquals(View.GONE, shown(1, R.id.authorName));
        assertEquals(View.GONE, shown(1, R.id.pubDate));
        assertEquals(View.GONE, shown(1, R.id.entryAudioIcon));
        assertEquals(View.GONE, shown(1, R.id.entryGeoIcon));
        assertEquals(View.VISIBLE, shown(1, R.id.entryMovieIcon));
    }

    @Test
    public void rowWithThumbnailGetsItsImage() throws Exception {
        // The thumbnail arrives after the rows are bound, so the test waits again for the icon to
        // become visible.
        idleUntil(() -> shown(0, R.id.entryIcon) == View.VISIBLE);
        Bitmap image = ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.entryIcon)).getDrawable()).getBitmap();
        assertEquals(Color.RED, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        assertEquals(View.GONE, shown(1, R.id.entryIcon));

        // a thumbnail recycled in the cache is not drawn again, but asked for anew
        image.recycle();
        // Passing the current row as convertView rebinds that same view, so the check sees binding
        // run against a bitmap that is now recycled.
        View row = list.getAdapter().getView(0, list.getChildAt(0), list);
        assertEquals(View.GONE, row.findViewById(R.id.entryIcon).getVisibility());
    }
}
