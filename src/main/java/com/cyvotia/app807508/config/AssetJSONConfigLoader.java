/*
 * Turns a JSON config into an AppConfig. loadConfig opens the named asset, reads it with JSONUtils
 * and hands it to the static parse, closing the stream whether or not parsing succeeds. parse
 * copies the top-level fields, lays theme values over the config's default Theme, and builds
 * sections in array order. LiveJSONConfigLoader reuses parse, and uses this asset path as its last
 * fallback.
 */
package com.cyvotia.app807508.config;

import android.content.Context;
import android.graphics.Color;

import com.cyvotia.app807508.util.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Reads the app config bundled in assets.
 */
public class AssetJSONConfigLoader {

    private final String fileName;

    public AssetJSONConfigLoader(String fileName) {
        this.fileName = fileName;
    }

    public AppConfig loadConfig(Context context) throws Exception {
        InputStream in = context.getAssets().open(fileName);
        try {
            return parse(JSONUtils.read(in));
        } finally {
            in.close();
        }
    }

    public final String getFileName() {
        return fileName;
    }

    /**
     * Builds the config from its JSON form; sections keep their order, and the home section is the
     * one named by homeSection, else the first.
     */
    public static AppConfig parse(JSONObject json) throws JSONException {
        AppConfig config = new AppConfig();
        // Missing keys do not fail: optInt gives 0, optString gives an empty string, optBoolean
        // gives false, and the fields read with a null default stay null.
        config.setAppID(json.optInt("appID"));
        config.setAppName(json.optString("appName"));
        config.setBuildID(json.optString("buildID"));
        config.setVersion(json.optString("version"));
        config.setUser(json.optString("user"));
        config.setCyvotiaHost(json.optString("cyvotiaHost"));
        config.setAdType(json.optString("adType", null));
        config.setAdTag(json.optString("adTag", null));
        config.setAdUponDisplayType(json.optString("adUponDisplayType", null));
        config.setAllowUntrustedSslCertificates(json.optBoolean("allowUntrustedSslCertificates"));
        config.setUrbanAirshipKey(json.optString("urbanAirshipKey", null));
        config.setUrbanAirshipSecret(json.optString("urbanAirshipSecret", null));

        JSONObject themeJson = json.optJSONObject("theme");
        if (themeJson != null) {
            Theme theme = config.getTheme();
            // Each colour key falls back to the theme's current value when absent. A value that is
            // present but cannot be parsed makes Color.parseColor throw IllegalArgumentException,
            // which ends the parse.
            theme.setHeaderBGColor(color(themeJson, "headerBGColor", theme.getHeaderBGColor()));
            theme.setSectionHeaderBGColor(color(themeJson, "sectionHeaderBGColor", theme.getSectionHeaderBGColor()));
            theme.setHeaderTitleColor(color(themeJson, "headerTitleColor", theme.getHeaderTitleColor()));
            theme.setDescriptionColor(color(themeJson, "descriptionColor", theme.getDescriptionColor()));
            theme.setDescriptionTitleColor(color(themeJson, "descriptionTitleColor", theme.getDescriptionTitleColor()));
            // descriptionTitleColor is read twice: parsed to an int above, and kept here as the
            // raw string for the HTML style attribute of entry pages.
            theme.setDescriptionTitleColorHTMLRGB(themeJson.optString("descriptionTitleColor", theme.getDescriptionTitleColorHTMLRGB()));
            // Unlike the colours, hasHeader falls back to false, not to the theme's current value.
            theme.setHasHeader(themeJson.optBoolean("hasHeader"));
            theme.setHeaderImageUrl(themeJson.optString("headerImageUrl", null));
        }

        String home = json.optString("homeSection", null);
        // sections is required, as are each section's name, type and url; getJSONArray and
        // getString throw JSONException when one is missing.
        JSONArray sections = json.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONObject s = sections.getJSONObject(i);
            Section section = new Section();
            section.setSectionName(s.getString("name"));
            section.setSectionType(s.getString("type"));
            section.setUrl(s.getString("url"));
            section.setIconPath(s.optString("icon", null));
            config.addSection(section);
            // Sections are matched by name, so a missing homeSection (null) matches nothing, and
            // if two sections share that name the later one wins.
            if (section.getSectionName().equals(home)) {
                config.setHomeSection(section);
            }
        }
        return config;
    }

    private static int color(JSONObject json, String key, int defaultColor) {
        String value = json.optString(key, null);
        return value == null ? defaultColor : Color.parseColor(value);
    }
}
