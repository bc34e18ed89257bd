/*
 * Checks the album path end to end. An album section in MainActivity shows a grid of thumbnails, a
 * tap starts AlbumImageActivity with that image's URL, and the page loads the full image or shows
 * an error. A local server serves an RSS album with two images, one given as media:content and one
 * as an enclosure, plus the two encoded images; any other path gets a 404. The image page's
 * flipper is read by child index: open waits for it to leave child 0, child 1 holds the image and
 * child 2 the error. tearDown stops the server and calls SystemManager.onDestroy.
 */
package com.cyvotia.app807508.album;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.AlbumImageActivity;
import com.cyvotia.app807508.activity.MainActivity;
import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.config.Section;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Native graphics mode lets Bitmap compress and decode produce real images, so decoded widths and
 * heights can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    /**
     * Encodes a blank bitmap of the given size at quality 90. Only its dimensions matter to the
     * tests, which compare them after decoding.
     */
    private static byte[] image(Bitmap.CompressFormat format, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        return out.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Red carries its image as media:content and Blue as an image enclosure, so the album must
        // read both forms.
        final byte[] rss = ("<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Pics</title>"
                + "<item><title>Red</title><guid>p1</guid><media:content url=\"" + base + "/a.png\" type=\"image/png\"/></item>"
                + "<item><title>Blue</title><guid>p2</guid><enclosure url=\"" + base + "/b.jpg\" type=\"image/jpeg\"/></item>"
                + "</channel></rss>").getBytes(UTF_8);
        // The two images differ in size, 80 by 60 and 60 by 90, so a decoded bitmap shows which
        // URL was loaded.
        final byte[] png = image(Bitmap.CompressFormat.PNG, 80, 60);
        final byte[] jpeg = image(Bitmap.CompressFormat.JPEG, 60, 90);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Unknown paths such as /gone.jpg get a null body and therefore a 404 with no content.
            byte[] body = path.equals("/album.xml") ? rss : path.equals("/a.png") ? png : path.equals("/b.jpg") ? jpeg : null;
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        SystemManager.getInstance().onDestroy(ctx);
    }

    /**
     * Runs up to 500 rounds of main-looper work, each followed by a 20 ms sleep, then asserts. A
     * condition that never holds fails the test after about ten seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Requires exactly two grid children whose ImageView already has a drawable, meaning both
     * thumbnails were downloaded and bound. Each cell is cast straight to ImageView.
     */
    private static boolean thumbnailsShown(GridView grid) {
        if (grid.getAdapter() == null || grid.getChildCount() != 2) {
            return false;
        }
        for (int i = 0; i < 2; i++) {
            if (((ImageView) grid.getChildAt(i)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the image page from the intent and waits until its flipper leaves child 0, whether it
     * ends on the image or on the error.
     */
    private static AlbumImageActivity open(Intent intent) throws InterruptedException {
        AlbumImageActivity page = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
        ViewFlipper flipper = page.findViewById(R.id.album_content_flipper);
        await(() -> flipper.getDisplayedChild() != 0);
        return page;
    }

    @Test
    public void albumSectionShowsThumbnailsAndATapOpensTheFullImage() throws Exception {
        AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        config.getSections().clear();
        Section album = new Section();
        album.setSectionName("Pics");
        album.setSectionType("album");
        album.setUrl(base + "/album.xml");
        config.addSection(album);
        // Making the album the home section means MainActivity opens on the grid without a tap.
        config.setHomeSection(album);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.albumview);
        await(() -> grid.isShown() && thumbnailsShown(grid));

        // Position 1 is Blue, so the started intent should carry the enclosure URL as its url
        // extra.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent tap = shadowOf(main).getNextStartedActivity();
        assertEquals(base + "/b.jpg", tap.getStringExtra("url"));
        // Robolectric only records the started intent, so the test builds AlbumImageActivity from
        // it by hand.
        AlbumImageActivity page = open(tap);
        assertEquals(1, ((ViewFlipper) page.findViewById(R.id.album_content_flipper)).getDisplayedChild());
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.album_image)).getDrawable()).getBitmap();
        // 60 by 90 are the JPEG's own dimensions, so the page decoded b.jpg itself.
        assertEquals(60, shown.getWidth());
        assertEquals(90, shown.getHeight());
        assertEquals("Blue", ((TextView) page.findViewById(R.id.album_caption)).getText().toString());
        // The caption also appears as the text of the second child in the first view under the
        // content root.
        ViewGroup withBar = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Blue", ((TextView) withBar.getChildAt(1)).getText().toString());
    }

    @Test
    public void closingOneImagePageLeavesTheImageOfAnotherPageShown() throws Exception {
        // These tests build AlbumImageActivity without MainActivity, so they call
        // SystemManager.onCreate first, matching the onDestroy in tearDown.
        SystemManager.getInstance().onCreate(ctx);
        ActivityController<AlbumImageActivity> first = Robolectric.buildActivity(AlbumImageActivity.class,
                new Intent(ctx, AlbumImageActivity.class).putExtra("url", base + "/a.png").putExtra("caption", "Red")).setup();
        ViewFlipper flipper = first.get().findViewById(R.id.album_content_flipper);
        await(() -> flipper.getDisplayedChild() == 1);
        AlbumImageActivity second = open(new Intent(ctx, AlbumImageActivity.class).putExtra("url", base + "/b.jpg")
                .putExtra("caption", "Blue"));
        // Destroying the first page must leave the bitmap shown by the second page unrecycled.
        first.destroy();
        assertFalse(((BitmapDrawable) ((ImageView) second.findViewById(R.id.album_image)).getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void anImageThatCannotBeLoadedShowsTheErrorAndBackLeadsToTheMainScreen() throws Exception {
        SystemManager.getInstance().onCreate(ctx);
        Intent intent = new Intent(ctx, AlbumImageActivity.class).putExtra("url", base + "/gone.jpg")
                .putExtra("feed_url", "p3").putExtra("caption", "Gone");
        AlbumImageActivity page = open(intent);
        assertEquals(2, ((ViewFlipper) page.findViewById(R.id.album_content_flipper)).getDisplayedChild());

        // Back on the error page starts MainActivity and finishes this page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
