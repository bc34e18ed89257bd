/*
 * Keeps map markers in a list and hands them to ItemizedOverlay by index.
 */
package com.cyvotia.app807508.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers shown on a map, all drawn with one marker drawable.
 */
public class MapOverlay extends ItemizedOverlay<OverlayItem> {

    private final List<OverlayItem> overlays = new ArrayList<OverlayItem>();

    public MapOverlay(Drawable defaultMarker) {
        // boundCenterBottom sets the marker's bounds so that its bottom center sits on the item's
        // point.
        super(boundCenterBottom(defaultMarker));
    }

    public void addOverlay(OverlayItem overlay) {
        overlays.add(overlay);
        // populate must follow each add so the overlay reads size and createItem again; without it
        // the new marker is not shown.
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return overlays.get(i);
    }

    @Override
    public int size() {
        return overlays.size();
    }
}
