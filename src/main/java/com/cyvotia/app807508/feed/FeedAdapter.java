/*
 * Binds feed entries to list rows built from the feed_entry layout. For each new row the base
 * AbstractFeedAdapter calls createView, initViewHolder and getImageView. It calls updateViewHolder
 * on every bind and catches and reports anything that method throws. Thumbnail loading stays in
 * the base class, and text colours come from the Theme held by the app config.
 */
package com.cyvotia.app807508.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app807508.ui.ViewHolder;
import com.cyvotia.app807508.util.DateUtils;
import com.cyvotia.app807508.util.StringUtils;

public class FeedAdapter extends AbstractFeedAdapter<ThumbnailLoadCallBack> {
	
	
	public FeedAdapter(Context context, ThumbnailLoadCallBack callback) {
		super(context, callback);
	}

	public View createView( LayoutInflater i ) {
		// With a null parent, the layout_ attributes on the layout's root are not turned into
		// layout params.
		return i.inflate( R.layout.feed_entry, null );
	}

	/**
	 * Any of these lookups returns null if the layout lacks the id; each use of these fields in
	 * this class checks for null, so such rows simply skip that field.
	 */
	public void initViewHolder( View v, ViewHolder holder ) {
		holder.row = (ViewGroup) v.findViewById( R.id.list_row );
		holder.title = (TextView) v.findViewById( R.id.entryTitle );
		holder.summary = (TextView) v.findViewById( R.id.entryDescription );
		holder.authorName = (TextView) v.findViewById( R.id.authorName );
		holder.pubDate = (TextView) v.findViewById( R.id.pubDate );
		holder.audioIcon = (ImageView) v.findViewById( R.id.entryAudioIcon );
		holder.geoIcon = (ImageView) v.findViewById( R.id.entryGeoIcon );
		holder.movieIcon = (ImageView) v
				.findViewById( R.id.entryMovieIcon );
		if( holder.summary != null )
			holder.summary.setTextColor( SystemManager
					.getInstance().getConfigSystem().getAppConfig().getTheme()
					.getDescriptionColor() );
		if( holder.title != null )
			holder.title.setTextColor( SystemManager
					.getInstance().getConfigSystem().getAppConfig().getTheme()
					.getDescriptionTitleColor() );
		if(holder.pubDate != null) 
			holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
	}

	/**
	 * Icons are shown only for non-null media URLs, and the geo icon depends on the latitude
	 * alone. Title and summary colours are set again here, as well as in initViewHolder, so a
	 * recycled row takes the current theme colours.
	 */
	public void updateViewHolder( View v, ViewHolder h, Entity e ) {
		String audioUrl = e.getPlayableAudioUrl();
		String movieUrl = e.getPlayableVideoUrl();
		String geoPoint = e.getGeoPointLat();

		AppConfig appconfig = SystemManager.getInstance()
				.getConfigSystem().getAppConfig();

		if(h.movieIcon != null ){
			if( !StringUtils.isNull(movieUrl)){
				h.movieIcon.setVisibility( View.VISIBLE );
			} else {
				h.movieIcon.setVisibility( View.GONE );
			}
		}
		if(h.audioIcon != null ){
			if( !StringUtils.isNull(audioUrl) ) {
				h.audioIcon.setVisibility( View.VISIBLE );
			} else {
				h.audioIcon.setVisibility( View.GONE );
			}
		}
		if(h.geoIcon != null ){
			if(!StringUtils.isNull(geoPoint)) {
				h.geoIcon.setVisibility( View.VISIBLE );
			} else {
				h.geoIcon.setVisibility( View.GONE );
			}
		}
		
		if(h.title!= null){
			h.title.setText( e.getTitle() );
			h.title.setTextColor( appconfig.getTheme()
					.getDescriptionTitleColor() );
		}
		if(h.summary != null){
			h.summary.setText( e.getSummary() );
			h.summary.setTextColor( appconfig.getTheme()
					.getDescriptionColor() );
		}
		// The author and date views are set to GONE when the entry has no value, so the row takes
		// no space for them.
		if(h.authorName != null){
			if (!StringUtils.isNull(e.getAuthorName())) {
				 h.authorName.setVisibility(View.VISIBLE);
				 h.authorName.setTextColor(appconfig.getTheme().getDescriptionTitleColor());
				 h.authorName.setText(e.getAuthorName());
			} else 
				h.authorName.setVisibility(View.GONE);
		}
		if(h.pubDate != null){
			if (e.getPubdate() != null) {
				h.pubDate.setVisibility(View.VISIBLE);
				h.pubDate.setText(DateUtils.FEED_ENTRY_FORMATTER.format(e.getPubdate()));
			} else
				h.pubDate.setVisibility(View.GONE);
		}
	}

	/**
	 * The base class hides this view on creation and shows it only once a usable thumbnail is
	 * found.
	 */
	public ImageView getImageView( View v ) {
		return (ImageView)v.findViewById( R.id.entryIcon );
	}

}
