package com.cyvotia.app807508.cache.remote;

import android.content.Context;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.cache.async.IAsyncCacheable;
import com.cyvotia.app807508.cache.store.AndroidCachePersistable;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.provider.IProvidable;
import com.cyvotia.app807508.systems.ConnectionSystem;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable
			extends AndroidCachePersistable<String>
			implements IAsyncCacheable<String>, IProvidable {

	protected String url;
	protected int lastResult = Result.RESULT_NEW;
	protected int attempts = 0;
	protected long lastTimeLoadedFromProvider = -1L;


    @Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

    @Override
	public int getLastResult() {
		return lastResult;
	}

    @Override
	public void setLastResult(int lastResult) {
		this.lastResult = lastResult;
	}

    @Override
	public String getFileName() {
		// A URL maps to the same file name every time. getFile caches the File, so changing url
		// afterwards does not move it.
		return HashUtils.getMd5Hash(url);
	}

    @Override
	public void deserialize(Context context, Map<String, String> data) {
		// Integer.parseInt and Long.parseLong throw on a missing or non-numeric value. During a
		// DiskCacheStore restore, that purges the whole store file.
		lastResult = Integer.parseInt(data.get("result"));
		lastTimeLoadedFromProvider = Long.parseLong(data.get("lastTimeLoadedFromProvider"));
		// The url is also the cache key, so it must be present before the store calls getKey.
		url = data.get("url");
	}

    @Override
	public Map<String, String> serialize(Context context) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("result", String.valueOf(lastResult));
		data.put("url", url);
		data.put("lastTimeLoadedFromProvider", String.valueOf(lastTimeLoadedFromProvider));
		return data;
	}

    @Override
	public <T> int loadData(Context context, ICallback<T> callback) {
		// The local store is always tried first; the provider is reached only through the two
		// branches below.
		int result = loadFromLocalStore(context, callback);
		// result codes carry their type in the Result.MASK bits
		if ((result & Result.MASK) == Result.RESULT_FAIL) {
			result = doProviderLoad(context, callback);
			if ((result & Result.MASK) == Result.SUCCESS) {
				// The timestamp moves only when the provider result masks to SUCCESS, so it stays
				// -1 until such a load.
				lastTimeLoadedFromProvider = System.currentTimeMillis();
			}
		} else if (result == Result.RESULT_SUCCESS_EXPIRED) {
			LogSystem.getLogger().info(url + " has expired, force load from provider...");
			// Only an exact RESULT_SUCCESS_EXPIRED lands here. The provider result replaces it only
			// when it masks to SUCCESS; otherwise the local RESULT_SUCCESS_EXPIRED is returned.
			int newResult = doProviderLoad(context, callback);
			if ((newResult & Result.MASK) == Result.SUCCESS) {
				lastTimeLoadedFromProvider = System.currentTimeMillis();
				result = newResult;
			}
		}
		return result;
	}

	private final <T> int doProviderLoad(Context context, ICallback<T> callback) {
		SystemManager systems = SystemManager.getInstance();
		int result;
		// Offline, loadFromProvider is never called. RESULT_FAIL_NO_CONNECTION masks to RESULT_FAIL,
		// so the timestamp is left unchanged and the expired branch keeps its local result.
		if (systems.getConnectionSystem().getConnectionState().equals(ConnectionSystem.State.CONNECTED)) {
			result = loadFromProvider(context, callback);
		} else {
			// no connection available
			result = Result.RESULT_FAIL_NO_CONNECTION;
		}
		return result;
	}

    @Override
	public boolean restore(Context context) throws Exception {
		// onGet therefore reports true without reading the file; state comes through deserialize
		// instead.
		return true;
	}

	protected abstract <T> int loadFromLocalStore(Context context, ICallback<T> callback);
	protected abstract <T> int loadFromProvider(Context context, ICallback<T> callback);

    @Override
	public String getKey() {
		// Entries are cached under their url; attempts is never serialized and starts at 0 after a
		// restore.
		return url;
	}

    @Override
	public final int getAttempts() {
		return attempts;
	}

    @Override
	public final void incrementAttempts() {
		attempts++;
	}

	public final long getLastTimeLoadedFromProvider() {
		return lastTimeLoadedFromProvider;
	}
}
