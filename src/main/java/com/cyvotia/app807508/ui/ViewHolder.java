/*
 * Mutable holder that groups one row's text and icon views with the entity and URL shown in that
 * row.
 */
package com.cyvotia.app807508.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app807508.feed.components.Entity;

public final class ViewHolder {
    public TextView title;
    public TextView summary;
    public TextView pubDate;
    public TextView authorName;
    public ImageView imageView;
    public ImageView geoIcon;
    public ImageView audioIcon;
    public ImageView movieIcon;
    public ViewGroup row;
    public Entity entry;
    /**
     * Starts as the empty string rather than null.
     */
    public String url = "";
}
