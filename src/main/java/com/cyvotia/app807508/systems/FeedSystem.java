/*
 * Sets up feed loading on create. An HTTP and a URL downloader share one size limit behind a
 * FallbackDownloader. A FeedUrlProvider pairs a CyvoTiaFeedReader with that downloader, and a
 * database-backed feed store can be swapped through setFeedStore. Destruction releases only the
 * downloader.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;

import com.cyvotia.app807508.config.SystemConfig;
import com.cyvotia.app807508.feed.IFeedStore;
import com.cyvotia.app807508.feed.provider.FeedUrlProvider;
import com.cyvotia.app807508.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app807508.net.FallbackDownloader;
import com.cyvotia.app807508.net.HttpClientDownloader;
import com.cyvotia.app807508.net.IDownloader;
import com.cyvotia.app807508.net.URLDownloader;
import com.cyvotia.app807508.orm.DBFeedStore;

public class FeedSystem extends BaseSystem {

    private IDownloader feedDownloader;

    private FeedUrlProvider provider;

    private IFeedStore feedStore;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        HttpClientDownloader httpDownloader = new HttpClientDownloader(context);

        URLDownloader urlDownloader = new URLDownloader(context);

        // Max Size is a per cache property.
        httpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
        // Both downloaders take the value read for the HTTP one, which defaults to 5 * 1024 * 1024
        // = 5242880 bytes.
        urlDownloader.setMaxDataSizeBytes(httpDownloader.getMaxDataSizeBytes());

        this.feedDownloader = new FallbackDownloader(httpDownloader, urlDownloader);
        this.feedDownloader.init(context);

        this.provider = new FeedUrlProvider(new CyvoTiaFeedReader(), this.feedDownloader);

        this.feedStore = new DBFeedStore(context);

        return true;
    }

    public <S extends IFeedStore> S getFeedStore() {
        // An unchecked cast to whatever type the caller expects; a mismatch surfaces as a
        // ClassCastException at the call site.
        return (S) this.feedStore;
    }

    public void setFeedStore(IFeedStore feedStore) {
        // If the system is destroyed and created again, doOnCreate builds a new DBFeedStore over
        // the one set here.
        this.feedStore = feedStore;
    }

    public final IDownloader getFeedDownloader() {
        return feedDownloader;
    }

    public final FeedUrlProvider getProvider() {
        return provider;
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        if (this.feedDownloader != null) {
            this.feedDownloader.destroy(context);
        }
        super.doOnDestroy(context);
    }
}
