/*
 * Opens AlbumImageActivity for the tapped thumbnail. It passes the entry's feed URL, image URL and
 * title as the extras feed_url, url and caption.
 */
package com.cyvotia.app807508.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app807508.activity.AlbumImageActivity;
import com.cyvotia.app807508.album.AlbumAdapter;
import com.cyvotia.app807508.feed.components.Entity;

public class AlbumThumbnailOnClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	
	public AlbumThumbnailOnClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The list must be backed by an AlbumAdapter or the cast throws ClassCastException. The
		// position indexes the adapter's entries directly.
		AlbumAdapter adapter = (AlbumAdapter)parent.getAdapter();
		Entity feedEntry = adapter.getEntries().get(position);
		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("feed_url", feedEntry.getUrl());
		intent.putExtra("url", feedEntry.getImageUrl());
		intent.putExtra("caption", feedEntry.getTitle());
		context.startActivity(intent);
	}

}
