/*
 * Contract for persisting a whole TTLCache: restore fills the given cache from storage and save
 * writes it out, either possibly throwing.
 */
package com.cyvotia.app807508.cache.store;

import android.content.Context;

import com.cyvotia.app807508.cache.ICacheable;
import com.cyvotia.app807508.cache.TTLCache;

/**
 * Used to restore and save the cache.
 */
public interface ICacheStore<K extends Comparable<K>, E extends ICacheable<K>, C extends TTLCache<K, E>> {

	void restore(Context context, C cache) throws Exception;
	void save(Context context, C cache) throws Exception;
	
}
