/*
 * Prefers the directory from Context.getExternalCacheDir. When that is null or cannot be created,
 * it defers to ExternalStorageManager, which builds the path by hand and can in turn fall back to
 * the internal cache. It shares the cached path field with its parent.
 */
package com.cyvotia.app807508.storage;

import android.content.Context;

import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.util.StorageUtils;

import java.io.File;

public class ExternalStorageManagerAPI8 extends ExternalStorageManager {

    @Override
    public File getAppStoragePath(Context context) {
        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                path = context.getExternalCacheDir();
                // A null from getExternalCacheDir skips this branch and is handled by the else-if
                // below.
                if (path != null && !path.exists()) {
                    if (!path.mkdirs()) {
                        LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                        // Clear the field so the parent computes its own path instead of returning this one
                        path = null;
                        path = super.getAppStoragePath(context);
                    }
                } else if (path == null) {
                    path = super.getAppStoragePath(context);
                }
            } else {
                path = super.getAppStoragePath(context);
            }
        }

        return path;
    }
}
