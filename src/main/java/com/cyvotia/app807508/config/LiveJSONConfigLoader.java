package com.cyvotia.app807508.config;

import android.content.Context;

import com.cyvotia.app807508.net.IDownloader;

/**
 * Fetches the app config from the app's server, keeping the copy it got.
 */
public class LiveJSONConfigLoader {

    public LiveJSONConfigLoader(String fileName, String host, String buildId) {
    }

    public void init(Context context) {
    }

    public void setDownloader(IDownloader downloader) {
    }

    public void setMaxLifeMinutes(long maxLifeMinutes) {
    }

    public AppConfig loadConfig(Context context) throws Exception {
        throw new UnsupportedOperationException("not yet");
    }
}
