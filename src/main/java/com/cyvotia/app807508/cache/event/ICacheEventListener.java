package com.cyvotia.app807508.cache.event;

import com.cyvotia.app807508.cache.ICacheable;

/**
 * A cache event listener responds to cache events.
 */
public interface ICacheEventListener<K extends Comparable<K>, E extends ICacheable<K>> {

	abstract void onGet(E cachable);
	abstract void onPut(E cachable);
	abstract void onReapStart();
	/**
	 * Called when a reap finishes, with the count the cache passes in.
	 */
	abstract void onReapEnd(int count);

}
