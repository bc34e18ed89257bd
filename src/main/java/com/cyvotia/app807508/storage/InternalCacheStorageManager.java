/*
 * Returns the app's internal cache directory and tries to create it when it is missing. A failed
 * creation is only logged, so the path is returned even then.
 */
package com.cyvotia.app807508.storage;

import android.content.Context;

import com.cyvotia.app807508.systems.LogSystem;

import java.io.File;

public class InternalCacheStorageManager implements IStorageManager {
    public File getAppStoragePath(Context context) {
        File path = context.getCacheDir();
        if (!path.exists()) {
            if (!path.mkdirs()) {
                LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
            }
        }

        return path;
    }
}
