// Stand-in for the Google Maps v1 SDK, which no registry serves: an overlay of items that a
// subclass supplies through size() and createItem(int); populate() reads them in.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final List<Item> items = new ArrayList<Item>();

    /**
     * defaultMarker is ignored here, while the Maps SDK draws it for items that have no marker of
     * their own.
     */
    public ItemizedOverlay(Drawable defaultMarker) {
    }

    /**
     * Sets the marker's bounds so that the middle of its bottom edge lies on the point.
     */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        int count = size();
        for (int i = 0; i < count; i++) {
            items.add(createItem(i));
        }
    }

    /**
     * Returns the item read by the last populate().
     */
    public final Item getItem(int position) {
        return items.get(position);
    }
}
