/*
 * Bean for one configured section. parse sets name, type and url from required JSON keys, and sets
 * the icon path only when one is given, leaving it null otherwise.
 */
package com.cyvotia.app807508.config;

/**
 * One section of the app: its name, type (rss, album, message, html), url and optional icon.
 */
public class Section {
    private String sectionName;
    private String sectionType;
    /**
     * Also the key under which AppConfig stores the section, so sections that share a url collapse
     * into one.
     */
    private String url;
    private String iconPath;

    public final String getSectionName() {
        return sectionName;
    }

    public final void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public final String getSectionType() {
        return sectionType;
    }

    public final void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getIconPath() {
        return iconPath;
    }

    public final void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
