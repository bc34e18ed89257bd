/*
 * Plays an RSS audio enclosure from the entry page through AudioService and checks the audio bar's
 * views, the player's states, the progress bar and the error dialog. Robolectric's shadow media
 * player stands in for playback. setUp serves a one-item feed from a local server and stores it in
 * a fresh database. It then creates the service by hand and registers its binder, so the page's
 * bind reaches it. The create listener saves each new player's shadow in player, which lets the
 * tests read and drive its state.
 */
package com.cyvotia.app807508.media.audio;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.WebViewActivity;
import com.cyvotia.app807508.feed.FeedManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

    /**
     * Never fetched over the network: the shadow player looks up its behaviour by this data
     * source.
     */
    private static final String AUDIO = "http://m.test/tone.mp3";
    /**
     * One item with guid e1 whose enclosure is audio/mpeg, which the entry page offers as playable
     * audio.
     */
    private static final String RSS = "<rss version=\"2.0\"><channel><title>News</title><item><title>Tone</title>"
            + "<link>http://news.test/tone</link><guid>e1</guid><enclosure url=\"" + AUDIO + "\" type=\"audio/mpeg\"/>"
            + "</item></channel></rss>";

    private final Application ctx = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String url;
    private ServiceController<AudioService> service;
    private ShadowMediaPlayer player;
    private WebViewActivity page;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news.xml", ex -> {
            byte[] bytes = RSS.getBytes(UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/news.xml";
        SystemManager.getInstance().onCreate(ctx);
        SystemManager.getInstance().getORMSystem().setTestMode(true);
        SystemManager.getInstance().getORMSystem().onCreate(ctx);
        // Stores the feed so the entry page can find entry e1 in the database.
        FeedManager.getInstance().updateFeed(ctx, url, null);

        // The app's AudioSystem starts the service; Robolectric only records that, so the test runs it.
        assertEquals(AudioService.class.getName(), shadowOf(ctx).getNextStartedService().getComponent().getClassName());
        // Only created, not started, which is enough for binding.
        service = Robolectric.buildService(AudioService.class).create();
        // Any bindService call to this component now receives the service's own binder.
        shadowOf(ctx).setComponentNameAndServiceForBindService(new ComponentName(ctx, AudioService.class),
                service.get().onBind(null));
        // Set after the service exists, so it captures the players created by later playback; each
        // new player replaces the field's value.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // The service goes first, so it releases its player while the rest of the app is still
        // running.
        service.destroy();
        SystemManager.getInstance().getORMSystem().onDestroy(ctx);
        SystemManager.getInstance().onDestroy(ctx);
    }

    /** Opens the entry page, lets it bind to the service and taps its audio link. */
    private void tapAudio() {
        // The url and entry_url extras choose the stored feed and its entry e1.
        Intent i = new Intent(ctx, WebViewActivity.class).putExtra("url", url).putExtra("entry_url", "e1");
        page = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        // The bar is hidden before anything plays.
        assertEquals(View.GONE, bar(R.id.audio_player));
        // Runs pending main-looper work without moving the clock, so the bind to the service
        // completes before the tap.
        idle(0);
        WebView web = page.findViewById(R.id.feed_entry_webview);
        // The page's WebViewClient is sent the playaudio link, as a tap in the page would send it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://entry");
    }

    private int bar(int id) {
        return page.findViewById(id).getVisibility();
    }

    private ProgressBar progressBar() {
        return page.findViewById(R.id.audiobar_progress);
    }

    private int progress() {
        return progressBar().getProgress();
    }

    /**
     * Moves the shadow clock forward and runs whatever falls due, so playback and progress timers
     * advance without real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void audioLinkPlaysInTheServiceAndTheBarPausesResumesAndCloses() {
        // Shadow media info of 60000 ms duration with a 1000 ms preparation delay, so the player
        // stays preparing until the clock moves one second.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new MediaInfo(60000, 1000));
        tapAudio();
        assertEquals(State.PREPARING, player.getState());
        assertEquals(View.VISIBLE, bar(R.id.audio_player));
        assertEquals(View.VISIBLE, bar(R.id.audiobar_spinner));

        // One second completes preparation: the player starts, the spinner gives way to the pause
        // button and a toast explains background play.
        idle(1);
        assertEquals(State.STARTED, player.getState());
        assertEquals(View.GONE, bar(R.id.audiobar_spinner));
        assertEquals(View.VISIBLE, bar(R.id.audiobar_pause));
        assertEquals("Audio is playing\nIt plays on while the app is in the background.", ShadowToast.getTextOfLatestToast());
        idle(10);
        // The bar's maximum is the duration in milliseconds; after ten seconds the progress must
        // be 10000 give or take 1000, leaving room for the update interval.
        assertEquals(60000, progressBar().getMax());
        assertTrue(String.valueOf(progress()), progress() >= 9000 && progress() <= 11000);

        page.findViewById(R.id.audiobar_pause).performClick();
        assertEquals(State.PAUSED, player.getState());
        assertEquals(View.GONE, bar(R.id.audiobar_pause));
        int at = progress();
        idle(5);
        // While paused, five more seconds leave the progress unchanged.
        assertEquals(at, progress());

        page.findViewById(R.id.audiobar_play).performClick();
        assertEquals(State.STARTED, player.getState());
        idle(5);
        // Resumed playback has to gain at least 4500 of the 5000 ms.
        assertTrue(progress() >= at + 4500);

        page.findViewById(R.id.audiobar_close).performClick();
        // Closing ends the player and hides the bar.
        assertEquals(State.END, player.getState());
        assertEquals(View.GONE, bar(R.id.audio_player));
    }

    @Test
    public void audioThatCannotBePlayedShowsTheError() {
        // No media info: the player cannot take the url.
        tapAudio();
        // With no media info registered, the shadow player cannot take the data source and the
        // page shows the error.
        assertError();

        // A stream that fails while it plays stops the player and the bar's progress with it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new MediaInfo(60000, 0));
        // Cleared so assertError reads the dialog raised by this second attempt, not the first.
        ShadowAlertDialog.reset();
        tapAudio();
        idle(1);
        assertEquals(State.STARTED, player.getState());
        // Fires the player's error listener while it is playing.
        player.invokeErrorListener(1, -1004);
        idle(2);
        // Two seconds later the service has released the player.
        assertEquals(State.END, player.getState());
        assertError();
    }

    private void assertError() {
        assertEquals(View.GONE, bar(R.id.audio_player));
        assertEquals(page.getString(R.string.audio_error_message),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
