/*
 * Handles taps on the section list. It closes the sliding drawer if the screen has one, refreshes
 * the ad when an ad view was given, and then opens the tapped section through goToSection. By
 * default goToSection navigates through the history system; subclasses override it to act
 * differently.
 */
package com.cyvotia.app807508.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.config.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionOnClickListener implements AdapterView.OnItemClickListener {
    protected Activity source;
    private List<Section> sections;
    private View adView;

    public SectionOnClickListener(Activity source, View adView) {
        this.source = source;
        // Tapped positions index this copy, so it must list the sections in the same order as
        // SectionAdapter's copy.
        sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
        this.adView = adView;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        SlidingDrawer drawer = (SlidingDrawer)source.findViewById(R.id.slider);
        
        if(drawer != null) {
            drawer.close();
        }

        if(adView != null) {
            SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, null);
        }
        Section section = sections.get(position);
        goToSection(section, position);
    }
    
    /**
     * override this method if you want to call the destination
     * activity differently
     */
    protected void goToSection(Section section, int position) {
        int type = SystemManager.getInstance().getViewSystem().getViewForType(section.getSectionType());
        // The cast requires the source activity to be a BaseActivity whenever this default
        // implementation is used.
        SystemManager.getInstance().getHistorySystem().go((BaseActivity) source, section.getUrl(), section.getSectionName(), type);
    }
}
