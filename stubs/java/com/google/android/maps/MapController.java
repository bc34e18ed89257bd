// Stand-in for the Google Maps v1 SDK, which no registry serves: moves the centre and span of its
// MapView, which keeps them for getMapCenter() and the span getters.
package com.google.android.maps;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Moves the centre at once, whereas the Maps SDK pans there with an animation.
     */
    public void animateTo(GeoPoint point) {
        mapView.setCenter(point);
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        mapView.setSpan(latSpanE6, lonSpanE6);
    }
}
