/*
 * Runs MainActivity under Robolectric and pumps the main looper until feed rows and their
 * thumbnails appear, the error view shows, or 30 seconds pass. It then lays the window out at a
 * fixed pixel size and prints the title, status, section names and each visible row's texts and
 * flags. Finally it draws the screen into a PNG and asserts that the feed loaded. The helper
 * predicates loaded, thumbnailsIn and shown decide both when the wait stops and what gets printed.
 */
package com.cyvotia.app807508;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app807508.activity.MainActivity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as it ships (CyvoTiaApplication, MainActivity, the bundled assets pointing at the
 * stand-in server on 127.0.0.1:8080), waits until the home section has loaded, prints what the
 * screen shows and saves a screenshot to target/screenshot.png. Kept out of the test run; the
 * README's start command runs it: mvn -B -Dtest=AppStart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class AppStart {

    /**
     * At hdpi (1.5x) the 320dp by 533dp qualifier gives 480 by 799.5 px, which is why these pixel
     * sizes match the configured screen.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and making it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View screen = main.getWindow().getDecorView();
        ListView feed = main.findViewById(R.id.feedview);

        // The home section has loaded when its rows are listed and their thumbnails have come in,
        // or failed when the error view shows.
        long end = System.currentTimeMillis() + 30000;
        // Each pass runs queued main-thread tasks, then sleeps 100 ms so background loading can
        // post its results. Reaching the deadline is not a failure by itself; only the final
        // assertion decides.
        while (System.currentTimeMillis() < end && !(loaded(feed) && thumbnailsIn(feed))
                && !main.findViewById(R.id.errorview).isShown()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // Measuring and laying out at exactly WIDTH by HEIGHT fixes the size the screenshot is
        // drawn at. It also decides which feed rows exist as children for the printout below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, WIDTH, HEIGHT);

        System.out.println("== Screen ==");
        System.out.println("Title:  " + text(main.findViewById(R.id.titletext)));
        System.out.println("Status: " + text(main.findViewById(R.id.slider_text)));
        ListView sections = main.findViewById(R.id.section_list);
        StringBuilder names = new StringBuilder();
        // Rows come from the section adapter with no recycled view, so every section is listed,
        // including those off screen.
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            View row = sections.getAdapter().getView(i, null, sections);
            names.append(i == 0 ? "" : ", ").append(text(row.findViewById(R.id.sectionName)));
        }
        System.out.println("Sections: " + names);
        System.out.println("Rows:");
        // Only rows the ListView has created as children are printed; entries below the laid-out
        // height are left out.
        for (int i = 0; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            System.out.println("  " + text(row.findViewById(R.id.entryTitle))
                    + " | " + text(row.findViewById(R.id.entryDescription))
                    + " | " + text(row.findViewById(R.id.authorName))
                    + " | " + text(row.findViewById(R.id.pubDate))
                    + (shown(row, R.id.entryAudioIcon) ? " | audio" : "")
                    + (shown(row, R.id.entryMovieIcon) ? " | video" : "")
                    + (shown(row, R.id.entryGeoIcon) ? " | geo" : "")
                    + (shown(row, R.id.entryIcon) ? " | thumbnail" : " | no thumbnail"));
        }

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        // Draws the view hierarchy into the bitmap; NATIVE graphics mode renders real pixels.
        screen.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        // Creates the target directory when it does not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);

        // The loaded state is read before teardown, and the assertion runs after it, so the
        // activity is always destroyed even when the check fails.
        boolean loaded = loaded(feed);
        controller.pause().stop().destroy();
        assertTrue("The home section did not load", loaded);
    }

    private static boolean loaded(ListView feed) {
        ListAdapter adapter = feed.getAdapter();
        // All four must hold: the list is shown, an adapter exists, it has entries, and at least
        // one row has been laid out.
        return feed.isShown() && adapter != null && adapter.getCount() > 0 && feed.getChildCount() > 0;
    }

    private static boolean thumbnailsIn(ListView feed) {
        // With no child rows this returns true, which is why the wait loop also requires loaded.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (!shown(feed.getChildAt(i), R.id.entryIcon)) {
                return false;
            }
        }
        return true;
    }

    private static boolean shown(View row, int id) {
        View view = row.findViewById(id);
        // Other views only need to be VISIBLE; image views also need a drawable, so an icon still
        // waiting for its image counts as not shown.
        return view != null && view.getVisibility() == View.VISIBLE
                && (!(view instanceof ImageView) || ((ImageView) view).getDrawable() != null);
    }

    private static String text(View view) {
        // A missing view prints as an empty string; the cast expects every looked-up id to be a
        // TextView.
        return view == null ? "" : String.valueOf(((TextView) view).getText());
    }
}
