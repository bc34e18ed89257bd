// Stand-in for the Millennial Media ad SDK, which no registry serves: a plain view that keeps what
// it was built with and counts callForAd(); no ad is fetched or shown.
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

    private final String apid;
    private final String adType;
    private final int refreshInterval;
    private final Hashtable<String, String> metaData;
    private int callForAdCount;

    public MMAdView(Activity activity, String apid, String adType, int refreshInterval,
            Hashtable<String, String> metaData) {
        super(activity);
        this.apid = apid;
        this.adType = adType;
        this.refreshInterval = refreshInterval;
        this.metaData = metaData;
    }

    public void callForAd() {
        callForAdCount++;
    }

    public String getApid() {
        return apid;
    }

    public String getAdType() {
        return adType;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public Hashtable<String, String> getMetaData() {
        return metaData;
    }

    /** For tests: how many times callForAd() ran. */
    public int getCallForAdCount() {
        return callForAdCount;
    }
}
