/*
 * Builds a new CacheFeedRef for a cache key and uses the key as the ref's URL, so its loaders know
 * which feed to fetch.
 */
package com.cyvotia.app807508.feed.cache;

import com.cyvotia.app807508.cache.ICacheableFactory;

/**
 * Creates feed cache refs bound to a feed cache.
 */
public class FeedCacheRefFactory implements ICacheableFactory<String, CacheFeedRef> {

	private FeedCache feedCache;
	
	public FeedCacheRefFactory(FeedCache cache) {
		feedCache = cache;
	}

	@Override
	public CacheFeedRef create(String key) {
		CacheFeedRef ref = new CacheFeedRef();
		ref.setUrl(key);
		ref.setCache(feedCache);
		return(ref);
	}
	
}
