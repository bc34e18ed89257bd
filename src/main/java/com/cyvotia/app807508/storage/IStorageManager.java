/*
 * Contract for choosing the directory where the app keeps its cache files.
 */
package com.cyvotia.app807508.storage;

import android.content.Context;

import java.io.File;

public interface IStorageManager {
    public File getAppStoragePath(Context context);
}
