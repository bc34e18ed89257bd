/*
 * Config loader that prefers the server's copy but keeps whatever it last fetched on disk, and
 * falls back to the bundled asset. init must run before loadConfig, because it sets the kept
 * file's path, and setDownloader must be called too, or the download step fails. A downloaded body
 * is written to the kept file only after it parses into a config.
 */
package com.cyvotia.app807508.config;

import android.content.Context;

import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.net.IDownloader;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.util.JSONUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Fetches the app config from the app's server, keeping the copy it got. While the kept copy is
 * younger than the max life it is used as it is; when the fetch fails the kept copy, then the
 * bundled config, is read instead.
 */
public class LiveJSONConfigLoader extends AssetJSONConfigLoader {

    private final String url;

    private File keptFile;

    private IDownloader downloader;

    /**
     * -1: always fetch.
     */
    private long maxLifeMinutes = -1;

    public LiveJSONConfigLoader(String fileName, String host, String buildId) {
        super(fileName);
        // Example: host H, build id B and file app.json give H/config/B/app.json.
        this.url = host + "/config/" + buildId + "/" + fileName;
    }

    public void init(Context context) {
        // The kept copy is named live_ plus the asset's file name and sits in the app's private
        // files directory.
        keptFile = new File(context.getFilesDir(), "live_" + getFileName());
    }

    public void setDownloader(IDownloader downloader) {
        this.downloader = downloader;
    }

    public void setMaxLifeMinutes(long maxLifeMinutes) {
        this.maxLifeMinutes = maxLifeMinutes;
    }

    @Override
    public AppConfig loadConfig(Context context) throws Exception {
        // lastModified is 0 for a missing file, making the age huge, and the exists check still
        // guards the read. Example: maxLifeMinutes 30 accepts a kept file up to 1,800,000 ms old.
        long age = System.currentTimeMillis() - keptFile.lastModified();
        if (keptFile.exists() && maxLifeMinutes >= 0 && age < maxLifeMinutes * 60 * 1000) {
            try {
                return readKept();
            } catch (Exception e) {
                LogSystem.getLogger().warn("Kept config unreadable: " + e);
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int result = downloader.get(url, out, null);
        if ((result & Result.MASK) == Result.SUCCESS) {
            try {
                // Parsing before writing means a body that is not a valid config never replaces
                // the kept copy. A write failure after a good parse is also caught, and the loader
                // falls through to the kept copy.
                AppConfig config = parse(new JSONObject(out.toString("UTF-8")));
                FileOutputStream file = new FileOutputStream(keptFile);
                try {
                    out.writeTo(file);
                } finally {
                    file.close();
                }
                return config;
            } catch (Exception e) {
                LogSystem.getLogger().warn("Live config from " + url + " unusable: " + e);
            }
        } else {
            LogSystem.getLogger().warn("Live config from " + url + " failed: " + Result.decode(result));
        }

        if (keptFile.exists()) {
            try {
                return readKept();
            } catch (Exception e) {
                LogSystem.getLogger().warn("Kept config unreadable: " + e);
            }
        }
        return super.loadConfig(context);
    }

    private AppConfig readKept() throws Exception {
        InputStream in = new FileInputStream(keptFile);
        try {
            return parse(JSONUtils.read(in));
        } finally {
            in.close();
        }
    }
}
