/*
 * Uses Robolectric to check section navigation. The first test clicks the About entry in
 * MainActivity's section list and expects a PhoneGapActivity start carrying the section name. It
 * then checks that the page loads a file bundled under the app's assets. The second test checks
 * that PhoneGapTabActivity shows its section's name, puts the section's page in its tab and
 * finishes with a result when a list item is picked. SystemManager's onDestroy runs after each
 * test.
 */
package com.cyvotia.app807508.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneGapTest {
    private static final String ABOUT_URL =
            "file:///android_asset/www/8f7f4c1ce7a4f933663d10543562b096/index.html";

    @After
    public void tearDown() {
        SystemManager.getInstance().onDestroy(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aboutSectionOpensItsLocalPage() throws Exception {
        // setup() takes the activity through create, start and resume, so the list is filled
        // before it is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.section_list);
        // About is the fourth section of the bundled config.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);

        // The click is judged by the intent it tried to start; Robolectric records that intent and
        // does not run the activity.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneGapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("About", started.getStringExtra("section"));

        // Building PhoneGapActivity from that very intent makes it choose its page from the
        // section extra.
        PhoneGapActivity page = Robolectric.buildActivity(PhoneGapActivity.class, started).setup().get();
        assertEquals(ABOUT_URL, page.getUrl());
        // The URL is checked twice: once as the activity recorded it and once as the WebView
        // actually received it.
        assertEquals(ABOUT_URL, shadowOf(page.getWebView()).getLastLoadedUrl());
        // Opening the asset throws if no such file is bundled, which fails the test.
        page.getAssets().open(ABOUT_URL.substring("file:///android_asset/".length())).close();
    }

    @Test
    public void tabScreenShowsSectionAndReturnsPickedPosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneGapTabActivity.class)
                .putExtra("section", "About");
        PhoneGapTabActivity tabs = Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup().get();
        assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
        // The tab runs the section's page inside PhoneGapActivityGroup (which Robolectric cannot host).
        Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(PhoneGapActivityGroup.class.getName(), tab.getComponent().getClassName());
        assertEquals("About", tab.getStringExtra("section"));

        ListView list = tabs.findViewById(R.id.section_list);
        // Picking position 0 must close the tab screen and report RESULT_FIRST_USER.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertTrue(tabs.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(tabs).getResultCode());
    }
}
