/*
 * Looks up the platform location service once, when the system is created. Later calls pick the
 * newest cached fix among the enabled providers. getLocation depends on doOnCreate having run:
 * before that, or when the service was missing, it returns null without asking any provider.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the device's last known location, for the ads that are targeted by it.
 */
public class LocationSystem extends BaseSystem {

    private LocationManager locationManager;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returning false leaves locationManager null, and getLocation checks for that before
        // using it.
        return locationManager != null;
    }

    /**
     * The newest last known fix of any provider, or null when there is none or no permission.
     */
    public Location getLocation() {
        Location best = null;
        if (locationManager != null) {
            // getProviders(true) lists only enabled providers, so a disabled provider's old fix is
            // never considered.
            for (String provider : locationManager.getProviders(true)) {
                try {
                    Location location = locationManager.getLastKnownLocation(provider);
                    // Example: fixes at times 1000 and 2000 keep the 2000 one; on equal times the
                    // first provider seen wins.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    LogSystem.getLogger().warn("No permission for location provider " + provider);
                }
            }
        }
        return best;
    }
}
