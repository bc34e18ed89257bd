package com.cyvotia.app807508.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app807508.config.Section;
import com.cyvotia.app807508.section.SectionOnClickListener;

public class PhoneGapSectionOnClickListener extends SectionOnClickListener {
    public PhoneGapSectionOnClickListener(Activity source, View ad) {
        super(source, ad);
    }
    
    /**
     * Instead of navigating, hands the clicked position back as the result code, counted from
     * RESULT_FIRST_USER so that the first section is not read as cancelled, and closes with no
     * animation.
     */
    protected void goToSection(Section section, int position) {
        source.setResult(Activity.RESULT_FIRST_USER + position);
        source.finish();
        source.overridePendingTransition(0, 0);
    }
    
}
