package com.cyvotia.app807508.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.media.audio.AudioServiceClient;

/**
 * An activity to launch a feed entry.  Loads the feed and then passes the entry along
 * to the WebViewActivity.
 *
 */
public class FeedLaunchActivity extends BaseActivity{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
            setContentView(R.layout.loading_screen);
            
            // Disable window animations
            this.getWindow().setWindowAnimations(0);
			
			SystemManager.getInstance().onCreate(this);
			SystemManager.getInstance().getORMSystem().onCreate(this);
			
			final Intent intent = new Intent(this, WebViewActivity.class);
			// Forwards every extra, so WebViewActivity gets the same url, id and entry_url. If
			// there are no extras, the exception ends up in the catch below.
			intent.putExtras(this.getIntent().getExtras());
			
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			// Fall back to the entry id when no entry url is given
			String entryUrlFromId = this.getIntent().getExtras().getString("id");
			String entryUrl = this.getIntent().getExtras().getString("entry_url");
			// An entry_url that is already present is never replaced by the id.
			if (entryUrl == null && entryUrlFromId != null)
				intent.putExtra("entry_url", entryUrlFromId);
			
			// Retrieve the feed
			
			String feedUrl = this.getIntent().getExtras().getString("url");
			// The loaded feed itself is not used. WebViewActivity starts only after the feed store
			// reports completion.
			SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(feedUrl, new ICallback<Feed>(){

				@Override
				public void onCompleteImmediate(Feed object, Integer returnCode) {
					
				}
				
				@Override
				public void onCompleteUI(Feed object, Integer returnCode) {
					FeedLaunchActivity.this.startActivity(intent);
					// Finishing here means back from WebViewActivity skips this loading screen.
					FeedLaunchActivity.this.finish();
					
					// Disable switch to current activity
		            FeedLaunchActivity.this.overridePendingTransition(0,0);
				}

				@Override
				public void onError(Exception exception, Integer returnCode) {
					// On error this loading screen stays open, and onMessage does nothing.
					onMessage("Error");
					ErrorHandler.handleException(exception);
				}

				@Override
				public void onMessage(String message) {
				}
				
			});
		}
		catch(Exception e)
		{
			ErrorHandler.handleException(e);
			
			try
			{
				// Release the audio service and unbind from it
				AudioServiceClient asc = new AudioServiceClient();
				// Binds only so that release can reach the service, then unbinds at once.
				asc.doBindService();
				asc.release();
				asc.doUnbindService();
			}
			catch(Exception ignore)
			{
				ErrorHandler.handleException(ignore);
			}
		}
	}
}
