package com.cyvotia.app807508.ads;

import android.app.Activity;
import android.view.View;

/**
 * This interface is to be implemented by any network that wishes to allow CyvoTia
 * to allow advertisements from their network.  This interface requires use of a generic
 * ViewType which inherits from the Android View class.   Prior to showing any content, the
 * if the ad is obtained the callback's IAdUpdateCallback.onAdUpdateSucceeded method is triggered. 
 * If it fails to retrieve an ad,it will call the IAdUpdateCallback.onAdUpdateFailed method.
 * 
 * isSupported() should be overriden to return whether the ad network works on the running version of Android.
 */
public interface IAdViewFactory<DataViewType, ViewType extends View>
{
    /**
     * This method is responsible for creating the view which displays the ad
     * @param parentActivity
     * @param parentView
     */
    public ViewType createAdView(Activity parentActivity, View parentView);
    
    /**
     * This method is responsible for triggering that an update of the ad occur.  The
     * callback which is passed in must be notified when the ad update has occurred or 
     * failed.
     */
    public void triggerAdUpdate(ViewType adView, IAdUpdateCallback adUpdate);
    
    /**
     * This method must return if this network is supported by the version of Android
     * that is currently running.
     * @return
     */
    public boolean isSupported();
}
