/*
 * TTL cache whose get loads entries asynchronously. A present entry with loaded data is reported
 * at once as RESULT_SUCCESS_CACHE, an unloaded entry is queued on a background worker that loads
 * it and notifies the callback, and a missing key reports RESULT_FAIL_NOT_FOUND. After a failed
 * load the entry is retried until its attempt count exceeds maxAttempts; from then on the stored
 * failure is reported instead. init must run before get, because it creates the worker queue that
 * get uses.
 */
package com.cyvotia.app807508.cache.async;

import android.content.Context;

import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.cache.TTLCache;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.systems.LogSystem;

public class AsyncTTLCache<K extends Comparable<K>, E extends IAsyncCacheable<K>> extends TTLCache<K, E>{
	
	public AsyncTTLCache(Context context, int initialCapacity, int maxCapacity) {
		super(context, initialCapacity, maxCapacity);
	}

	public AsyncTTLCache(Context context, int initialCapacity) {
		super(context, initialCapacity);
	}

	public AsyncTTLCache(Context context) {
		super(context);
	}

	/**
	 * Created and started by init, and null before then.
	 */
	private CacheableLoadDataTaskQueue<E, ICallback<E>, K> queue;
	
	public void destroy(Context context) {
		super.destroy(context);
		if( queue!=null ){
			queue.stop();
		}
	}
	
	public void init(Context context){
		super.init(context);
		queue = new CacheableLoadDataTaskQueue<E, ICallback<E>, K>();
		queue.start();
	}
	
	public final void cancelLast(){
		if( queue!=null ){
			queue.cancelLast();
		}
	}
	
	/**
	 * The check is attempts > maxAttempts, so with 5 a failing entry stops loading once its count
	 * reaches 6. A value of 0 or less disables the limit.
	 */
	private int maxAttempts = 5;
	
	public void get(K key, ICallback<E> callback){
		E object = super.get(key);
		
		if ( object != null ){
			boolean okToGo = true;

			// Read before the checks so that the blocked branch reports the exact stored failure
			// code.
			int lastResult = object.getLastResult();
			
			if(!ignoreLastResult()){
				// a failed last result is retried until the attempt limit is exceeded
				if( ( object.getLastResult() & Result.MASK) != (Result.SUCCESS)){
					if( maxAttempts > 0 && object.getAttempts() > maxAttempts ){
						okToGo = false;
						LogSystem.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
					}
				}
			}
			
			if(okToGo){					
				// Here both callbacks run on the caller's thread, unlike the queued path, where
				// onCompleteImmediate runs in the background.
				if ( object.isDataLoaded(context) ){
					callback.onCompleteImmediate(object,Result.RESULT_SUCCESS_CACHE);
					callback.onCompleteUI(object,Result.RESULT_SUCCESS_CACHE);
				} else {
					// The count rises before the load runs, so every enqueue counts as one attempt
					// whatever the outcome.
					object.incrementAttempts();
					if( queue.isDead() ){
						LogSystem.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
						queue.start();
					}
					queue.enqueue(new CacheableLoadDataTask<E,ICallback<E>, K>(object,callback, context));
				}
			} else {
				callback.onCompleteImmediate(object, lastResult);
				callback.onCompleteUI(object, lastResult);
			}
		} else {
			// The entry passed is null, so callbacks must accept null.
			callback.onCompleteImmediate(null, Result.RESULT_FAIL_NOT_FOUND);
			callback.onCompleteUI(null, Result.RESULT_FAIL_NOT_FOUND);
		}
		
	}
	
	/**
	 * Subclasses can turn off attempt counting and error checking so that get()
	 * loads data whenever it is not yet loaded.
	 */
	protected boolean ignoreLastResult(){
		return false;
	}
	
	public final int getMaxAttempts() {
		return maxAttempts;
	}
	
	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}
