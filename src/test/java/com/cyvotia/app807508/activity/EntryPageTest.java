/*
 * Tests the entry page, map and launch activities against a local HTTP server that serves a
 * two-item RSS feed. setUp starts the server on a free port, creates the systems, switches storage
 * to test mode and loads the feed, so both entries are stored. Each test then opens an activity
 * with intent extras naming the feed url and an entry guid. tearDown stops the server, then
 * storage, then the manager.
 */
package com.cyvotia.app807508.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.feed.FeedManager;
import com.cyvotia.app807508.map.MapOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EntryPageTest {

    /**
     * Item e1 carries everything the entry page renders: an escaped title, an encoded HTML body,
     * author, date, an image, audio and video enclosures and a point. Item e2 has only title, link
     * and guid, so it shows that the media and map links are left out.
     */
    private static final String RSS = "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\""
            + " xmlns:georss=\"http://www.georss.org/georss\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\">"
            + "<channel><title>News</title><item><title>Fish &amp; chips</title><link>http://news.test/fish</link>"
            + "<guid>e1</guid><content:encoded><![CDATA[<p>Body text</p>]]></content:encoded><author>Ann</author>"
            + "<pubDate>Mon, 15 Dec 2025 09:00:00 GMT</pubDate><media:content url=\"http://img.test/i.png\" type=\"image/png\"/>"
            + "<enclosure url=\"http://m.test/a.mp3\" type=\"audio/mpeg\"/><enclosure url=\"http://m.test/v.mp4\" type=\"video/mp4\"/>"
            + "<georss:point>-33.25 151.5</georss:point></item>"
            + "<item><title>Plain</title><link>http://news.test/plain</link><guid>e2</guid></item></channel></rss>";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String url;

    /** Answers the map's address lookup and keeps the point it was asked for. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Static so the test can read it after the activity used the shadow; it holds the latitude
         * and longitude of the last lookup.
         */
        static double[] asked;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            asked = new double[] {lat, lng};
            Address address = new Address(Locale.UK);
            address.setFeatureName("Quay 1");
            address.setLocality("Sydney");
            address.setCountryName("Australia");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, so url is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets the whole feed with status 200 and its exact byte length; close ends
        // the exchange.
        server.createContext("/news.xml", ex -> {
            byte[] bytes = RSS.getBytes(UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/news.xml";
        // Order matters: the manager is created, then its storage is switched to test mode and
        // created. Only then is the feed loaded, so e1 and e2 are stored before any test opens a
        // page.
        SystemManager.getInstance().onCreate(ctx);
        SystemManager.getInstance().getORMSystem().setTestMode(true);
        SystemManager.getInstance().getORMSystem().onCreate(ctx);
        FeedManager.getInstance().updateFeed(ctx, url, null);
    }

    @After
    public void tearDown() throws Exception {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
        SystemManager.getInstance().getORMSystem().onDestroy(ctx);
        SystemManager.getInstance().onDestroy(ctx);
    }

    /** Starts the entry page as a tap on a feed row does. */
    private WebViewActivity open(String entryUrl, String caption) {
        // The feed url plus the guid as entry_url identify the stored entry; caption carries the
        // title.
        Intent i = new Intent(ctx, WebViewActivity.class).putExtra("url", url)
                .putExtra("entry_url", entryUrl).putExtra("caption", caption);
        return Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
    }

    /** Installs a viewer for the intent. */
    private void viewable(Intent intent) {
        // A resolve entry for a made-up package makes the package manager report an app for
        // matching intents, so starting them succeeds.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.View";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static String dialogMessage() {
        // Reads the message of the most recently shown alert dialog.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void entryPageShowsTheEntryAndItsLinksLeadWhereTheySay() {
        // The theme colour is set before the page opens, so it appears as the inline style of the
        // title heading.
        SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().setDescriptionTitleColorHTMLRGB("#123456");
        WebViewActivity page = open("e1", "Fish & chips");
        WebView web = page.findViewById(R.id.feed_entry_webview);
        // The page loads generated HTML through loadDataWithBaseURL, and the shadow keeps the last
        // data passed.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The title ampersand stays escaped, the date comes from pubDate and the media content
        // becomes the img source. Each enclosure and the point become a custom-scheme link with
        // its label.
        for (String part : new String[] {"color:#123456\">Fish &amp; chips</h3>", "15 Dec 2025", "Ann",
                "src=\"http://img.test/i.png\"", "<p>Body text</p>", "playaudio://", "playvideo://", "showmap://",
                ">Listen<", ">Watch<", ">Map<"}) {
            assertTrue(part + " in " + html, html.contains(part));
        }

        WebViewClient client = shadowOf(web).getWebViewClient();
        Intent video = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://m.test/v.mp4"), "video/mp4");
        // With no app for the video, the page shows the video error dialog instead of starting
        // anything.
        client.shouldOverrideUrlLoading(web, "playvideo://entry");
        assertEquals(page.getString(R.string.video_error_message), dialogMessage());
        viewable(video);
        client.shouldOverrideUrlLoading(web, "playvideo://entry");
        // Once a viewer exists, the same link starts a view intent whose data and type equal the
        // enclosure's. filterEquals compares action, data, type, class and categories, not extras.
        assertTrue(video.filterEquals(shadowOf(page).getNextStartedActivity()));

        // The map link opens MapViewActivity with the point split into lat and long strings as the
        // feed wrote them, plus the caption.
        client.shouldOverrideUrlLoading(web, "showmap://entry");
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("-33.25", map.getStringExtra("lat"));
        assertEquals("151.5", map.getStringExtra("long"));
        assertEquals("Fish & chips", map.getStringExtra("caption"));

        // An ordinary http link with no registered viewer starts nothing and shows the link error
        // dialog.
        client.shouldOverrideUrlLoading(web, "http://nowhere.test/");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.url_link_error_message), dialogMessage());

        String plain = shadowOf((WebView) open("e2", "Plain").findViewById(R.id.feed_entry_webview))
                .getLastLoadDataWithBaseURL().data;
        // e2 has no enclosures and no point, so none of the custom links may appear.
        assertFalse(plain, plain.contains("playaudio://") || plain.contains("playvideo://") || plain.contains("showmap://"));
    }

    @Test
    public void menuSharesTheEntryAndOpensItsLink() {
        WebViewActivity page = open("e1", "Fish & chips");
        // Share starts a chooser with a fixed title, wrapping a send intent whose text is the
        // title, a blank line and the link.
        shadowOf(page).clickMenuItem(R.id.mnu_share);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share this story", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Fish & chips\n\nhttp://news.test/fish", send.getStringExtra(Intent.EXTRA_TEXT));

        // The link item opens the entry's link once a viewer for that url is registered.
        viewable(new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.test/fish")));
        shadowOf(page).clickMenuItem(R.id.mnu_link);
        assertEquals(Uri.parse("http://news.test/fish"), shadowOf(page).getNextStartedActivity().getData());
    }

    @Test
    @Config(shadows = AnsweringGeocoder.class)
    public void mapCentresOnTheMarkerAndFindsItsAddress() {
        // Coordinates are passed as strings, the way the entry page sends them.
        Intent i = new Intent(ctx, MapViewActivity.class).putExtra("lat", "-33.25").putExtra("long", "151.5")
                .putExtra("caption", "Fish & chips");
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, i).setup().get();
        MapView view = map.findViewById(R.id.feed_map_view);
        // GeoPoint uses microdegrees: -33.25 × 1e6 = -33250000 and 151.5 × 1e6 = 151500000.
        GeoPoint point = new GeoPoint(-33250000, 151500000);
        assertEquals(point, view.getMapCenter());
        // The first overlay is the marker; its only item holds the point and uses the caption as
        // its title.
        MapOverlay marker = (MapOverlay) view.getOverlays().get(0);
        assertEquals(point, marker.getItem(0).getPoint());
        assertEquals("Fish & chips", marker.getItem(0).getTitle());

        // Find-address asks the geocoder about the marker's point. It then opens a geo URI whose
        // query joins feature name, locality and country with spaces.
        shadowOf(map).clickMenuItem(R.id.mnu_find_address);
        // A delta of 0 works because quarters and halves survive the microdegree round trip
        // exactly.
        assertEquals(-33.25, AnsweringGeocoder.asked[0], 0);
        assertEquals(151.5, AnsweringGeocoder.asked[1], 0);
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:0,0?q=Quay 1 Sydney Australia", geo.getDataString());
    }

    @Test
    public void launchLoadsTheStoredFeedThenOpensTheEntryById() throws Exception {
        // The launcher gets only the feed url and a guid, so it must find the stored entry itself
        // before forwarding.
        Intent i = new Intent(ctx, FeedLaunchActivity.class).putExtra("url", url).putExtra("id", "e1");
        Activity launch = Robolectric.buildActivity(FeedLaunchActivity.class, i).setup().get();
        Intent next = null;
        // Polls for up to 10 seconds, running main-looper tasks every 20 ms, because the forward
        // happens only after work posted back to the main thread.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(launch).getNextStartedActivity();
        }
        // The forward opens the entry page with the guid as entry_url, and the launcher finishes
        // itself.
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e1", next.getStringExtra("entry_url"));
        assertTrue(launch.isFinishing());
    }
}
