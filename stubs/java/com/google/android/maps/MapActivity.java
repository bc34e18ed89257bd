// Stand-in for the Google Maps v1 SDK, which no registry serves: an Activity whose subclasses
// say whether they show a route. No map service is reached.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
