/*
 * Chooses an ad view factory from the ad type in the app config and uses it to create or refresh
 * ad views. On create it registers four factories under string keys. It then works out whether ads
 * are enabled from the system config flag, a non-empty ad type and network availability. The ad
 * type is read from config on each call rather than stored, so createAdView and triggerAdUpdate
 * follow the current app config.
 */
package com.cyvotia.app807508.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.ads.IAdUpdateCallback;
import com.cyvotia.app807508.ads.IAdViewFactory;
import com.cyvotia.app807508.ads.adupon.AdUponAdViewFactory;
import com.cyvotia.app807508.ads.custom.CustomAdViewFactory;
import com.cyvotia.app807508.ads.debug.DebugAdViewFactory;
import com.cyvotia.app807508.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app807508.util.ConnectionUtils;
import com.cyvotia.app807508.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Creates ad views with the factory registered for the configured ad type.
 */
public class AdSystem extends BaseSystem {

    /**
     * Factories keyed by ad type string; they are filled in doOnCreate, so lookups before creation
     * find nothing.
     */
    private final Map<String, IAdViewFactory<?, ?>> factories = new TreeMap<String, IAdViewFactory<?, ?>>();

    /**
     * True until doOnCreate computes it; the factory methods below do not read it.
     */
    private boolean enabled = true;

    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        factories.put("debug", new DebugAdViewFactory());
        factories.put("millennial", new MillennialAdViewFactory());
        factories.put("adupon", new AdUponAdViewFactory());
        factories.put("custom", new CustomAdViewFactory());

        // This system isn't enabled unless the network is enabled, an ad type is defined
        // (AppConfig) and ads are enabled at the SystemConfig level.
        boolean sysEnabled = SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("ads.enabled", true);
        boolean adType = !StringUtils.isNull(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
        boolean network = ConnectionUtils.isNetworkAvailable(context);

        // All three must hold; for example, ads.enabled true and an ad type set but no network
        // gives false.
        enabled = sysEnabled && adType && network;

        if (!enabled && LogSystem.getLogger().isDebugEnabled()) {
            if (!sysEnabled) {
                LogSystem.getLogger().debug("Ads disabled in system level config");
            }
            if (!adType) {
                LogSystem.getLogger().debug("Ads disabled due to empty ad type");
            }
            if (!network) {
                LogSystem.getLogger().debug("Ads disabled due to network connection loss");
            }
        }
        // Returns true even when ads are disabled, so the system counts as created and is not
        // built again.
        return true;
    }

    @SuppressWarnings({"unchecked"})
    private <T, V extends View> IAdViewFactory<T, V> getFactory(String type) {
        // The null check matters because a TreeMap with natural ordering throws
        // NullPointerException on get(null). An unknown type yields null, and the cast is
        // unchecked.
        return type == null ? null : (IAdViewFactory<T, V>) factories.get(type);
    }

    public void triggerAdUpdate(View view, IAdUpdateCallback callback) {
        String type = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
        IAdViewFactory<Object, View> factory = getFactory(type);
        if (factory != null) {
            if (factory.isSupported()) {
                factory.triggerAdUpdate(view, callback);
            } else {
                LogSystem.getLogger().warn("Ad factory for ad type [" + type + "] not supported on this platform");
            }

        } else {
            LogSystem.getLogger().warn("No ad factory found for ad type [" + type + "]");
        }

    }

    public View createAdView(Activity parentActivity, View parentView) {
        String type = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
        IAdViewFactory<Object, View> factory = getFactory(type);

        View rv = null;
        // A missing or unsupported factory gives a plain empty View, so the caller still receives
        // a View.
        if (factory != null && factory.isSupported()) {
            LogSystem.getLogger().info("Creating ad view for " + type);
            rv = factory.createAdView(parentActivity, parentView);
        } else {
            rv = new View(parentActivity);
        }

        return rv;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
