/*
 * Multiplies a size by the display density and truncates, so 10 at density 1.5 gives 15; zero
 * returns early.
 */
package com.cyvotia.app807508.util;

import com.cyvotia.app807508.SystemManager;

public class DisplayUtils {
    
    public static int getDIP(int pixels) {
        if (pixels != 0) {
            float scale = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
            return (int) (pixels * scale);
        }
        return pixels;
    }

}
