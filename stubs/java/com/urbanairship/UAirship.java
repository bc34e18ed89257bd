// Stand-in for Urban Airship's old push SDK, which no registry serves: takeOff records the
// application and options for tests to read; no service is contacted.
package com.urbanairship;

import android.app.Application;

public class UAirship {

    private static final UAirship instance = new UAirship();

    private volatile Application application;
    private volatile AirshipConfigOptions options;

    public static void takeOff(Application application, AirshipConfigOptions options) {
        instance.application = application;
        instance.options = options;
    }

    public static UAirship shared() {
        return instance;
    }

    public boolean isFlying() {
        return options != null;
    }

    public Application getApplication() {
        return application;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return options;
    }

    /** For tests: forgets the last takeOff. */
    public static void reset() {
        instance.application = null;
        instance.options = null;
    }
}
