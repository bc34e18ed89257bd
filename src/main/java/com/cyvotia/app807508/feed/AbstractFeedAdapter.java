package com.cyvotia.app807508.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.image.cache.ImageCacheRef;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.ui.ViewHolder;
import com.cyvotia.app807508.util.StringUtils;
import com.cyvotia.app807508.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base list adapter. Subclasses supply the row layout, holder binding and image view. This class
 * finds row images and requests missing ones, with results coming back through the callback.
 */
public abstract class AbstractFeedAdapter<C extends ICallback<ImageCacheRef>> extends BaseAdapter{

	private LayoutInflater inflater;
	protected Context context;
	private C callback;
	private boolean canReload = true;
	private boolean pendingReload = false;
	private List<Entity> entries;
	/**
	 * URLs already requested, so each is fetched at most once until reset() or until its cached
	 * bitmap is found recycled. A TreeSet cannot hold null, so only non-empty URLs are added.
	 */
	private Set<String> requests = null;
	private Feed feed;
	private String url;
	
	public AbstractFeedAdapter(Context context, C callback) {
		inflater = LayoutInflater.from(context);
		this.callback = callback;
		requests = new TreeSet<String>();
		this.context = context;
	}

	public final List<Entity> getEntries() {
		return this.entries;
	}

	public final void setEntries( List<Entity> entries) {
		this.entries = entries;
	}

	public int getCount() {
		// A null entries list shows as empty.
		return (entries == null) ? 0 : entries.size();
	}

	public Object getItem( int i ) {
		return (entries == null) ? null : entries.get(i);
	}

	public long getItemId( int position ) {
		return position;
	}

	/**
	 * Clearing the set lets every image be requested again.
	 */
	public void reset() {
		LogSystem.getLogger().info("Adapter reset");
		if(null != requests){
			requests.clear();
		}
	}

	/**
	 * Assumes entries is non-null here, even though getCount tolerates null.
	 */
	public View getView( int position, View convertView, ViewGroup parent ) {
		// A ViewHolder keeps references to children views to
		// avoid unneccessary calls
		// to findViewById() on each row.
		Entity entry = entries.get(position);
		ViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is
		// no need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if( convertView == null ) {
		
			convertView = createView(inflater);
			
			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new ViewHolder();
			this.initViewHolder(convertView, holder);
			holder.imageView = getImageView(convertView);
			// Hidden until a usable image is found.
			holder.imageView.setVisibility(View.GONE);
			// Bind the data efficiently with the holder.
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// put entry in holder so application can easily access it
		holder.entry = entry;
		
		// A binding failure is reported, but the row is still returned so the list keeps drawing.
		try {
			this.updateViewHolder(convertView, holder, entry);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		String thumbUrl = entry.getThumbnailUrl();
		String imageUrl = entry.getImageUrl();
		ImageCacheRef thumb = null;
		if (!StringUtils.isNull(thumbUrl)){
			LogSystem.getLogger().debug("Feed entry has thumbnail [" + thumbUrl + "]");
			thumb = getImageForList(thumbUrl);
		}
		// The full image is used only when the thumbnail is absent or unusable.
		if (thumb == null && !StringUtils.isNull(imageUrl)){
			LogSystem.getLogger().debug("Feed entry has image ["+imageUrl+"]");	
			thumb = getImageForList(imageUrl);
		}
		// Cleared first because a recycled row may still show the previous entry's image.
		holder.imageView.setImageBitmap(null);
		holder.imageView.setVisibility(View.GONE);
		if (thumb != null) {
			holder.imageView.setImageDrawable(thumb.getThumbnail());
			holder.imageView.setVisibility(View.VISIBLE);
		}
		else {
			// With no image available, both URLs are requested; the requests set stops repeats on
			// later getView calls.
			if (!StringUtils.isEmpty(thumbUrl) && !requests.contains(thumbUrl)) {
				LogSystem.getLogger().debug("No image for ["+thumbUrl+"]. Requesting...");
				requests.add(thumbUrl);
				SystemManager.getInstance().getCacheSystem().getImageCache().get(thumbUrl, callback);
			}

			if (!StringUtils.isEmpty(imageUrl) && !requests.contains(imageUrl)) {
				LogSystem.getLogger().debug("No image for ["+imageUrl+"]. Requesting...");
				requests.add(imageUrl);
				SystemManager.getInstance().getCacheSystem().getImageCache().get(imageUrl, callback);
			}
		}
		
		return convertView;
	}

	public abstract void updateViewHolder(View v, ViewHolder h, Entity e);
	public abstract void initViewHolder(View v, ViewHolder h);
	public abstract View createView(LayoutInflater i);
	public abstract ImageView getImageView(View v);
	
	/**
	 * Returns null when the image is not cached, its bitmap is recycled, or it is too small.
	 */
	protected ImageCacheRef getImageForList( String url ) {
		ImageCacheRef thumb = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
		boolean okToDisplay = true;
		// A recycled thumbnail can't be shown; forget the request so it is fetched again.
		if (thumb != null && thumb.getThumbnail() != null && thumb.getThumbnail().isRecycled()) {
			requests.remove(url);
			okToDisplay = false;
			thumb = null;
		}
		if (okToDisplay && thumb != null) {
			Vector2D vector = thumb.getOriginalDimensions();
			// The "area" is width plus height, not their product. For example, 60x30 gives 90 and
			// is rejected, while 60x40 gives 100 and is shown.
			int area = vector.x + vector.y;
			okToDisplay = (area >= 100);
			if (!okToDisplay){
				LogSystem.getLogger().debug("image is too small [" + area + "], ");
				thumb = null;
			}
		}
		return thumb;
	}

	/**
	 * Reload flags are read and written under the adapter's lock.
	 */
	public final synchronized boolean isCanReload() {
		return canReload;
	}

	protected final synchronized void setCanReload( boolean canReload ) {
		this.canReload = canReload;
	}
	
	public synchronized void markReloadPending(){
		pendingReload = true;
	}
	
	public synchronized void clearReloadPending(){
		pendingReload = false;
	}

	public boolean isPendingReload() {
		return pendingReload;
	}

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

}
