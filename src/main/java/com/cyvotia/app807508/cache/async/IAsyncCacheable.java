/*
 * Cache entry whose data loads separately from its creation. It records the result of its last
 * load and counts load attempts, which AsyncTTLCache uses to decide whether to retry.
 */
package com.cyvotia.app807508.cache.async;

import android.content.Context;

import com.cyvotia.app807508.cache.ICacheable;
import com.cyvotia.app807508.event.ICallback;

public interface IAsyncCacheable<K extends Comparable<K>> extends ICacheable<K>{

	<T> int loadData(Context context, ICallback<T> callback);
	
	boolean isDataLoaded(Context context);
	
	int getLastResult();
	
	void setLastResult(int result);
	
	void incrementAttempts(); 
	
	int getAttempts();
}
