// Stand-in for the Socialize SDK, which no registry serves: the activity lifecycle hooks, which
// have nothing to do here since no service stands behind this stand-in.
package com.socialize;

import android.app.Activity;
import android.os.Bundle;

public final class Socialize {

    private Socialize() {
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
