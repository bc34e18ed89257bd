/*
 * Connects a section ListView to a new SectionAdapter and the given click listener, keeping the
 * adapter in a static field so that find can map a position back to its Section.
 */
package com.cyvotia.app807508.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.config.Section;

public final class Sections {
    private static SectionAdapter adapter;
    
    public static final void initSections(Activity source, SectionOnClickListener l) {
        ListView sectionList = (ListView)source.findViewById(R.id.section_list);
        
        initSections(source, sectionList, l);
    }

    public static final void initSections(Activity source, ListView sectionList, SectionOnClickListener l) {
        adapter = new SectionAdapter(source);
        sectionList.setAdapter(adapter);
        sectionList.setOnItemClickListener(l);
    }

    public static final Section find(Activity source, int position) {
        // Reads from the adapter set by the most recent initSections call, whichever activity made
        // it.
        return (Section)adapter.getItem(position);
    }
}
