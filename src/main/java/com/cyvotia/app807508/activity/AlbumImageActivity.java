/*
 * Shows one album image full screen inside a social action bar, using the image url, feed url and
 * caption from the launching intent's extras. onCreate builds an AlbumLoadMessageHandler over the
 * flipper, image and caption views. It then asks the image cache for the url, passing an
 * ImageLoadCallback bound to this activity. Messages with code 10002 that arrive through
 * BaseActivity's handler are passed to that handler, which is disposed in onDestroy.
 */
package com.cyvotia.app807508.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.album.callback.ImageLoadCallback;
import com.cyvotia.app807508.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app807508.socialize.SocializeUtils;
import com.cyvotia.app807508.systems.LogSystem;

/**
 * Presents an individual image from an album in a larger view.
 *
 */
public class AlbumImageActivity extends BaseActivity {
	private AlbumLoadMessageHandler handler;
	private ImageLoadCallback callback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The activity needs extras; launching it without any makes getExtras() return null and
		// onCreate fail here.
		String url = getIntent().getExtras().getString("url");
		String feedUrl = getIntent().getExtras().getString("feed_url");
		String caption = getIntent().getExtras().getString("caption");
		
		SocializeUtils sUtils = new SocializeUtils();
		
		setContentView(sUtils.insertActionBar(this, R.layout.album_image_view, feedUrl, url, caption));

		
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
		ImageView image = (ImageView) findViewById(R.id.album_image);
		TextView text = (TextView) findViewById(R.id.album_caption);
		// The flipper starts on its first child before any image result arrives.
		flipper.setDisplayedChild(0);
		
		if (handler != null)
		{
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		handler = new AlbumLoadMessageHandler(flipper, image, text, url, caption);
		
		callback = new ImageLoadCallback(this);
		SystemManager.getInstance().getCacheSystem().getImageCache().get(url,callback);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bRet;
		// When back is pressed and this activity is the root of its task, MainActivity is started
		// and this one finishes instead of leaving the app; returning true consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&isTaskRoot())
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			bRet = true;
		}
		else
			bRet = super.onKeyDown(keyCode, event);
		return bRet;
	}
	
	protected void handleThreadMessage(Message msg)
	{
		switch(msg.what)
		{
			// Only code 10002 is forwarded; every other message code is ignored here.
			case 10002:
				handler.handleMessage(this, msg);
				break;
		}
	}
	@Override
	protected void onDestroy() {
		if (handler != null)
		{
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		super.onDestroy();
	}
}
