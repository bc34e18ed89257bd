// Stand-in for Urban Airship's old push SDK, which no registry serves: the options given to
// UAirship.takeOff. Nothing is read from files; the caller fills the fields in.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {

    public String transport;
    public String productionAppKey;
    public String productionAppSecret;
    public boolean iapEnabled;
    public boolean inProduction;

    /**
     * Ignores the context and returns options with null strings and false flags, unlike the SDK's,
     * which reads them from airshipconfig.properties in the app's assets.
     */
    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        return new AirshipConfigOptions();
    }
}
