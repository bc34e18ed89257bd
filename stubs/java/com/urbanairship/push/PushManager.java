// Stand-in for Urban Airship's old push SDK, which no registry serves: enablePush only records
// that push was asked for; no service is contacted.
package com.urbanairship.push;

public class PushManager {

    private static volatile PushManager instance = new PushManager();

    private final PushPreferences preferences = new PushPreferences();
    private volatile boolean pushEnabled;

    public static void enablePush() {
        instance.pushEnabled = true;
    }

    public static PushManager shared() {
        return instance;
    }

    public PushPreferences getPreferences() {
        return preferences;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    /** For tests: push off again, with new preferences (and so a new push id). */
    public static void reset() {
        instance = new PushManager();
    }
}
