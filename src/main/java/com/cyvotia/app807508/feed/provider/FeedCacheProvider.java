/*
 * Feed provider for cache-backed requests. Each download is written straight to the request's own
 * cache file, and that file is kept afterward so later reads can use it.
 */
package com.cyvotia.app807508.feed.provider;

import android.content.Context;

import com.cyvotia.app807508.feed.FeedReader;
import com.cyvotia.app807508.feed.cache.CacheFeedRef;
import com.cyvotia.app807508.net.IDownloader;

import java.io.File;

public class FeedCacheProvider extends FeedProvider<CacheFeedRef> {


  public FeedCacheProvider(FeedReader reader, IDownloader downloader) {
	super(reader, downloader);
  }

  @Override
  public File getLocalTempFileForDownload(Context context, CacheFeedRef p) {
	return p.getFile(context);
  }

  @Override
  public boolean isRemoveTempFileAfterDownload() {
	return false; // file is used as cache and shouldn't be removed
  }

}
