/*
 * Builds the image pipeline in a fixed order on create. Two downloaders share one size limit
 * behind a FallbackDownloader, an ImageProvider wraps that downloader, and an ImageCache uses the
 * provider. Last, a store named "image.cache" restores the cache. Pause and resume are passed on
 * to the cache, and destruction saves the cache before releasing the cache and provider.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;

import com.cyvotia.app807508.cache.store.AndroidCacheStore;
import com.cyvotia.app807508.config.SystemConfig;
import com.cyvotia.app807508.image.cache.ImageCache;
import com.cyvotia.app807508.image.cache.ImageCacheRef;
import com.cyvotia.app807508.image.cache.ImageCacheRefFactory;
import com.cyvotia.app807508.image.provider.ImageProvider;
import com.cyvotia.app807508.net.FallbackDownloader;
import com.cyvotia.app807508.net.HttpClientDownloader;
import com.cyvotia.app807508.net.IDownloader;
import com.cyvotia.app807508.net.URLDownloader;

/**
 * Sets up the image downloader, provider and cache, and saves and restores the image cache.
 */
public class CacheSystem extends BaseSystem {

    private IDownloader imageDownloader;

    private ImageProvider imageProvider;

    private ImageCache imageCache;

    private AndroidCacheStore<String, ImageCacheRef, ImageCache> imageStore;

    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        HttpClientDownloader httpDownloader = new HttpClientDownloader(context);

        URLDownloader urlDownloader = new URLDownloader(context);

        // Max Size is a per cache property.
        httpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
        // The URL downloader copies the limit read into the HTTP downloader, which defaults to 5 *
        // 1024 * 1024 = 5242880 bytes, so both share one limit.
        urlDownloader.setMaxDataSizeBytes(httpDownloader.getMaxDataSizeBytes());

        this.imageDownloader = new FallbackDownloader(httpDownloader, urlDownloader);
        this.imageDownloader.init(context);

        this.imageProvider = new ImageProvider(this.imageDownloader);

        this.imageCache = new ImageCache(context);
        this.imageCache.setImageProvider(this.imageProvider);
        this.imageCache.setObjectFactory(new ImageCacheRefFactory(this.imageCache));
        this.imageCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("image.cache.maxAttempts", 5));
        this.imageCache.init(context);

        this.imageStore = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");

        // Restore runs only after the cache is fully configured. If it throws, doOnCreate throws
        // and the system stays uncreated.
        restore(context);

        return true;
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        // Saves and releases only if the system was created, since BaseSystem guards doOnDestroy.
        save(context);
        // Runs after save so the cache is written out before it is released.
        destroy(context);
    }

    @Override
    public void onPause(Context context) throws Exception {
        // Null-checked because a pause may arrive before doOnCreate has built the cache.
        if (this.imageCache != null) {
            this.imageCache.pause();
        }
        super.onPause(context);
    }

    @Override
    public void onResume(Context context) throws Exception {
        if (this.imageCache != null) {
            this.imageCache.resume();
        }
        super.onResume(context);
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public void save(Context context) throws Exception {
        // Needs doOnCreate to have run, since imageStore and imageCache are set there.
        this.imageStore.save(context, this.imageCache);
    }

    public void restore(Context context) throws Exception {
        this.imageStore.restore(context, this.imageCache);
    }

    /**
     * Releases the cache and provider; doOnDestroy calls it after saving.
     */
    public void destroy(Context context) throws Exception {
        if (this.imageCache != null) {
            this.imageCache.destroy(context);
        }
        if (this.imageProvider != null) {
            this.imageProvider.destroy(context);
        }
    }
}
