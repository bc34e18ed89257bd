// Stand-in for the Google Maps v1 SDK, which no registry serves: a view inflatable from XML that
// keeps its overlays, centre and span. No tiles are fetched or drawn.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int latitudeSpan;
    private int longitudeSpan;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    /**
     * Has no effect in this stub, whereas the Maps SDK shows or hides its built-in zoom buttons.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getLatitudeSpan() {
        return latitudeSpan;
    }

    public int getLongitudeSpan() {
        return longitudeSpan;
    }

    void setCenter(GeoPoint point) {
        center = point;
    }

    void setSpan(int latSpanE6, int lonSpanE6) {
        latitudeSpan = latSpanE6;
        longitudeSpan = lonSpanE6;
    }
}
