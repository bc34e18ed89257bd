/*
 * Plain holder that pairs a Feed with a section title for IFeedRef; the feed can only be set
 * through the protected setter, from this package or a subclass.
 */
package com.cyvotia.app807508.orm;

import com.cyvotia.app807508.feed.IFeedRef;
import com.cyvotia.app807508.feed.components.Feed;

public class DBFeedRef implements IFeedRef {
    private Feed feed;
    private String title;
    @Override
    public Feed getFeed() {return feed;}

    @Override
    public String getSection() {return title;}

    @Override
    public final void setSection(String title) {this.title = title;}
    
    protected final void setFeed(Feed feed) {this.feed = feed;}


}
