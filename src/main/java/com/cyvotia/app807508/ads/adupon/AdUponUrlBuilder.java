/*
 * Builds an AdUpon request URL out of slash-separated segments, most of them "key.value" pairs.
 * The base URL and the network and site IDs come from the system config, while the display type,
 * app ID and app name come from the app config. Latitude and longitude are added only when a
 * location is available. A typical result is base + "j/" + network + "/" + site +
 * "/0/w.320/h.50/d.<id>/mmn.<device>/rn.<random>/aid.<app>/app.<name>/", and it always ends in
 * "/".
 */
package com.cyvotia.app807508.ads.adupon;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.config.SystemConfig;
import com.cyvotia.app807508.systems.LocationSystem;
import com.cyvotia.app807508.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This class creates a URL from which AdUpon will display an ad.
 * 
 * 
 */
public class AdUponUrlBuilder
{
	/**
	 * This method will build an AdUpon url
	 * @return
	 */
	public String buildUrl(Context context)
	{
		// get the system and app config from the SystemManager
		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
		
		StringBuilder url = new StringBuilder();
		
		//------------ base url -----------------//
		url.append(sysConfig.getProperty("ads.adupon.url", "http://adproxy.mobi/mproxy/"));
		
		// An empty display type or "JS" selects the "j/" segment, and any other value selects
		// "f/". AdUponAdViewFactory must use the same rule, because it decides from this value
		// whether to wrap the URL in a script tag.
		String adUponDisplayType = appConfig.getAdUponDisplayType();
		
		if (StringUtils.isEmpty(adUponDisplayType) || adUponDisplayType.equalsIgnoreCase("JS"))
			url.append("j/");
		else
			url.append("f/");
		
		//------------ network id -----------------//
		url.append(sysConfig.getProperty("ads.adupon.network.id"));
		url.append("/");
		
		//------------ site id -----------------//
		url.append(sysConfig.getProperty("ads.adupon.site.id"));
		url.append("/");
		
		//------------ subnetwork id -----------------//
		// unused - 'subnetwork id'
		url.append("0");
		url.append("/");
		
		//------------ site width and height -----------------//
		// set the size expected to be displayed
		url.append("w.320");
		// The size segments are fixed at 320 by 50 and are not measured from the view.
		url.append("/");
		
		url.append("h.50");
		url.append("/");

		//------------ identification -----------------//
		// unique identifier for device
		url.append("d.").append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		// The device segment holds the ANDROID_ID secure setting, read through the given context's
		// content resolver.
		url.append("/");

		// device name
		url.append("mmn.").append(Build.DEVICE);
		// Math.random yields a new double on each call, for example "rn.0.4821…", so two builds
		// never produce the same URL string.
		url.append("/");
		
		// random number
		url.append("rn.").append(String.valueOf(Math.random()));
		
		// app id
		int appID = appConfig.getAppID();
		// The app ID is written as a decimal integer, so an ID of 42 becomes "/aid.42".
		url.append("/");
		url.append("aid.").append(String.valueOf(appID));
		
		// encoded application name
		String appName;
		try
        {
	        // URLEncoder form-encodes the name, so "My App" becomes "My+App". The raw name is used
	        // only if UTF-8 is reported unsupported.
	        appName = URLEncoder.encode(appConfig.getAppName(), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
        	// should never happen
        	appName = appConfig.getAppName();
        }
		url.append("/");
		url.append("app.").append(appName);
		
		//------------ latitude and longitude -----------------//
		// if we have a location system and a location
		LocationSystem loc = SystemManager.getInstance().getLocationSystem();
		// The location segments need both a location system and a current location; otherwise the
		// URL goes straight from the app name to the closing "/".
		if (loc != null)
		{
			Location location = loc.getLocation();
			if (location != null)
			{
				// then set these values in the request url
				url.append("/");
				// latitude
				url.append("lt.").append(location.getLatitude());
				
				url.append("/");
				// longitude
				url.append("lg.").append(location.getLongitude());
			}
		}
		
		// return the string.
		url.append("/");
		return url.toString();
	}
}
