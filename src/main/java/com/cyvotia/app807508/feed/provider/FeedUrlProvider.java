/*
 * Feed provider for plain URL requests. Each download goes to a temp file in app storage named
 * after the URL, and that file is deleted after downloading.
 */
package com.cyvotia.app807508.feed.provider;

import android.content.Context;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.feed.FeedReader;
import com.cyvotia.app807508.net.IDownloader;
import com.cyvotia.app807508.provider.SimpleUrlProvidable;
import com.cyvotia.app807508.util.HashUtils;

import java.io.File;

public class FeedUrlProvider extends FeedProvider<SimpleUrlProvidable> {

  public FeedUrlProvider(FeedReader reader, IDownloader downloader) {
	super(reader, downloader);
  }

  @Override
  public File getLocalTempFileForDownload(Context context, SimpleUrlProvidable p) {
	String path = SystemManager.getInstance()
	  .getStorageSystem()
	  .getManager()
	  .getAppStoragePath(context)
	  .getAbsolutePath();
	// The MD5 hash gives a fixed-length name that is safe for the filesystem, and the same URL
	// always maps to the same file.
	String filename = HashUtils.getMd5Hash(p.getUrl());
	return new File(path + System.getProperty("file.separator") + filename);
  }

  @Override
  public boolean isRemoveTempFileAfterDownload() {
	return true;
  }

}
