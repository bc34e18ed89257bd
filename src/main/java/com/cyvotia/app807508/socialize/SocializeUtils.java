/*
 * Static pass-throughs that forward an activity's onCreate, onPause, onResume and onDestroy to
 * Socialize and are meant to be called from the matching activity callbacks. insertActionBar
 * builds a Socialize Entity from a url and a caption and returns what ActionBarUtils.showActionBar
 * gives for the layout.
 */
package com.cyvotia.app807508.socialize;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarUtils;

/**
 * Hooks Socialize into the activity lifecycle and wraps a layout with its action bar.
 */
public class SocializeUtils {

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        Socialize.onCreate(activity, savedInstanceState);
    }

    public static void onPause(Activity activity) {
        Socialize.onPause(activity);
    }

    public static void onResume(Activity activity) {
        Socialize.onResume(activity);
    }

    public static void onDestroy(Activity activity) {
        Socialize.onDestroy(activity);
    }

    /**
     * Returns the inflated layout with the action bar for the item at url, named by its caption.
     */
    public View insertActionBar(Activity activity, int layoutId, String feedUrl, String url, String caption) {
        // The entity is identified by url, with caption as its display name.
        Entity entity = Entity.newInstance(url, caption);
        return ActionBarUtils.showActionBar(activity, layoutId, entity);
    }
}
