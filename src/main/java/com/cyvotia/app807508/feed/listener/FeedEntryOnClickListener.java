/*
 * Turns a tap on a feed list row into a WebViewActivity launch. The adapter's feed URL is always
 * passed, and when the tapped entry exists, its URL and title are passed as extras too.
 */
package com.cyvotia.app807508.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app807508.activity.WebViewActivity;
import com.cyvotia.app807508.feed.FeedAdapter;
import com.cyvotia.app807508.feed.components.Entity;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener {

  private Context context;

  public FeedEntryOnClickListener(Context context) {
	this.context = context;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	// The cast requires the list to be backed by a FeedAdapter; any other adapter throws
	// ClassCastException.
	FeedAdapter adapter = (FeedAdapter) parent.getAdapter();
	Intent i = new Intent(context, WebViewActivity.class);
	i.putExtra("url", adapter.getUrl());
	Entity feedEntry = adapter.getFeed().get(position);
	// A null entry still opens the activity, with only the feed URL set.
	if (feedEntry != null) {
	  i.putExtra("entry_url", feedEntry.getUrl());
	  i.putExtra("caption", feedEntry.getTitle());
	}
	context.startActivity(i);
  }
}
