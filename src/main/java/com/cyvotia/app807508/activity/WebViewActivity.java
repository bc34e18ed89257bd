/*
 * Renders one stored feed entry as a self-built HTML page in a WebView, and runs an audio bar for
 * the entry's audio through a bound audio service client. onCreate looks the entry up from the
 * intent's extras, builds the page with toHtml, and routes the page's links through four handlers:
 * audio playback, an external video viewer, the map screen, or an outside link. The bar's views, a
 * half-second progress loop posted on m_Handler, and the service binding all belong to the
 * activity and are torn down in onDestroy.
 */
package com.cyvotia.app807508.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.media.audio.AudioService;
import com.cyvotia.app807508.media.audio.AudioServiceClient;
import com.cyvotia.app807508.util.DateUtils;
import com.cyvotia.app807508.util.DialogUtils;
import com.cyvotia.app807508.util.StringUtils;
import com.cyvotia.app807508.web.WebUtils;
import com.cyvotia.app807508.web.WebViewMediaLinkInterceptor;
import com.cyvotia.app807508.web.WebViewMediaLinkInterceptor.MediaLinkInterceptorHandler;

/**
 * Shows one feed entry as an HTML page, with links to its audio, video and map.
 */
public class WebViewActivity extends BaseActivity {
	/**
	 * Set once in onCreate and read by every page link handler and menu action.
	 */
	private Entity entry;
	private final WebUtils webUtils = new WebUtils();
	/**
	 * Bound in onCreate and unbound in onDestroy; play, pause, resume and release all go through
	 * it.
	 */
	private final AudioServiceClient audioClient = new AudioServiceClient();
	/**
	 * These bar views stay null when onCreate returns early, which closeAudio allows for.
	 */
	private View audioBar;
	private View audioSpinner;
	private View audioPlay;
	private View audioPause;
	private ProgressBar audioProgress;

	/** Shows the audio's progress, every half second from the start of playback until the bar closes. */
	private final Runnable audioProgressUpdate = new Runnable() {
		public void run() {
			audioProgress.setMax(audioClient.getDuration());
			audioProgress.setProgress(audioClient.getCurrentPosition());
			// Reposting itself keeps the loop running, two updates a second; only removeCallbacks
			// in playAudio and closeAudio stops it.
			m_Handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_web_view);

		// getExtras returns null for an intent without extras, so whoever starts this activity
		// must put both url and entry_url, which together name the entry in the feed store.
		String url = getIntent().getExtras().getString("url");
		String entryUrl = getIntent().getExtras().getString("entry_url");
		entry = SystemManager.getInstance().getFeedSystem().getFeedStore().getFeedEntry(url, entryUrl);
		// An entry that is no longer stored (purged, or not in the feed) has no page.
		if (entry == null) {
			finish();
			// Returning skips the setup below, which reads entry and fills the audio fields.
			return;
		}

		WebView webView = (WebView) findViewById(R.id.feed_entry_webview);
		webView.setWebViewClient(new WebViewMediaLinkInterceptor(
				new MediaLinkInterceptorHandler() {
					public void handleUrl(String link) { playAudio(); }
				},
				new MediaLinkInterceptorHandler() {
					public void handleUrl(String link) { playVideo(); }
				},
				new MediaLinkInterceptorHandler() {
					public void handleUrl(String link) { showMap(); }
				},
				new MediaLinkInterceptorHandler() {
					public void handleUrl(String link) { goToLink(link); }
				}));
		// The entry's link is the base, so relative links in its content resolve against it.
		webView.loadDataWithBaseURL(entry.getLink(), toHtml(entry), "text/html", "utf-8", null);

		// Binding here lets the service get ready before a page link calls playAudio, where a
		// false return from play leads to audioError.
		audioClient.doBindService();
		audioBar = findViewById(R.id.audio_player);
		audioSpinner = findViewById(R.id.audiobar_spinner);
		audioPlay = findViewById(R.id.audiobar_play);
		audioPause = findViewById(R.id.audiobar_pause);
		audioProgress = (ProgressBar) findViewById(R.id.audiobar_progress);
		// One listener serves the play, pause and close buttons and tells them apart by view id;
		// play and pause also switch which of the two buttons shows.
		View.OnClickListener audioBarListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.audiobar_play:
						audioClient.resume();
						showAudioPlaying(true);
						break;
					case R.id.audiobar_pause:
						audioClient.pause();
						showAudioPlaying(false);
						break;
					case R.id.audiobar_close:
						closeAudio();
						break;
				}
			}
		};
		audioPlay.setOnClickListener(audioBarListener);
		audioPause.setOnClickListener(audioBarListener);
		findViewById(R.id.audiobar_close).setOnClickListener(audioBarListener);
	}

	@Override
	protected void onDestroy() {
		// The page's audio ends with the page.
		closeAudio();
		// Unbinding comes after closeAudio, whose release still goes through the bound client.
		audioClient.doUnbindService();
		super.onDestroy();
	}

	/**
	 * The page runs title, then date and author, image, content, and finally a row of action
	 * links. Title, author and image url are HTML-encoded, while content goes in as it is, so its
	 * markup renders. Empty or null fields are skipped, but the small date/author paragraph and
	 * the link paragraph are always written, even if empty. Example: an entry with audio and video
	 * but no longitude gets the audio and video links and no map link.
	 */
	private String toHtml(Entity e) {
		StringBuilder html = new StringBuilder("<html><body>");
		if (!StringUtils.isEmpty(e.getTitle())) {
			// The title colour is the theme's HTML RGB string, placed into the style attribute as
			// given.
			html.append("<h3 style=\"color:")
				.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB())
				.append("\">").append(TextUtils.htmlEncode(e.getTitle())).append("</h3>");
		}
		html.append("<p><small>");
		if (e.getPubdate() != null) {
			html.append(DateUtils.FEED_ENTRY_FORMATTER.format(e.getPubdate())).append("<br/>");
		}
		if (!StringUtils.isEmpty(e.getAuthorName())) {
			html.append(TextUtils.htmlEncode(e.getAuthorName()));
		}
		html.append("</small></p>");
		if (!StringUtils.isEmpty(e.getImageUrl())) {
			html.append("<img style=\"max-width:100%\" src=\"").append(TextUtils.htmlEncode(e.getImageUrl())).append("\"/>");
		}
		if (!StringUtils.isEmpty(e.getContent())) {
			html.append("<div>").append(e.getContent()).append("</div>");
		}
		html.append("<p>");
		if (!StringUtils.isEmpty(e.getPlayableAudioUrl())) {
			html.append("<a href=\"playaudio://entry\">").append(getString(R.string.button_audio)).append("</a> ");
		}
		if (!StringUtils.isEmpty(e.getPlayableVideoUrl())) {
			html.append("<a href=\"playvideo://entry\">").append(getString(R.string.button_video)).append("</a> ");
		}
		// The map link needs both coordinates, because showMap passes both on.
		if (!StringUtils.isEmpty(e.getGeoPointLat()) && !StringUtils.isEmpty(e.getGeoPointLong())) {
			html.append("<a href=\"showmap://entry\">").append(getString(R.string.button_map)).append("</a>");
		}
		return html.append("</p></body></html>").toString();
	}

	/**
	 * Plays the entry's audio in the audio service; the bar shows it preparing, then playing.
	 */
	private void playAudio() {
		// Clearing any running progress loop first keeps a second play from stacking two loops on
		// the handler.
		m_Handler.removeCallbacks(audioProgressUpdate);
		// Until onPrepared, the bar shows only the spinner and an empty progress bar, so neither
		// play nor pause can be pressed.
		audioSpinner.setVisibility(View.VISIBLE);
		audioPlay.setVisibility(View.GONE);
		audioPause.setVisibility(View.GONE);
		audioProgress.setProgress(0);
		audioBar.setVisibility(View.VISIBLE);
		boolean connected = audioClient.play(entry.getPlayableAudioUrl(), new AudioService.PlaybackListener() {
			public void onPrepared() {
				audioSpinner.setVisibility(View.GONE);
				showAudioPlaying(true);
				// The progress loop starts only here, once playback is prepared; it runs at once
				// and then every 500 ms.
				m_Handler.post(audioProgressUpdate);
				Toast.makeText(WebViewActivity.this, getString(R.string.audio_service_started) + "\n"
						+ getString(R.string.audio_service_hint), Toast.LENGTH_LONG).show();
			}

			public void onCompletion() {
				// On completion the play button shows again in place of pause.
				showAudioPlaying(false);
			}

			public void onError() {
				audioError();
			}
		});
		// A false return from play means the request did not go through, so the bar is closed and
		// an error dialog is shown.
		if (!connected) {
			audioError();
		}
	}

	private void showAudioPlaying(boolean playing) {
		// Exactly one of play and pause is visible: pause while playing, play otherwise.
		audioPlay.setVisibility(playing ? View.GONE : View.VISIBLE);
		audioPause.setVisibility(playing ? View.VISIBLE : View.GONE);
	}

	private void audioError() {
		// Closing first hides the bar and releases the audio before the dialog appears.
		closeAudio();
		DialogUtils.errorDialog(this, getString(R.string.audio_error_message));
	}

	/**
	 * Stops the audio and hides the bar.
	 */
	private void closeAudio() {
		// Stopping the loop before release means no later tick reads position or duration from the
		// released client.
		m_Handler.removeCallbacks(audioProgressUpdate);
		audioClient.release();
		// audioBar is still null when onCreate returned early for a missing entry, and onDestroy
		// still calls this method.
		if (audioBar != null) {
			audioBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the entry's video in whatever views its media type.
	 */
	private void playVideo() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The data uri and the entry's media type together choose the viewer app.
		intent.setDataAndType(Uri.parse(entry.getPlayableVideoUrl()), entry.getPlayableMediaType());
		// resolveActivity returns null when no installed app handles the intent; checking first
		// shows a dialog instead of letting startActivity throw ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			DialogUtils.errorDialog(this, getString(R.string.video_error_message));
		}
	}

	private void showMap() {
		// MapViewActivity gets the coordinates as the strings the entry holds, plus the title as
		// caption.
		Intent intent = new Intent(this, MapViewActivity.class);
		intent.putExtra("lat", entry.getGeoPointLat());
		intent.putExtra("long", entry.getGeoPointLong());
		intent.putExtra("caption", entry.getTitle());
		startActivity(intent);
	}

	private void goToLink(String link) {
		// A false return means the link could not be opened, and that becomes an error dialog.
		if (!webUtils.goToLink(this, link)) {
			DialogUtils.errorDialog(this, getString(R.string.url_link_error_message));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.entry_context_menu, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.mnu_share:
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
				// share_content is formatted with the title, then the link; the title also goes in
				// as the subject.
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getLink()));
				startActivity(Intent.createChooser(share, getString(R.string.share_title)));
				return true;
			case R.id.mnu_link:
				goToLink(entry.getLink());
				return true;
		}
		// Any other item falls through to BaseActivity.
		return super.onOptionsItemSelected(item);
	}
}
