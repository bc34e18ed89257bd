package com.cyvotia.app807508.socialize;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class SocializeUtils {

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public View insertActionBar(Activity activity, int layoutId, String feedUrl, String url, String caption) {
        return activity.getLayoutInflater().inflate(layoutId, null);
    }
}
