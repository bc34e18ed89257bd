/*
 * Contract for cache entries with a comparable key. The cache calls its hooks on get, put and
 * removal and asks it for its size.
 */
package com.cyvotia.app807508.cache;

import android.content.Context;

public interface ICacheable<K extends Comparable<K>> {

	K getKey();
	
	long getSizeInBytes(Context context);
	
	boolean onGet(Context context);
	
	boolean onPut(Context context, K key);

	boolean onRemove(Context context, boolean expired);
	
}
