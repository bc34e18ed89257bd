/*
 * Turns a downloaded feed body and its source address into a Feed.
 */
package com.cyvotia.app807508.feed;

import com.cyvotia.app807508.feed.components.Feed;

import java.io.InputStream;

/**
 * Parses a downloaded feed document.
 */
public interface FeedReader {
    Feed read(String url, InputStream in) throws Exception;
}
