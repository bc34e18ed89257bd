/*
 * Binds a freshly loaded feed to its list view. The message carries only the feed url and view
 * ids, so the Feed itself is fetched from the feed system's store by url. The adapter then gets
 * the feed, url and entries, is reset and notified, and is set on the list, with a new scroll
 * listener attached each time. If the store has no feed, the error view is shown instead.
 */
package com.cyvotia.app807508.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.feed.AbstractFeedAdapter;
import com.cyvotia.app807508.feed.FeedListScrollListener;
import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.message.IMessageHandler;
import com.cyvotia.app807508.systems.LogSystem;

import java.util.List;

public class FeedLoadMessageHandler implements IMessageHandler {
    private AbstractFeedAdapter<?> feedAdapter;
    private int viewId;
    /**
     * Replaced on every handled message; it holds only the latest listener attached to the list.
     */
    private FeedListScrollListener listener;

    public FeedLoadMessageHandler(Context ctx, AbstractFeedAdapter<?> feedAdapter, int viewId) {
        this.feedAdapter = feedAdapter;
        this.viewId = viewId;
    }

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        Bundle data = message.getData();
        String url = data.getString("url");
        int listViewId = data.getInt("view");
        int sectionViewId = data.getInt("section_view");

        LogSystem.getLogger().info("Feed [" + url + "] loaded");
        AbsListView feedList = (AbsListView) activity.findViewById(listViewId);
        View sectionView = activity.findViewById(sectionViewId);
        // The refresh and progress views are looked up inside the section view and may be absent,
        // hence the null checks; the section view itself must exist.
        View imgRefresh =  sectionView.findViewById(R.id.slider_refresh);
        if (imgRefresh != null) {
            imgRefresh.setVisibility(View.VISIBLE);
        }
        View progress = sectionView.findViewById(R.id.slider_progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        Feed feed = SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url);
        listener = new FeedListScrollListener(feedAdapter);
        feedList.setOnScrollListener(listener);
        if (feed != null) {
            feedAdapter.setFeed(feed);
            feedAdapter.setUrl(url);
            List<Entity> entries = feed.getEntries();
            // An empty or null entries list is only logged; the adapter still receives it and is
            // shown.
            if (entries == null || entries.size() == 0) {
                LogSystem.getLogger().warn("No entries for feed [" + url + "]");
            }

            feedAdapter.setEntries(entries);
            feedAdapter.reset();
            feedAdapter.notifyDataSetChanged();
            feedList.setAdapter(feedAdapter);

            // A negative viewId turns off view switching, so the handler then only updates the
            // list.
            if (viewId >= 0) {
                SystemManager.getInstance().getViewSystem().showView(viewId);
            }
        } else {
            LogSystem.getLogger().error("No reference for feed [" + url + "]");
            if (viewId >= 0) {
                SystemManager.getInstance().getViewSystem().showView(R.id.errorview);
            }
        }
    }
}
