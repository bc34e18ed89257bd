/*
 * Creates ImageCacheRef entries whose key becomes the image url. Each gets thumbnail dimensions
 * from configuration (default 100 by 100) and is bound to the given ImageCache, so provider loads
 * work before the entry is put.
 */
package com.cyvotia.app807508.image.cache;

import com.cyvotia.app807508.cache.ICacheableFactory;
import com.cyvotia.app807508.config.SystemConfig;

public class ImageCacheRefFactory implements ICacheableFactory<String, ImageCacheRef> {

	private ImageCache imageCache;
	
	public ImageCacheRefFactory(ImageCache imageCache){
		this.imageCache = imageCache;
	}
	
	@Override
	public ImageCacheRef create(String key) {
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(key);
		
		ref.setThumbnailWidth(SystemConfig.getInstance().getIntProperty("image.thumbnail.width", 100));
		ref.setThumbnailHeight(SystemConfig.getInstance().getIntProperty("image.thumbnail.height", 100));
		ref.setCache(imageCache);
		
		
		return ref;
	}

}
