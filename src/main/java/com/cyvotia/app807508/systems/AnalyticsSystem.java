/*
 * Wires crash reporting and usage analytics into the app lifecycle. Creation caches the Flurry id
 * from system config and initialises Crittercism with keys from system config plus app metadata.
 * onStart opens a Flurry session, logs a SESSION event and sets validSession, and onStop closes
 * the session. reportError sends errors to Flurry only while such a session is open and Flurry is
 * enabled in system config.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.config.SystemConfig;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.util.ErrorUtils;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsSystem extends BaseSystem {

    private static final AnalyticsSystem instance = new AnalyticsSystem();

    public static final AnalyticsSystem getInstance() {
        return instance;
    }

    private String flurryId = null;

    /**
     * True only between a Flurry onStartSession and the matching onEndSession, so reportError and
     * onStop do nothing outside a session.
     */
    private boolean validSession = false;

    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        getFlurryId();
        initCrittercism(context);
        return true;
    }

    protected void initCrittercism(Context context) {
        String id = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.id");
        String key = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.key");
        String secret = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.secret");

        // Passes the application context so the library does not hold on to the caller's context,
        // which may be an activity.
        Crittercism.init(context.getApplicationContext(), id, key, secret);


        try {
            AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
            int appId = config.getAppID();
            // Metadata is sent only for a positive app id; with an id of 0 or less, Crittercism
            // gets no metadata.
            if (appId > 0) {
                JSONObject metadata = new JSONObject();
                metadata.put("APP_ID", String.valueOf(appId));
                metadata.put("BUILD_ID", config.getBuildID());
                metadata.put("USER_ID", config.getUser());
                metadata.put("Display name", config.getAppName());
                metadata.put("Revision", config.getVersion());
                Crittercism.setMetadata(metadata);
            }
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }

    public final void reportError(final Throwable t) {
        if (isEnabled() && validSession) {
            String msg = t.getMessage();
            // An exception without a message reports its simple class name instead; for example, a
            // bare NullPointerException reports "NullPointerException".
            if (msg == null) {
                msg = t.getClass().getSimpleName();
            }
            FlurryAgent.onError(msg, ErrorUtils.stackTraceToString(t, 255), t.getClass().getSimpleName());
        }
    }

    public void recordAppSession() {
        AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        int appId = config.getAppID();
        // Uses the same positive app id rule and the same five fields as the Crittercism metadata.
        if (appId > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("APP_ID", String.valueOf(appId));
            params.put("BUILD_ID", config.getBuildID());
            params.put("USER_ID", config.getUser());
            params.put("Display name", config.getAppName());
            params.put("Revision", config.getVersion());
            FlurryAgent.logEvent("SESSION", params);
        }
    }

    @Override
    public void onStart(Context context) throws Exception {
        super.onStart(context);
        if (isEnabled()) {
            LogSystem.getLogger().info("Flurry start session");
            // 10 * 1000 = 10000 ms, so a session started within 10 seconds of ending one continues
            // it instead of counting as a new session.
            FlurryAgent.setContinueSessionMillis(10 * 1000);
            FlurryAgent.onStartSession(context, getFlurryId());
            recordAppSession();
            validSession = true;
        }
    }

    public void onStop(Context context) throws Exception {
        super.onStop(context);
        if (isEnabled() && validSession) {
            LogSystem.getLogger().info("Flurry end session");
            FlurryAgent.onEndSession(context);
            validSession = false;
        }
    }

    private final String getFlurryId() {
        // Read lazily; if the property is absent the value stays null and is looked up again on
        // the next call.
        if (flurryId == null) {
            flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("flurry.id");
        }
        return flurryId;
    }

    private final boolean isEnabled() {
        SystemConfig config = SystemManager.getInstance().getConfigSystem().getSysConfig();
        // A null system config, for example after ConfigSystem.doOnDestroy, counts as disabled; a
        // missing flurry.enabled property counts as enabled.
        return config == null ? false : config.getBooleanProperty("flurry.enabled", true);
    }
}
