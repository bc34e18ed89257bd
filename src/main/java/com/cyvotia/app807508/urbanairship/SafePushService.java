/*
 * Push service wrapper whose start reads push credentials from the app configuration and uses them
 * to decide whether the base service starts at all.
 */
package com.cyvotia.app807508.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.util.StringUtils;
import com.urbanairship.push.PushService;

/**
 * Starts the push service only when key and secret are set; failures from config loading or the base
 * service are logged instead of thrown.
 */
@Deprecated
public class SafePushService extends PushService {

    
    @Override
    public void onStart(Intent intent, int startId) {
        
        // These stay null if loading the config fails, so a failure there counts as missing
        // credentials and the start is skipped.
        String prodKey = null;
        String secKey = null;
        
        try {
            // The config system is created with this service as context before getAppConfig is
            // read; any exception here, including one from a null config, is caught below.
            SystemManager.getInstance().getConfigSystem().onCreate(this);
            AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
            prodKey = config.getUrbanAirshipKey();
            secKey = config.getUrbanAirshipSecret();
        } catch (Exception e) {
            Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
        }

        // If either value is empty, the base onStart never runs.
        if (StringUtils.isEmpty(prodKey) || StringUtils.isEmpty(secKey)) {
            Log.w("CyvoTia", "Skipping UrbanAirship Service start");
        } else {
            try {
                // Failures in the base start are logged and not rethrown.
                super.onStart(intent, startId);
            } catch (Exception ignore) {
                Log.w("CyvoTia", "Failed to start UrbanAirship Service", ignore);
            }
        }
    }
    
    @Override
    public void onDestroy() {
        try {
            // Failures during teardown are logged the same way.
            super.onDestroy();
        } catch (Exception ignore) {
            Log.w("CyvoTia", "Failed to destroy UrbanAirship Service", ignore);
        }
    }
}
