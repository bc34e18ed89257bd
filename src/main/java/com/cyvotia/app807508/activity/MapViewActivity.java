/*
 * Shows a full-screen Google map centred on the latitude and longitude from the intent extras,
 * with one marker whose title and snippet are the caption. The find-address menu item
 * reverse-geocodes the stored point and opens a geo: query for the first address found. A result
 * for request code GOOGLE_MAP_VIEW closes the activity.
 */
package com.cyvotia.app807508.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.map.MapOverlay;
import com.cyvotia.app807508.util.GeoUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Presents an entry from a feed as a map view
 */
public class MapViewActivity extends MapActivity {

	/**
	 * The coordinates are kept in degrees so that the geocoder can use them later.
	 */
	private double originalLat;
	private double originalLong;
	public static final int GOOGLE_MAP_VIEW = 9000;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title bar is removed before setContentView, which the platform requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.feed_map_view);
		
		MapView mapView = (MapView) findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);
		String longitude = this.getIntent().getExtras().getString("long");
		String lati = this.getIntent().getExtras().getString("lat");
		String caption = this.getIntent().getExtras().getString("caption");
		
		// parseDouble throws if an extra is missing or is not numeric, and onCreate does not catch
		// it.
		originalLong = Double.parseDouble(longitude);
		originalLat = Double.parseDouble(lati);
		
		
		// GeoPoint takes microdegrees; for example, 52.5 times 1E6 gives 52500000, and intValue
		// drops any remaining fraction.
		Double geolong = originalLong * 1E6;
        Double geolat = originalLat * 1E6;
        GeoPoint point = new GeoPoint(geolat.intValue(), geolong.intValue());
        
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        MapOverlay itemizedoverlay = new MapOverlay(drawable);
        OverlayItem overlayitem = new OverlayItem(point, caption, caption);
        
        mapView.getController().animateTo(point);
        // The span is also in microdegrees, so 10000 covers about 0.01 degree in each direction.
        mapView.getController().zoomToSpan(10000, 10000);

        // The item is added to the overlay before the overlay joins the map's overlay list.
        itemizedoverlay.addOverlay(overlayitem);
        mapOverlays.add(itemizedoverlay);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.map_context_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean retVal = false;
		switch (item.getItemId())
		{
			case R.id.mnu_find_address:

				
				Geocoder gcd = new Geocoder(this, Locale.getDefault());
				try {
					// At most one address is requested. An empty list does nothing, and an
					// IOException is reported; in both cases the item still counts as handled.
					List<Address> addresses = gcd.getFromLocation(originalLat, originalLong, 1);
					
					if (addresses.size() > 0)
					{
						Address addr = addresses.get(0);
						
						// The 0,0 centre is paired with a text query built from the address
						// fields, which the maps app searches for.
						String uri = "geo:0,0?q="+GeoUtils.getAddressForMaps(addr);
						
						Uri parsed = Uri.parse(uri);
						
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, parsed);
						startActivity(intent);
					}
				} catch (IOException e) {
					ErrorHandler.handleException(e);
				}
				
				retVal = true;
				break;
		}
		
		return retVal;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for this request code finishes the activity, whatever the result code.
		if (requestCode == GOOGLE_MAP_VIEW)
			this.finish();
	}
}
