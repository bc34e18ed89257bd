// Stand-in for the Crittercism SDK: the versions a registry serves lack
// init(Context, String, String, String). Records what it is given for tests to read; sends nothing.
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

public final class Crittercism {

    private static boolean initialized;
    private static String appId;
    private static String key;
    private static String secret;
    private static JSONObject metadata;

    private Crittercism() {
    }

    public static synchronized void init(Context context, String appId, String key, String secret) {
        Crittercism.appId = appId;
        Crittercism.key = key;
        Crittercism.secret = secret;
        initialized = true;
    }

    public static synchronized void setMetadata(JSONObject metadata) {
        Crittercism.metadata = metadata;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized String getKey() {
        return key;
    }

    public static synchronized String getSecret() {
        return secret;
    }

    public static synchronized JSONObject getMetadata() {
        return metadata;
    }

    /** For tests: forgets everything recorded. */
    public static synchronized void reset() {
        initialized = false;
        appId = null;
        key = null;
        secret = null;
        metadata = null;
    }
}
