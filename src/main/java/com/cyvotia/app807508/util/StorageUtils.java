/*
 * Reports whether external storage is mounted with write access; any other state, read-only
 * included, gives false.
 */
package com.cyvotia.app807508.util;

import android.os.Environment;

public final class StorageUtils {

    public static final boolean isExternalStorageAvailable() {
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        }

        return mExternalStorageWriteable;
    }
}
