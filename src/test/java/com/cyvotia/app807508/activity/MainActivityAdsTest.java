/*
 * Tests how MainActivity sets up its ad for each configured ad type. Each test writes the type
 * into the shared config, starts the activity, reads its private adView field, then checks the ad
 * marker container and the flipper's bottom margin. An ad is attached and the content raised only
 * after it reports loading. Errors, unsupported types and a missing type leave the marker hidden
 * and empty. tearDown destroys the manager so config changes do not leak between tests.
 */
package com.cyvotia.app807508.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.phonegap.PhoneGapTabActivity;
import com.cyvotia.app807508.util.DisplayUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {

    @After
    public void tearDown() {
        SystemManager.getInstance().onDestroy(RuntimeEnvironment.getApplication());
    }

    /**
     * This changes the shared config and must run before startAd, since the activity reads the ad
     * type when it is created.
     */
    private static AppConfig config(String adType) {
        AppConfig c = SystemManager.getInstance().getConfigSystem().getAppConfig();
        c.setAdType(adType);
        return c;
    }

    private MainActivity main;
    private LinearLayout marker;

    private <V extends View> V startAd() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        marker = main.findViewById(R.id.ad_marker);
        // adView is private, so reflection reads it. The generic return lets each test name the
        // type it expects; the value is null when no ad view was made.
        return ReflectionHelpers.getField(main, "adView");
    }

    /** The flipper's bottom margin beyond the layout's own, in ads raised. */
    private int raised() {
        // Example: with panel height P and one ad shown, the margin is P plus 50dp in pixels, so
        // the integer result is 1; with no ad the margin is P, giving 0.
        int margin = ((FrameLayout.LayoutParams) main.findViewById(R.id.main_content_flipper).getLayoutParams()).bottomMargin;
        return (margin - main.getResources().getDimensionPixelSize(R.dimen.slider_control_panel_height)) / DisplayUtils.getDIP(50);
    }

    /**
     * A shown ad is the marker's only child, the marker is visible, and the content is raised by
     * exactly one ad height, so repeated shows must not stack.
     */
    private void assertShown(View ad) {
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertEquals(1, marker.getChildCount());
        assertSame(ad, marker.getChildAt(0));
        assertEquals(1, raised());
    }

    @Test
    public void debugAdShowsBanner() {
        config("debug");
        ImageView ad = startAd();
        assertShown(ad);
        // The debug ad is an ImageView made from the banner drawable.
        assertEquals(R.drawable.banner, shadowOf(ad.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void htmlTabShowsTheAdToo() {
        config("debug");
        startAd();
        // An HTML tab opened afterwards also gets the ad, in its own marker.
        Intent intent = new Intent(main, PhoneGapTabActivity.class).putExtra("section", "About");
        PhoneGapTabActivity tab = Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup().get();
        LinearLayout tabMarker = tab.findViewById(R.id.ad_marker);
        assertEquals(View.VISIBLE, tabMarker.getVisibility());
        assertTrue(tabMarker.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void customAdShowsTagPageOncePageFinished() throws Exception {
        config("custom").setAdTag("<b>Ad tag</b>");
        WebView ad = startAd();
        String url = shadowOf(ad).getLastLoadedUrl();
        // The tag is percent-encoded into the fragment of a bundled asset page; for example, "<b>"
        // becomes %3Cb%3E and the space becomes %20.
        assertEquals("file:///android_asset/custom_ad_tag.html#%3Cb%3EAd%20tag%3C%2Fb%3E", url);
        // Opening and closing the asset proves it is bundled, since open throws when the file is
        // missing.
        main.getAssets().open("custom_ad_tag.html").close();
        // The marker stays hidden until the page reports it has finished.
        assertEquals(View.GONE, marker.getVisibility());

        shadowOf(ad).getWebViewClient().onPageFinished(ad, url);
        assertShown(ad);

        // a link that no app on the device opens is handled without leaving the app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "noapp://ad"));
    }

    @Test
    public void adUponJsAdWithoutLocationShowsAndSectionChangeReloadsIt() throws Exception {
        AppConfig c = config("adupon");
        c.setAdUponDisplayType("JS");
        WebView ad = startAd();
        String data = shadowOf(ad).getLastLoadDataWithBaseURL().data;
        String android = Settings.Secure.getString(main.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Expected script url: fixed path segments, size 320 by 50, the device's Android id and
        // device name, a random number matched loosely because it may be printed in exponent form,
        // then the app id and URL-encoded app name.
        String url = Pattern.quote("http://127.0.0.1:8080/adupon/j/1000/2000/0/w.320/h.50/d." + android
                + "/mmn." + Build.DEVICE + "/rn.") + "[0-9.E-]+"
                + Pattern.quote("/aid." + c.getAppID() + "/app." + URLEncoder.encode(c.getAppName(), "UTF-8") + "/");
        assertTrue(data, Pattern.compile("<script src=\"" + url + "\"></script>").matcher(data).find());

        // For the script ad the finished url is not needed, so null is passed.
        shadowOf(ad).getWebViewClient().onPageFinished(ad, null);
        assertShown(ad);

        // a section change asks for a new ad without a callback: new url, the ad shown once
        ListView sections = main.findViewById(R.id.section_list);
        // Clicking the first section asks for a new ad. The loaded data must change, while the ad
        // is still shown exactly once with a single raise.
        sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, 0);
        assertNotEquals(data, shadowOf(ad).getLastLoadDataWithBaseURL().data);
        assertShown(ad);
    }

    @Test
    public void adUponFrameAdCarriesLocationAndStaysHiddenOnError() {
        config("adupon").setAdUponDisplayType("frame");
        // This fake fix is the only cached one, so LocationSystem picks it and the frame url ends
        // with its coordinates.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.25);
        fix.setTime(1000);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        WebView ad = startAd();
        String url = shadowOf(ad).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/adupon/f/1000/2000/0/"));
        assertTrue(url, url.endsWith("/lt.52.5/lg.13.25/"));

        // -2 is WebViewClient.ERROR_HOST_LOOKUP. A load error must leave the marker hidden and
        // empty and the raise back at zero.
        shadowOf(ad).getWebViewClient().onReceivedError(ad, -2, "host lookup failed", url);
        assertEquals(View.GONE, marker.getVisibility());
        assertEquals(0, marker.getChildCount());
        assertEquals(0, raised());
    }

    @Test
    public void millennialIsUnsupportedHereSoOnlyAPlainViewAndAWarning() {
        config("millennial").setAdTag("apid");
        View ad = startAd();
        // The exact class View, not a subclass, marks the fallback for an unsupported type.
        assertEquals(View.class, ad.getClass());
        assertEquals(View.GONE, marker.getVisibility());
        assertEquals(0, marker.getChildCount());
        assertTrue(ShadowLog.getLogsForTag("CyvoTia").stream().anyMatch(l -> l.type == Log.WARN
                && l.msg.equals("Ad factory for ad type [millennial] not supported on this platform")));
    }

    @Test
    public void withoutAnAdTypeTheAdSystemGivesAPlainViewAndAWarning() {
        config(null);
        // With no type, the activity makes no ad view, so the field stays null. Asked directly,
        // the ad system returns a plain view, and updating that view logs a warning instead of
        // throwing.
        assertNull(startAd());
        View ad = SystemManager.getInstance().getAdSystem().createAdView(main, marker);
        assertEquals(View.class, ad.getClass());
        SystemManager.getInstance().getAdSystem().triggerAdUpdate(ad, null);
        assertTrue(ShadowLog.getLogsForTag("CyvoTia").stream().anyMatch(l -> l.type == Log.WARN
                && l.msg.equals("No ad factory found for ad type [null]")));
    }
}
