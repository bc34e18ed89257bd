package com.cyvotia.app807508.ads;

/**
 * This AdUpdateCallback interface is used by AdViewFactory.triggerAdUpdate so that
 * it can be notified on the completion of loading the ad.
 * 
 *
 */
public interface IAdUpdateCallback 
{
    /**
     * This method is called when an advertisement is successfully received.
     */
    public abstract void onAdUpdateSucceeded();

    /**
     * This method is called when an advertisement is not successfully received.
     * @param errorCode an Integer which describes the error that was received
     * @param description a String description of the error that was received
     */
    public abstract void onAdUpdateFailed(int errorCode, String description);
}
