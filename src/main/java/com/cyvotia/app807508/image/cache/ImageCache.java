/*
 * A TTL cache of ImageCacheRef entries keyed by string, sized and timed from SystemConfig with
 * built-in defaults. The constructor sets the initial and maximum entry counts (1 and 200 by
 * default). init sets a default TTL of 600000 and a reap cycle of 60000. It also sets a byte limit
 * read from a different property depending on whether external storage is available; both default
 * to 5 MB.
 */
package com.cyvotia.app807508.image.cache;

import android.content.Context;

import com.cyvotia.app807508.cache.async.AsyncTTLCache;
import com.cyvotia.app807508.config.SystemConfig;
import com.cyvotia.app807508.image.provider.ImageProvider;
import com.cyvotia.app807508.util.StorageUtils;

public class ImageCache extends AsyncTTLCache<String, ImageCacheRef>{
	private ImageProvider imageProvider;
	
	public ImageCache(Context context){
		super(context, SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 1),
				SystemConfig.getInstance().getIntProperty("image.cache.maxCapacity", 200));
	}
	
	@Override
	public final void init(Context context){
		super.init(context);
		
		setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL", 600000));
		
		if (StorageUtils.isExternalStorageAvailable())
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5*1024*1024));
		else
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5*1024*1024));
		
		setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", 60000));
	}

	public final ImageProvider getImageProvider() {
		return imageProvider;
	}

	public final void setImageProvider(ImageProvider imageProvider) {
		this.imageProvider = imageProvider;
	}
	
	@Override
	public boolean put(String strKey, ImageCacheRef object){
		// Entries need this back-reference because ImageCacheRef.loadFromProvider reads the
		// provider through it.
		object.setCache(this);
		return super.put(strKey, object);
	}
	@Override
	public boolean put(String strKey, ImageCacheRef object, long ttl){
		object.setCache(this);
		return super.put(strKey, object, ttl);
	}
	
	
}
