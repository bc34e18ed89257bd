/*
 * Result holder for a parsed Feed. getData returns null until setData stores one, as FeedProvider
 * does after parsing.
 */
package com.cyvotia.app807508.feed.provider;

import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed> {
  private Feed feed;

  @Override
  public Feed getData() {
	return feed;
  }

  public void setData(Feed feed) {
	this.feed = feed;
  }
}
