/*
 * At process start, initializes the config system with the application context and reads the Urban
 * Airship key and secret from its app config. Only when both are present does it start Airship in
 * production mode and enable push. Any exception is printed and swallowed, so the app still
 * starts, just without push.
 */
package com.cyvotia.app807508;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.util.StringUtils;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

public class CyvoTiaApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		try{
			// This must run before getAppConfig. The first getInstance call also builds and
			// registers every system.
			SystemManager.getInstance().getConfigSystem().onCreate(this);
			AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
			String key    = config.getUrbanAirshipKey();
			String secret = config.getUrbanAirshipSecret();


            // Either value missing skips push setup entirely; only a warning is logged.
            if(StringUtils.isEmpty(key) || StringUtils.isEmpty(secret)){
                Log.w("CyvoTia","No key or secret found to Urban Airship config");
            }else{

                // Create airship options
                AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
                options.transport = "helium"; // Use helium to receive push notifications
                options.productionAppKey = key;
                options.productionAppSecret = secret;
                options.iapEnabled = false;
                options.inProduction = true;


                // Take off!
                UAirship.takeOff(this, options);

                // Start push
                PushManager.enablePush();

                // Display the appid
                PushPreferences prefs = PushManager.shared().getPreferences();
                Log.i("CyvoTia","UA App ID: " + prefs.getPushId());
            }

		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
