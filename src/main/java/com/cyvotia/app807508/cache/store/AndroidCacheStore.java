/*
 * Places the DiskCacheStore file in the app storage directory given by the storage system, so the
 * cache file is that directory plus the constructor's filename.
 */
package com.cyvotia.app807508.cache.store;

import android.content.Context;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.cache.ICacheable;
import com.cyvotia.app807508.cache.TTLCache;

import java.io.File;

public class AndroidCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> extends DiskCacheStore<K, T, C> {

	public AndroidCacheStore(String filename) {
		super(filename);
	}
	
    @Override
	public File getStorePath(Context context) {
		return SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context);
	}

}
