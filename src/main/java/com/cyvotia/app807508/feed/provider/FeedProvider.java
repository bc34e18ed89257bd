/*
 * Base for feed providers. The inherited URL download logic supplies an input stream, and
 * loadFromStream parses it with the injected FeedReader into a Feed stored on a
 * FeedProviderResult. The two subclasses here differ only in where the download lands and whether
 * it is deleted afterward.
 */
package com.cyvotia.app807508.feed.provider;

import android.content.Context;

import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.feed.FeedReader;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.net.IDownloader;
import com.cyvotia.app807508.provider.IProvidable;
import com.cyvotia.app807508.provider.UrlDataProvider;

import java.io.InputStream;

public abstract class FeedProvider<P extends IProvidable>
	extends UrlDataProvider<Feed, P, FeedProviderResult> {
  private FeedReader reader;

  public FeedProvider(FeedReader reader, IDownloader downloader) {
	super(downloader);
	this.reader = reader;
  }

  @Override
  public void loadFromStream(Context context,
	FeedProviderResult result, P urlRequest, InputStream is) throws Exception {
	// The request URL goes to the reader along with the stream. A parse exception propagates
	// before any success result is set.
	Feed feed = reader.read(urlRequest.getUrl(), is);
	result.setData(feed);
	result.setResult(Result.RESULT_SUCCESS);
  }

  @Override
  public FeedProviderResult createResult() {
	return new FeedProviderResult();
  }

  public FeedReader getReader() {
	return reader;
  }
}
