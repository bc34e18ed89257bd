package com.cyvotia.app807508.config;

import android.content.Context;

/**
 * Reads the app config bundled in assets.
 */
public class AssetJSONConfigLoader {

    private final String fileName;

    public AssetJSONConfigLoader(String fileName) {
        this.fileName = fileName;
    }

    public AppConfig loadConfig(Context context) throws Exception {
        throw new UnsupportedOperationException("not yet");
    }
}
