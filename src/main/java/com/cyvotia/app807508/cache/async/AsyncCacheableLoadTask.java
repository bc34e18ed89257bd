/*
 * AsyncTask that runs one queued load. In the background it calls the cacheable's loadData, stores
 * the result on the cacheable and fires onCompleteImmediate on that same thread. On the UI thread
 * it then fires onCompleteUI with the returned result. Any exception, including one thrown by the
 * callback, is reported and turns the result into RESULT_FAIL_UNKNOWN.
 */
package com.cyvotia.app807508.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.event.ICallback;

public class AsyncCacheableLoadTask<T extends IAsyncCacheable<K>, K extends Comparable<K>, C extends ICallback<T>> extends AsyncTask<CacheableLoadDataTask<T, C, K>, Integer, Integer> {

	/**
	 * Kept from doInBackground so onPostExecute can reach the callback; it stays null if reading
	 * the argument array fails.
	 */
	private CacheableLoadDataTask<T, C, K> ref;
	
	protected Integer doInBackground(CacheableLoadDataTask<T, C, K>... callback) {
		
		int result = Result.RESULT_FAIL_UNKNOWN;
		
		try{

			ref = callback[0];
			
			result = ref.getCacheable().loadData(ref.getContext(), ref.getCallback());
			ref.getCacheable().setLastResult(result);
			if( ref.getCallback() != null ){
				ref.getCallback().onCompleteImmediate(ref.getCacheable(), result);
			}
			
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			result = Result.RESULT_FAIL_UNKNOWN;
		}
		
		return result;
	}
	
	protected void onPostExecute(Integer result) {
		// AsyncTask skips onPostExecute for a cancelled task, so a cancelled load gets no UI
		// callback.
		if (ref != null && ref.getCallback() != null) {
			ref.getCallback().onCompleteUI(ref.getCacheable(), result);
		}
	}
}
