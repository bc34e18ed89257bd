/*
 * Exposes a loaded feed together with a settable section title.
 */
package com.cyvotia.app807508.feed;

import com.cyvotia.app807508.feed.components.Feed;

public interface IFeedRef {

	public Feed getFeed();
	
	public String getSection();
	
	public void setSection(String title);

}
