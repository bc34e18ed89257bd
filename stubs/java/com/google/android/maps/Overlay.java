// Stand-in for the Google Maps v1 SDK, which no registry serves: the base of what a MapView lists
// in getOverlays(). Nothing is drawn.
package com.google.android.maps;

public abstract class Overlay {
}
