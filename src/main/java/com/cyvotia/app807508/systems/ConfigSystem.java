/*
 * Loads the two configs that other systems read. SystemConfig is the singleton, initialised from
 * the context. AppConfig comes first from the bundled config.json asset; when config.live.enabled
 * is not false, a live loader replaces it, using the local host and build id and a fallback
 * downloader.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;

import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.config.AssetJSONConfigLoader;
import com.cyvotia.app807508.config.LiveJSONConfigLoader;
import com.cyvotia.app807508.config.SystemConfig;
import com.cyvotia.app807508.net.FallbackDownloader;
import com.cyvotia.app807508.net.HttpClientDownloader;
import com.cyvotia.app807508.net.URLDownloader;

public class ConfigSystem extends BaseSystem {

    private AppConfig appConfig;

    private SystemConfig sysConfig;

    private FallbackDownloader downloader;

    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        // Skips reloading when both configs are already held; doOnDestroy nulls them, so the next
        // create loads again.
        if (appConfig == null || sysConfig == null) {
            sysConfig = SystemConfig.getInstance();
            sysConfig.init(context);
            AssetJSONConfigLoader localLoader = new AssetJSONConfigLoader("config.json");
            appConfig = localLoader.loadConfig(context);

            // Enabled by default.
            if (sysConfig.getBooleanProperty("config.live.enabled", true)) {
                // The host and build id come from the asset config, so that file must load before
                // live loading can begin.
                String host = appConfig.getCyvotiaHost();
                String buildId = appConfig.getBuildID();
                LiveJSONConfigLoader liveLoader = new LiveJSONConfigLoader("config.json", host, buildId);
                liveLoader.init(context);
                downloader = new FallbackDownloader(new HttpClientDownloader(context), new URLDownloader(context));
                downloader.init(context);
                liveLoader.setDownloader(downloader);
                // A missing config.max.life passes -1 to the loader.
                liveLoader.setMaxLifeMinutes(sysConfig.getLongProperty("config.max.life", -1));
                appConfig = liveLoader.loadConfig(context);
            }
        }

        return true;
    }

    protected void doOnDestroy(Context context) throws Exception {
        // After this, getSysConfig returns null, which AnalyticsSystem.isEnabled treats as
        // disabled.
        this.sysConfig = null;
        this.appConfig = null;
        if (this.downloader != null) {
            this.downloader.destroy(context);
        }
    }

    public final AppConfig getAppConfig() {
        return appConfig;
    }

    public final SystemConfig getSysConfig() {
        return sysConfig;
    }
}
