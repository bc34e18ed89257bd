/*
 * Loads the bundled web page for one section: reads the "section" extra, passes it through
 * HashUtils.getMd5Hash to get a folder name under www in the assets, and opens that folder's
 * index.html.
 */
package com.cyvotia.app807508.phonegap;

import android.os.Bundle;

import com.cyvotia.app807508.util.HashUtils;
import com.phonegap.DroidGap;

public class PhoneGapActivity extends DroidGap {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String section = getIntent().getExtras().getString("section");
        section = HashUtils.getMd5Hash(section);
        String path = "file:///android_asset/www/" + section + "/index.html";
        super.loadUrl(path);
    }
}
