/*
 * Switches the main content ViewFlipper between its child views by id, with fade animations.
 * Creation succeeds only for an Activity whose layout contains the flipper. If the flipper was
 * missing at creation, later calls look it up again. showView finds the requested view under the
 * flipper, optionally tags it with parameters, and displays the flipper child holding it.
 * getViewForType maps section names to view ids and falls back to the feed view.
 */
package com.cyvotia.app807508.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app807508.R;

import java.util.Map;
import java.util.TreeMap;

public class ViewSystem extends BaseSystem {

	/*
	 * Custom VIEW enumeration values
	 */
	public static final int PHONEGAP = -100;
	public static final int MESSAGE_POSTAGE = -101;
	
	
	public static final int FEED = R.id.feedview;
	public static final int ALBUM = R.id.albumview;
	public static final int LOADING = R.id.loaderview;
	public static final int FEED_ERROR = R.id.errorview;
	
	private Activity context;
	private ViewFlipper flipper;
	
	private static final Map<String, Integer> sectionMap = new TreeMap<String, Integer>();
	
	static {
		sectionMap.put("album", ALBUM);
		sectionMap.put("rss", FEED);
		sectionMap.put("message", MESSAGE_POSTAGE);
		sectionMap.put("html", PHONEGAP);
	}
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		boolean result = false;
		if (context instanceof Activity) {
			this.context = (Activity) context;
			flipper = (ViewFlipper) this.context.findViewById(R.id.main_content_flipper);
			
			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			result = flipper != null;
		}
		
		return result;
	}
	
	public final View showView(int viewId) {
		return showView(viewId, (Object[]) null);
	}
	
	public final View showView(int viewId, Object... param) {
		assertFlipper();
		
		View view = getView(viewId);
		if (param != null) {
			// The whole parameter array becomes the tag. The one-argument form passes null, so it
			// keeps the existing tag.
			view.setTag(param);
		}
		
		// indexOfChild returns -1 when the view is not a direct child of the flipper, for example
		// when it is nested deeper.
		int index = flipper.indexOfChild(view);
		
		LogSystem.getLogger().info("Showing view " + viewId + " at index " + index);
		
		flipper.setDisplayedChild(index);
		return view;
	}
	
	public final View getView(int viewId) {
		assertFlipper();
		return flipper.findViewById(viewId);
	}

	public final int getViewForType(String type) {
		// Example: "album" gives the album view, while null or an unknown type such as "video"
		// gives FEED.
		if (type != null && sectionMap.containsKey(type)) {
			return sectionMap.get(type);
		}
		return FEED;
	}

	public final ViewFlipper getFlipper() {
		return flipper;
	}
	
	private final void assertFlipper() {
		if (this.flipper == null && this.context != null) {
			flipper = (ViewFlipper) this.context.findViewById(R.id.main_content_flipper);
		}
	}
	
}
