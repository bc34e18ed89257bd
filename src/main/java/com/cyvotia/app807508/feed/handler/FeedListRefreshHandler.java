/*
 * Refreshes a feed list on request: when the adapter allows reloading it is notified right away,
 * and otherwise it is only marked as having a reload pending, which leaves the refresh for later.
 */
package com.cyvotia.app807508.feed.handler;

import android.os.Message;

import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.feed.AbstractFeedAdapter;
import com.cyvotia.app807508.message.IMessageHandler;

public class FeedListRefreshHandler implements IMessageHandler {
    private AbstractFeedAdapter<?> adapter;

    public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        if (adapter.isCanReload()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.markReloadPending();
        }
    }
}
