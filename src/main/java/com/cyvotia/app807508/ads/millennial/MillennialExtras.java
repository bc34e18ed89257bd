/*
 * Holds the values passed to the MMAdView constructor, filled in by MillennialAdViewFactory. It
 * does no checks, so null app IDs, ad types or metadata pass through unchanged.
 */
package com.cyvotia.app807508.ads.millennial;

import java.util.Hashtable;

/**
 * This class holds some of the required fields for Millennial in order to 
 * create an Ad.
 * 
 * 
 */
public class MillennialExtras
{
	private String adType;
	private String appId;
	/**
	 * The setter stores the caller's Hashtable reference, so later changes by the caller are
	 * visible through the getter.
	 */
	private Hashtable<String, String> metaData;
	/**
	 * Stays -1 unless set; the factory never sets it, so the view always receives -1.
	 */
	private int refreshInterval = -1;
	/**
	 * Defaults to false; the factory sets it to true.
	 */
	private boolean testMode = false;
	
	public final String getAppId() 
	{
		return appId;
	}
	
	public final void setAppId(String appId) 
	{
		this.appId = appId;
	}
	
	public final String getAdType() 
	{
		return adType;
	}
	
	public final void setAdType(String adType) 
	{
		this.adType = adType;
	}
	
	public final int getRefreshInterval() 
	{
		return refreshInterval;
	}
	
	public final void setRefreshInterval(int refreshInterval) 
	{
		this.refreshInterval = refreshInterval;
	}
	
	public final Hashtable<String, String> getMetaData() 
	{
		return metaData;
	}
	
	public final void setMetaData(Hashtable<String, String> metaData) 
	{
		this.metaData = metaData;
	}

	public final boolean isTestMode() 
	{
		return testMode;
	}

	public final void setTestMode(boolean testMode) 
	{
		this.testMode = testMode;
	}
}
