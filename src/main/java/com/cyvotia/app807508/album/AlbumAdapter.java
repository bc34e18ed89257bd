/*
 * Feed adapter that shows each album entry as a bare ImageView thumbnail, center-cropped and
 * padded, rather than an inflated layout. The thumbnail size comes from system configuration and
 * is scaled to the display density. Because each row is the ImageView itself, the view holder
 * hooks do nothing and getImageView only casts the row view.
 */
package com.cyvotia.app807508.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.album.callback.AlbumLoadCallBack;
import com.cyvotia.app807508.feed.AbstractFeedAdapter;
import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.ui.ViewHolder;

public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack>{

	/**
	 * Thumbnail size starts in density-independent units, falling back to 64, and the constructor
	 * converts it to pixels.
	 */
	int thumbWidth = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64);
	int thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);
	
	public AlbumAdapter(Context context, AlbumLoadCallBack callback) {
		super(context, callback);
		
		float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
        		
		// The compound multiply truncates back to int, so 64 at density 1.5 becomes 96 pixels.
		thumbWidth *= density;
		thumbHeight *= density;
	}

	public View createView(LayoutInflater inflator){
		ImageView imageView = new ImageView(context);
		AbsListView.LayoutParams viewParams = new AbsListView.LayoutParams(thumbWidth, thumbHeight);
		imageView.setLayoutParams(viewParams);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(5, 5, 5, 5);
		return imageView;
	}
	
	/**
	 * Nothing to look up or bind, since a row holds no child views beyond the ImageView built in
	 * createView.
	 */
	public void initViewHolder(View view, ViewHolder holder){
		
	}
	
	public void updateViewHolder(View view, ViewHolder holder, Entity entry){
		
	}
	
	public ImageView getImageView(View view){
		return (ImageView)view;
	}
}
