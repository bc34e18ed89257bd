package com.cyvotia.app807508.feed.reader;

import com.cyvotia.app807508.feed.FeedReader;
import com.cyvotia.app807508.feed.components.Feed;

import java.io.InputStream;

public class CyvoTiaFeedReader implements FeedReader {

    public Feed read(String url, InputStream in) throws Exception {
        throw new UnsupportedOperationException("not yet");
    }
}
