/*
 * Main screen that sets up the system manager and ORM layer, applies the theme, and wires the
 * section slider, optional ad, album grid, feed list and error view. It then navigates to the last
 * history entry or to the home section. Refresh, from the menu or from a touch on the slider's
 * refresh icon, reloads the current url's feed asynchronously and renews the ad. Messages with
 * code 10099 set the slider's status text; all others go to the message system. Each lifecycle
 * callback forwards first to SystemManager and then to the ORM system.
 */
package com.cyvotia.app807508.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.ads.IAdUpdateCallback;
import com.cyvotia.app807508.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.config.Section;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.error.ErrorPageButtonClickListener;
import com.cyvotia.app807508.feed.FeedManager;
import com.cyvotia.app807508.feed.callback.FeedLoadCallBack;
import com.cyvotia.app807508.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app807508.section.SectionOnClickListener;
import com.cyvotia.app807508.section.Sections;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.ui.CustomImageView;
import com.cyvotia.app807508.util.ConnectionUtils;
import com.cyvotia.app807508.util.DialogUtils;
import com.cyvotia.app807508.util.DisplayUtils;
import com.cyvotia.app807508.util.StringUtils;

/**
 * The primary activity for the application, which also serves as the container for all
 * sub views in the UI.  Presents a slider for changing sections, an options menu, and deals with
 * thread messages sent to the primary window.
 *
 */
public class MainActivity extends BaseActivity {

	private View adView;
	private TextView statusBar;
	/**
	 * Amount added to the content flipper's bottom margin when an ad loads; onCreate replaces the
	 * default with DisplayUtils.getDIP(50).
	 */
	private int adMargin = 50;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try
        {       
	        setContentView(R.layout.main);
	        
	        // SystemManager and the ORM system are created first because every getter used below
	        // goes through them.
	        SystemManager.getInstance().onCreate(this);
	        SystemManager.getInstance().getORMSystem().onCreate(this);
	        
	        adMargin = DisplayUtils.getDIP(50) ;
	        
	        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
	        appConfig.getTheme().apply(this, appConfig.getAppName());

	    	final LinearLayout marker = (LinearLayout)findViewById(R.id.ad_marker);
	    	final View sliderText = findViewById(R.id.slider_text);
	    	final CustomImageView sliderRefresh = (CustomImageView)findViewById(R.id.slider_refresh);
	    	SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.slider);
	    	// Shared rect holding the refresh icon's on-screen bounds; it is recomputed on layout
	    	// and on drawer open and close, and the touch listener tests against it.
	    	final Rect imageRect = new Rect();
	    	
	    	sliderRefresh.setOnLayoutListener(new CustomImageView.OnLayoutListener() {
	    		public void onLayout(Rect bounds) {
	    			getRefreshRect(sliderRefresh, imageRect);
	    			
	    		}
	    	});
	    	
	    	slider.setOnTouchListener(new View.OnTouchListener() {
	    		public boolean onTouch(View v, MotionEvent event) {
	    			
	    			// Only ACTION_DOWN inside the icon bounds triggers a refresh. Returning true
	    			// consumes the touch; false lets the drawer handle drags and taps as usual.
	    			if (event.getAction() == MotionEvent.ACTION_DOWN)
	    			{
		    			if (LogSystem.getLogger().isDebugEnabled())
		    				LogSystem.getLogger().debug("Slider touch at ["+(int)event.getRawX()+","+(int)event.getRawY()+"]");
					
		    			// Is it a touch on the refresh button?
		    			if (imageRect.contains((int)event.getRawX(), (int)event.getRawY()))
		    			{
		    				if (LogSystem.getLogger().isDebugEnabled())
		    					LogSystem.getLogger().debug("Refresh touched");
		    				doRefresh();
		    				return true;
		    			}
	    			}
	    			
	    			return false;
	    		}
	    	});
	    	
	    	slider.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
	    		public void onDrawerOpened() {
	    			getRefreshRect(sliderRefresh, imageRect);
	    		}
	    	});
	    	
	    	slider.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
	    		public void onDrawerClosed() {
	    			getRefreshRect(sliderRefresh, imageRect);
	    		}
	    	});
	    	
	    	// The slider text view doubles as the status bar that message 10099 updates.
	    	statusBar = (TextView)sliderText;
	    	
	    	// When ads are disabled, adView stays null and is passed as null to
	    	// SectionOnClickListener and skipped by refresh and onDestroy.
	    	if (SystemManager.getInstance().getAdSystem().isEnabled() == true)
	    	{
	    		LogSystem.getLogger().info("Creating ad view...");
		    	adView = SystemManager.getInstance().getAdSystem().createAdView(this, marker);
		    	
		    	IAdUpdateCallback callback = new IAdUpdateCallback() {

					public void onAdUpdateSucceeded() {
						
						// The ad view is attached and shown only after a successful update.
						marker.addView(adView);
		    			marker.setVisibility(View.VISIBLE);
		    			
		    			// Need to adjust bottom margin for anchored ad to appear on top of flipper properly.
		    			ViewGroup contentFlipper = (ViewGroup)findViewById(R.id.main_content_flipper);
		    			FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams)contentFlipper.getLayoutParams();
		    			// The flipper's margin grows so that the anchored ad does not cover
		    			// content; for example, a bottom margin of 0 with an adMargin of 75
		    			// becomes 75.
		    			ll.bottomMargin = ll.bottomMargin+adMargin;
		    			contentFlipper.setLayoutParams(ll);
						
					}

					public void onAdUpdateFailed(int code, String msg) {
		    			// A failed update hides the marker, so no empty space is reserved for the
		    			// ad.
		    			marker.setVisibility(View.GONE);
		    			LogSystem.getLogger().warn("Failed to retrieve ad.  Code ["+code+"], Msg ["+msg+"]");
					}
		    	
		    	};
		    	
		    	SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, callback);
	    	}
	    	else
	    		if (LogSystem.getLogger().isDebugEnabled())
	    			LogSystem.getLogger().debug("Ads disabled.  See previous log messages for reason.");
	    	
			// Set up album click listener
	    	GridView albumView = (GridView)findViewById(R.id.albumview);
	    	albumView.setOnItemClickListener(new AlbumThumbnailOnClickListener(this));

	    	ListView feedView = (ListView)findViewById(R.id.feedview);
	    	feedView.setOnItemClickListener(new FeedEntryOnClickListener(this));
	    	findViewById(R.id.errorview).setOnClickListener(new ErrorPageButtonClickListener(this));
	        
	    	SectionOnClickListener soc = new SectionOnClickListener(this, adView);
	    	Sections.initSections(this, soc);
	    	
			// Swaps the refresh icon for the progress view while the first load runs.
			showSliderProgess();
			
			
			// Resume at the last history entry if there is one; otherwise open the home section,
			// with its view id chosen from its section type.
			if (SystemManager.getInstance().getHistorySystem().getLast() != null)
				SystemManager.getInstance().getHistorySystem().go(this, SystemManager.getInstance().getHistorySystem().getLast());
			else
			{
				Section section = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
				int viewId = SystemManager.getInstance().getViewSystem().getViewForType(section.getSectionType());
				SystemManager.getInstance().getHistorySystem().go(this, section.getUrl(), section.getSectionName(), viewId);
			}
		}
		catch(Exception e)
		{
			// Any setup failure is reported and onCreate returns normally, leaving whatever was
			// wired so far.
			ErrorHandler.handleException(e);
		}
    }
    
    protected void handleThreadMessage(Message msg)
    {
    	// Code 10099 carries status text under the key "text"; a null or empty string leaves the
    	// status bar unchanged.
    	if (msg.what == 10099)
		{
			String message = msg.getData().getString("text");
			if (!StringUtils.isEmpty(message))
				statusBar.setText(message);
		}
    	else
    		SystemManager.getInstance().getMessageSystem().handleMessage(this, msg);
    }
    @Override
	protected void onDestroy() {
		try
		{
			// Teardown runs the ORM system first and then SystemManager, the reverse of the order
			// used in onCreate.
			SystemManager.getInstance().getORMSystem().onDestroy(this);
			SystemManager.getInstance().onDestroy(this);

			// The ad view is detached from its parent, destroyed if it is a WebView, and then
			// released.
			if (adView!=null)
			{
				ViewGroup vG = (ViewGroup)adView.getParent();
				if (vG != null)
	            {
					vG.removeView(adView);

					if (adView instanceof WebView)
						((WebView)adView).destroy();
	            }

				adView = null;
			}
		}
		catch(Exception e)
		{
			ErrorHandler.handleException(e);
		}
		// super.onDestroy runs even when teardown threw, because the catch block swallows the
		// exception.
		super.onDestroy();
	}
    
	@Override
	protected void onPause() {
		try {
			// Pause, resume, start and stop all follow the same pattern: SystemManager, then the
			// ORM system, with errors reported and the super call always made.
			SystemManager.getInstance().onPause(this);
			SystemManager.getInstance().getORMSystem().onPause(this);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		try {
			SystemManager.getInstance().onResume(this);
			SystemManager.getInstance().getORMSystem().onResume(this);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		super.onResume();
	}
	@Override
	protected void onStart() {
		try {
			SystemManager.getInstance().onStart(this);
			SystemManager.getInstance().getORMSystem().onStart(this);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		super.onStart();
	}
	@Override
	protected void onStop() {
		try {
			SystemManager.getInstance().onStop(this);
			SystemManager.getInstance().getORMSystem().onStop(this);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		super.onStop();
	}
	
	public void onBackPressed() {
		
		// Close the section slider if it's open
		SlidingDrawer slider = (SlidingDrawer) this.findViewById(R.id.slider);
		if (slider!= null && slider.isOpened())
			slider.animateClose();
		// Otherwise back steps back in history; the default back action, which finishes the
		// activity, runs only when there is no previous history entry.
		else if (!SystemManager.getInstance().getHistorySystem().goToPrevious(this))
				super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.context_menu, menu);
		return true;
	}
	
	/**
	 * Every transition is forced to no animation, whatever animations are requested.
	 */
	public void overridePendingTransition(int enterAnim, int exitAnim) {
	    super.overridePendingTransition(0, 0);
	}
	
	/**
	 * The sections item opens the drawer and the refresh item reloads; any other item id returns
	 * false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
		switch(item.getItemId())
		{
			case R.id.mnu_sections:
				SlidingDrawer slider = (SlidingDrawer) this.findViewById(R.id.slider);
				if (slider != null)
					slider.animateOpen();
				handled = true;
				break;
			case R.id.mnu_refresh:
				doRefresh();
				handled = true;
				break;
		}
		
		return handled;
	}
	
	private void doRefresh()
	{
		// When offline, refresh shows an error dialog and stops before the progress view is shown.
		if (ConnectionUtils.isNetworkAvailable(this) == false)
		{
			DialogUtils.errorDialog(this, "No Internet Connection");
			return;
		}
		
		showSliderProgess();
		
		final String url;
		final String navTitle;
		// Refresh reloads the last history entry, or the home section when there is no history.
		if (SystemManager.getInstance().getHistorySystem().getLast() != null)
		{
			url = SystemManager.getInstance().getHistorySystem().getLast().url;
			navTitle = SystemManager.getInstance().getHistorySystem().getLast().section;
		}
		else
		{
			Section section = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
			url = section.getUrl();
			navTitle = section.getSectionName();
		}
		
		FeedLoadCallBack callback;
		
		
		// The section type picks the target view and message code: an album section uses albumview
		// with 10003, and any other uses feedview with 10001; both pass the slider id and 10007.
		final Section section = SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().get(url);
		if (section.getSectionType().equals("album"))
    		callback = new FeedLoadCallBack(this, url, navTitle, R.id.albumview, R.id.slider, 10003, 10007, false);
    	else
    		callback = new FeedLoadCallBack(this, url, navTitle, R.id.feedview, R.id.slider, 10001, 10007, false);
		
    	// The ad is renewed without a callback, so its margin and visibility stay as they are.
    	FeedManager.getInstance().updateFeedAsync(this, url, callback);
    	if (adView != null)
    		SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, null);
	}
	
	private final void showSliderProgess()
	{
		View imgRefresh = findViewById(R.id.slider_refresh);
		View progRefresh = findViewById(R.id.slider_progress);
		
		progRefresh.setVisibility(View.VISIBLE);
		imgRefresh.setVisibility(View.GONE);
	}
	
	/**
	 * A negative inset enlarges the hit area by 4 on each side; for example, bounds of
	 * 100,200,140,240 become 96,196,144,244.
	 */
	private final void getRefreshRect(CustomImageView imageView, Rect imageRect)
	{
		imageView.getGlobalVisibleRect(imageRect);
		int inset = -4;
		imageRect.inset(inset, inset);
	}
}
