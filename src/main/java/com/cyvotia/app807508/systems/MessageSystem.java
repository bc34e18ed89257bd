/*
 * Routes Android messages to handlers chosen by each message's what code. Creation builds a table
 * from fixed integer codes to handlers. The feed load and refresh handlers share one feed adapter,
 * and the album load and refresh handlers share one album adapter. handleMessage looks up msg.what
 * and passes the activity and message to the handler it finds. Before creation the table is null,
 * so every message reports as unhandled.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.album.AlbumAdapter;
import com.cyvotia.app807508.album.callback.AlbumLoadCallBack;
import com.cyvotia.app807508.feed.FeedAdapter;
import com.cyvotia.app807508.feed.handler.FeedConnectionErrorMessageHandler;
import com.cyvotia.app807508.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app807508.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app807508.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app807508.feed.handler.FeedReloadErrorMessageHandler;
import com.cyvotia.app807508.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app807508.message.IMessageHandler;

import java.util.Map;
import java.util.TreeMap;

public class MessageSystem extends BaseSystem {
	private Map<Integer, IMessageHandler> handlers;

	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		// Calling create again replaces the whole table, along with new callbacks and adapters.
		handlers = new TreeMap<Integer, IMessageHandler>();
		
		final ThumbnailLoadCallBack feedCallback = new ThumbnailLoadCallBack(context);
		AlbumLoadCallBack albumCallback = new AlbumLoadCallBack(context);
		FeedAdapter fa = new FeedAdapter(context, feedCallback);
		AlbumAdapter aa = new AlbumAdapter(context, albumCallback);
		
		// Handlers keyed by message.what
		handlers.put(10001, new FeedLoadMessageHandler(context, fa, R.id.feedview));
		// Code 10002 has no entry, so a message with that what makes handleMessage return false.
		handlers.put(10003, new FeedLoadMessageHandler(context, aa, R.id.albumview));
		handlers.put(10004, new FeedListRefreshHandler(fa));
		handlers.put(10005, new FeedListRefreshHandler(aa));
		handlers.put(10006, new FeedErrorMessageHandler());
		handlers.put(10007, new FeedReloadErrorMessageHandler());
		handlers.put(10008, new FeedConnectionErrorMessageHandler());
		return true;
	}

	/**
	 * Handle a message using the internal table of handlers
	 * @param context The activity
	 * @param msg The android message
	 * @return true if the message was handled, false otherwise
	 */
	public final boolean handleMessage(BaseActivity context, Message msg) {
		if (handlers != null) {
			// For example, msg.what 10004 finds the feed refresh handler and returns true, while
			// an unknown code such as 9999 returns false.
			IMessageHandler handler = handlers.get(msg.what);
			if (handler != null) {
				handler.handleMessage(context, msg);
				return true;
			}
		}
		return false;
	}

}
