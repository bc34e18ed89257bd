/*
 * Plain holder for the app config that the JSON loaders fill: identity, server host, ad settings,
 * push keys, a theme and an ordered map of sections. Only the section map and the home-section
 * fallback do more than get and set.
 */
package com.cyvotia.app807508.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's config: who it is, where its server is, its ads, push keys, theme and sections.
 */
public class AppConfig {
    /**
     * Fields hold whatever the loader set. AssetJSONConfigLoader.parse leaves appID 0 and the
     * plain strings empty when the JSON lacks them, and leaves the ad, urbanAirshipKey and
     * urbanAirshipSecret fields null.
     */
    private int appID;
    private String appName;
    private String buildID;
    private String version;
    private String user;
    private String cyvotiaHost;
    private String adType;
    private String adTag;
    private String adUponDisplayType;
    private boolean allowUntrustedSslCertificates;
    private String urbanAirshipKey;
    private String urbanAirshipSecret;
    /**
     * Starts as a fresh Theme that parse fills in place, so getTheme is never null unless
     * setTheme(null) is called.
     */
    private Theme theme = new Theme();
    /**
     * Keyed by section url, in the config's order.
     */
    private final Map<String, Section> sections = new LinkedHashMap<String, Section>();
    private Section homeSection;

    public final int getAppID() {
        return appID;
    }

    public final void setAppID(int appID) {
        this.appID = appID;
    }

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final String getBuildID() {
        return buildID;
    }

    public final void setBuildID(String buildID) {
        this.buildID = buildID;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getUser() {
        return user;
    }

    public final void setUser(String user) {
        this.user = user;
    }

    public final String getCyvotiaHost() {
        return cyvotiaHost;
    }

    public final void setCyvotiaHost(String cyvotiaHost) {
        this.cyvotiaHost = cyvotiaHost;
    }

    public final String getAdType() {
        return adType;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final String getAdTag() {
        return adTag;
    }

    public final void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public final String getAdUponDisplayType() {
        return adUponDisplayType;
    }

    public final void setAdUponDisplayType(String adUponDisplayType) {
        this.adUponDisplayType = adUponDisplayType;
    }

    public final boolean getAllowUntrustedSslCertificates() {
        return allowUntrustedSslCertificates;
    }

    public final void setAllowUntrustedSslCertificates(boolean allowUntrustedSslCertificates) {
        this.allowUntrustedSslCertificates = allowUntrustedSslCertificates;
    }

    public final String getUrbanAirshipKey() {
        return urbanAirshipKey;
    }

    public final void setUrbanAirshipKey(String urbanAirshipKey) {
        this.urbanAirshipKey = urbanAirshipKey;
    }

    public final String getUrbanAirshipSecret() {
        return urbanAirshipSecret;
    }

    public final void setUrbanAirshipSecret(String urbanAirshipSecret) {
        this.urbanAirshipSecret = urbanAirshipSecret;
    }

    public final Theme getTheme() {
        return theme;
    }

    public final void setTheme(Theme theme) {
        this.theme = theme;
    }

    public final Map<String, Section> getSections() {
        return sections;
    }

    public final void addSection(Section section) {
        // Sections are keyed by url, so a second section with the same url replaces the first
        // one's value but keeps its original place in the order.
        sections.put(section.getUrl(), section);
    }

    /**
     * The section marked home, else the first one.
     */
    public final Section getHomeSection() {
        // The fallback is worked out on each call and not stored, so it tracks the map. With no
        // home set and no sections the result is null.
        if (homeSection == null && !sections.isEmpty()) {
            return sections.values().iterator().next();
        }
        return homeSection;
    }

    public final void setHomeSection(Section homeSection) {
        this.homeSection = homeSection;
    }
}
