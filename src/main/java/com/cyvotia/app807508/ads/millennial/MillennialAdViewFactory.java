/*
 * Builds a Millennial MMAdView from a MillennialExtras filled in from config. The app's ad tag is
 * used as the APID, the ad type comes from system config, and the width and height are passed as
 * DIP metadata. triggerAdUpdate asks the SDK for an ad and reports success right away, without
 * waiting for the ad to arrive. isSupported limits use to Android versions below Jelly Bean.
 */
package com.cyvotia.app807508.ads.millennial;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.ads.IAdUpdateCallback;
import com.cyvotia.app807508.ads.IAdViewFactory;
import com.cyvotia.app807508.config.AppConfig;
import com.cyvotia.app807508.config.SystemConfig;
import com.cyvotia.app807508.util.DisplayUtils;
import com.cyvotia.app807508.util.UIUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * This class creates an ad view from the Millennial SDK which will use the app's ad tag as APID
 * 
 * 
 */
public class MillennialAdViewFactory implements IAdViewFactory<MillennialExtras, MMAdView>
{
	@Override
	public MMAdView createAdView(Activity parentActivity, View parentView)
	{
		// Here we will first retrieve the extras information
		MillennialExtras extras = getExtras();
		
		// This is the MMAdView which we will use to display the ad with
		MMAdView adview = new MMAdView(parentActivity, extras.getAppId(), extras.getAdType(), extras.getRefreshInterval(), extras.getMetaData());
		// The view gets an ID from UIUtils.getNextViewId, based on the parent view.
		adview.setId(UIUtils.getNextViewId(parentView));
		
		return adview;
	}
	
	private MillennialExtras getExtras()
	{
		MillennialExtras extras = new MillennialExtras();
		
		// first get the SystemConfig object
		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		
		// This line retrieves what type of advertisement we want to use
		String adType = sysConfig.getStringProperty("ads.millennial.type", "MMBannerAdBottom");
		// The height defaults to 53 when "ads.raw.height" is absent and is converted with
		// DisplayUtils.getDIP below.
		int adHeight = sysConfig.getIntProperty("ads.raw.height", 53);
		
		// The AppConfig contains the Application ID
		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
		String apid = appConfig.getAdTag();
		
		extras.setAppId(apid);
		extras.setAdType(adType);
		
		extras.setTestMode(true);
		
		Hashtable<String,String> metaData = new Hashtable<String,String>();
		// The width is the full screen width in pixels from the device system, passed through
		// DisplayUtils.getDIP.
		metaData.put("width", String.valueOf(DisplayUtils.getDIP(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().widthPixels)));
		metaData.put("height", String.valueOf(DisplayUtils.getDIP(adHeight)));

		extras.setMetaData(metaData);
		
		return extras;
	}

	/**
	 * Success is reported as soon as callForAd returns, so a failed ad request still reaches
	 * onAdUpdateSucceeded.
	 */
	@Override
	public void triggerAdUpdate(MMAdView adView, IAdUpdateCallback callback)
	{
		// Here we call for an Ad to be display in the MMAdView 
		adView.callForAd();
		
		// tell the system that the update has succeeded
		if (callback != null)
			callback.onAdUpdateSucceeded();
	}

	/**
	 * On API level 15 this returns true; on level 16 (Jelly Bean) and above it returns false.
	 */
	@Override
	public boolean isSupported()
	{
		// only supported below Jelly Bean
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
	}
}
