package com.cyvotia.app807508.feed;

import android.app.Activity;
import android.content.Context;

import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.feed.callback.FeedLoadCallBack;
import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.feed.provider.FeedProviderResult;

import java.sql.SQLException;
import java.util.List;

public class FeedManager {

    private static final FeedManager instance = new FeedManager();

    public static FeedManager getInstance() {
        return instance;
    }

    public void loadFeed(BaseActivity activity, String url, String section, boolean record) {
    }

    public void loadAlbum(BaseActivity activity, String url, String section, boolean record) {
    }

    public void updateFeedAsync(Activity activity, String url, FeedLoadCallBack callback) {
    }

    public FeedProviderResult updateFeed(Context context, String url, ICallback<Feed> callback) throws SQLException {
        return null;
    }

    public Feed loadFeedByUrl(String url) throws SQLException {
        return null;
    }

    public List<Entity> loadByFeed(Feed feed) throws SQLException {
        return null;
    }

    public Entity loadEntryByUrl(String url) throws SQLException {
        return null;
    }
}
