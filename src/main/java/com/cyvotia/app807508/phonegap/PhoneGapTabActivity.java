/*
 * Shows a section's web content as the only tab of a screen with no title bar, together with an
 * optional ad strip and a section list. onCreate passes the launching intent's extras to
 * PhoneGapActivityGroup, which then starts PhoneGapActivity to load the page. The ad view is
 * created only when the ad system is enabled, and it is added to the ad_marker layout only after
 * an update succeeds. onDestroy detaches and releases it. The section list uses
 * PhoneGapSectionOnClickListener, so a tap closes this screen and hands back the tapped position
 * as the result code.
 */
package com.cyvotia.app807508.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.ads.IAdUpdateCallback;
import com.cyvotia.app807508.section.Sections;
import com.cyvotia.app807508.systems.LogSystem;

public class PhoneGapTabActivity extends TabActivity {
    private View adView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);
        this.getWindow().setWindowAnimations(0);
        
        String section = getIntent().getExtras().getString("section");
        
        // The drawer label is set only when a section name was passed; otherwise the layout's own
        // text stays.
        if(section != null) {
            TextView sliderText = (TextView)findViewById(R.id.slider_text);
            sliderText.setText(section);
        }
        
        TabHost h = getTabHost();
        
        Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        intent.putExtras(getIntent().getExtras());
        TabHost.TabSpec tab = h.newTabSpec("PhoneGapActivityGroup")
            .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
            .setContent(intent);
        
        h.addTab(tab);
        h.setCurrentTab(0);
        
        final LinearLayout marker = (LinearLayout)findViewById(R.id.ad_marker);
        
        if(SystemManager.getInstance().getAdSystem().isEnabled()) {
            adView = SystemManager.getInstance().getAdSystem().createAdView(this, marker);
            IAdUpdateCallback c = new IAdUpdateCallback() {
                
                @Override
                public void onAdUpdateSucceeded() {
                    marker.addView(adView);
                    marker.setVisibility(LinearLayout.VISIBLE);
                }
                
                @Override
                public void onAdUpdateFailed(int code, String msg) {
                    // A failed update is only logged, and the marker keeps whatever visibility the
                    // layout gives it.
                    LogSystem.getLogger().warn("Failed to retrieve ad.  Code [" + code + "], Msg [" + msg + "]"); 
                }
            };
            
            SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, c);
        }

        // adView stays null when ads are disabled, and the listener then skips ad refreshes on
        // clicks.
        PhoneGapSectionOnClickListener l = new PhoneGapSectionOnClickListener(this, adView);
        Sections.initSections(this, l);
    }
    
    @Override
    protected void onDestroy() {
        if(adView != null) {
            ViewGroup parent = (ViewGroup)adView.getParent();
            // the ad view is only attached once an ad was loaded
            if(parent != null) {
                parent.removeView(adView);
            }
            
            if(adView instanceof WebView) {
                ((WebView)adView).destroy();
            }
            
            adView = null;
        }
        
        super.onDestroy();
    }
    
    public void onBackPressed() {
        this.finish();
        this.overridePendingTransition(0, 0);
    }
}
