/*
 * Holds one pending load request: the entry to load, the callback to notify and the Context to
 * load with. CacheableLoadDataTaskQueue stores these requests, and AsyncCacheableLoadTask reads
 * all three fields when it runs the load.
 */
package com.cyvotia.app807508.cache.async;

import android.content.Context;

import com.cyvotia.app807508.event.ICallback;

public class CacheableLoadDataTask<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>> {

	private C callback;
	private T cacheable;
	private Context context;
	
	public CacheableLoadDataTask(T cacheable, C callback, Context context){
		this();
		this.callback = callback;
		this.cacheable = cacheable;
		this.context = context;
	}
	
	/**
	 * Leaves every field null, so the setters must fill them before the task runs, because the
	 * runner calls getCacheable().loadData.
	 */
	public CacheableLoadDataTask(){
		
	}
	
	public C getCallback() {
		return callback;
	}
	
	public void setCallback(C callback) {
		this.callback = callback;
	}
	
	public T getCacheable() {
		return cacheable;
	}
	
	public void setCacheable(T cacheable) {
		this.cacheable = cacheable;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
