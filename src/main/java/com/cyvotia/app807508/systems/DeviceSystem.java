/*
 * Captures the default display's metrics and the context's resources once on create and returns
 * them through getters, which give null before creation.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceSystem extends BaseSystem {
    private DisplayMetrics displayMetrics;
    
    private Resources resources;
    
    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        this.displayMetrics = new DisplayMetrics();

        // The context must provide the window service. The metrics reflect the display at creation
        // time and are not refreshed.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        display.getMetrics(displayMetrics);

        this.resources = context.getResources();

        return true;
    }

    public final DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public final Resources getResources() {
        return resources;
    }
}
