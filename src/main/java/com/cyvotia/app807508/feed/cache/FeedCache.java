/*
 * Size-bounded TTL cache keyed by feed URL that holds CacheFeedRef objects and hands callers the
 * Feed inside them. Each put binds the ref to this cache, so the ref's loaders can reach the
 * FeedCacheProvider set here. Synchronous lookups return null when the ref is absent. Callback
 * lookups unwrap the ref before forwarding. init reads the TTL, byte limit and reap cycle from the
 * system configuration.
 */
package com.cyvotia.app807508.feed.cache;

import android.content.Context;

import com.cyvotia.app807508.cache.async.AsyncTTLCache;
import com.cyvotia.app807508.config.SystemConfig;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.feed.IFeedStore;
import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.feed.provider.FeedCacheProvider;
import com.cyvotia.app807508.util.StorageUtils;

public class FeedCache extends AsyncTTLCache<String, CacheFeedRef> implements IFeedStore {

	private FeedCacheProvider feedProvider;

	public FeedCache(Context c) {
		// The initial capacity defaults to 1 entry and the maximum to 200 entries unless the
		// configuration overrides them.
		super(c, 
				SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity", 1), 
				SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity", 200));
	}

	public final FeedCacheProvider getFeedProvider() {
		return feedProvider;
	}

	public final void setFeedProvider(FeedCacheProvider provider) {
		this.feedProvider = provider;
	}

	@Override
	public Feed getFeed(String url) {
		Feed feed = null;
		// This is a plain lookup, so it yields null when no ref is held for the URL.
		CacheFeedRef ref = super.get(url);
		if( ref != null ) {
			feed = ref.getFeed();
		}
		return(feed);
	}
	
	@Override
	public Feed getFeedShallow(String url) {
		// There is no lighter variant here, so this returns the same full feed as getFeed.
		return getFeed(url);
	}
	
	@Override
	public Entity getFeedEntry(String url, String entryUrl) {
		Feed feed = getFeed(url);
		return feed != null ? feed.findByUrl(entryUrl) : null;
	}

	@Override
	public void getFeed(String url, final ICallback<Feed> callback) {
		// The adapter forwards messages and errors unchanged and replaces each completed ref with
		// its Feed, in both the UI and the immediate completion paths.
		super.get(url, new ICallback<CacheFeedRef>() {

			@Override
			public void onMessage(String message) {
				callback.onMessage(message);
			}
			
			@Override
			public void onError(Exception ex, Integer code) {
				callback.onError(ex, code);
			}

			@Override
			public void onCompleteUI(CacheFeedRef object, Integer code) {
				callback.onCompleteUI(object.getFeed(), code);
			}

			@Override
			public void onCompleteImmediate(CacheFeedRef object, Integer code) {
				callback.onCompleteImmediate(object.getFeed(), code);
			}	
			
		});
	}

	@Override
	public void init(Context c) {
		super.init(c);
		setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1));

		
		// Both branches default to 5242880 bytes (1024 * 1024 * 5), but they read separate
		// configuration keys, so external and internal storage can be given different limits.
		if (StorageUtils.isExternalStorageAvailable()) {
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 1024 * 1024 * 5));	
		}
		else {
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 1024 * 1024 * 5));
		}
		setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1));
	}

	@Override
	public boolean put(String strKey, CacheFeedRef object) {
		// Binding the ref before storing it lets its loaders find this cache's provider.
		object.setCache(this);
		return super.put(strKey, object);
	}

	@Override
	public boolean put(String strKey, CacheFeedRef object, long lTTL) {
		object.setCache(this);
		return super.put(strKey, object, lTTL);
	}

	@Override
	protected boolean ignoreLastResult() {
		return true;
	}
}
