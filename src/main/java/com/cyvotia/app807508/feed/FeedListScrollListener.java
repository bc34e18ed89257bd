/*
 * Scroll listener that opens and closes the adapter's reload gate with the scroll state, so list
 * updates wait until scrolling stops.
 */
package com.cyvotia.app807508.feed;

import android.widget.AbsListView;

/**
 * Holds the adapter's reloads back while the list scrolls, and runs a reload marked pending
 * meanwhile once it stops.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {

    private final AbstractFeedAdapter<?> adapter;

    public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            adapter.setCanReload(true);
            if (adapter.isPendingReload()) {
                // The pending mark is cleared before notifyDataSetChanged, so one refresh covers
                // the reloads marked during the scroll.
                adapter.clearReloadPending();
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.setCanReload(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
