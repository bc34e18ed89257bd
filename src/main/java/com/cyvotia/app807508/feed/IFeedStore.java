/*
 * Looks up feeds by URL either synchronously or through a callback, finds one entry inside a feed,
 * and cancels the last request.
 */
package com.cyvotia.app807508.feed;

import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.feed.components.Feed;

public interface IFeedStore {

	public Feed getFeed(String url);

	public Feed getFeedShallow(String url);
	
	public void getFeed(String url, ICallback<Feed> callback);
	
	public Entity getFeedEntry(String url, String entryUrl);
	
	public void cancelLast();
	
}
