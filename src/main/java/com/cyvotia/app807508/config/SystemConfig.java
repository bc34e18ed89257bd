/*
 * Process-wide singleton over a Properties table loaded from an asset; the typed getters trim the
 * raw string before parsing it. Until init has loaded the file every getter returns its default,
 * and a later init clears and reloads the table.
 */
package com.cyvotia.app807508.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read from assets/system.properties; a key the file lacks takes the caller's
 * default.
 */
public final class SystemConfig {

    private static final String FILE_NAME = "system.properties";

    private static final SystemConfig instance = new SystemConfig();

    private final Properties properties = new Properties();

    private SystemConfig() {
    }

    public static SystemConfig getInstance() {
        return instance;
    }

    public synchronized void init(Context context) throws IOException {
        InputStream in = context.getAssets().open(FILE_NAME);
        try {
            properties.clear();
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public String getStringProperty(String key, String defaultValue) {
        return getProperty(key, defaultValue);
    }

    public int getIntProperty(String key, int defaultValue) {
        String value = getProperty(key);
        // A value that is present but not numeric throws NumberFormatException instead of falling
        // back to the default.
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public long getLongProperty(String key, long defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : Long.parseLong(value.trim());
    }

    public boolean getBooleanProperty(String key, boolean defaultValue) {
        String value = getProperty(key);
        // Anything but true, in any letter case, reads as false; an empty value gives false, not
        // the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
