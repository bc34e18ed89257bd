/*
 * Builds a cache directory at Android/data/<package>/cache on external storage and creates it if
 * it is missing. When external storage is unavailable or the directory cannot be made, it uses the
 * internal cache directory from the parent class instead.
 */
package com.cyvotia.app807508.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.util.StorageUtils;

import java.io.File;

public class ExternalStorageManager extends InternalCacheStorageManager {

    /**
     * Holds the result, which is null until the first call, so later calls return it without
     * checking storage again. It is protected so ExternalStorageManagerAPI8 reads and sets the
     * same field.
     */
    protected File path = null;

    public File getAppStoragePath(Context context) {
        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
                if (!path.exists()) {
                    if (!path.mkdirs()) {
                        LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                        path = super.getAppStoragePath(context);
                    }
                }
            } else {
                path = super.getAppStoragePath(context);
            }
        }

        return path;
    }
}
