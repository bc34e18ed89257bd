/*
 * Holds one feed item as an ORMLite-mapped row of the "Entity" table, with text, media, location,
 * author, status and date columns. The url is both the primary key and the identifier returned
 * through IEntity, so items with the same url share a row. Feed collects these objects in memory,
 * and FeedEntity links them to a Feed in the database.
 */
package com.cyvotia.app807508.feed.components;

import com.cyvotia.app807508.orm.IEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Entity")
public class Entity implements IEntity<String> {

    /**
     * Returns url, the same value stored as the primary key, so it is null until setUrl is called.
     */
    @Override
    public String getIdentifier() {
        return url;
    }

    /**
     * Primary key column and identifier; changing it through setUrl after the item was added to a
     * Feed leaves Feed's url index pointing at the old key.
     */
    @DatabaseField(id = true)
    private String url = null;

    @DatabaseField
    private String link = null;

    @DatabaseField
    private String title = null;

    @DatabaseField
    private String content = null;

    @DatabaseField
    private String summary = null;

    @DatabaseField
    private String thumbnailUrl = null;

    @DatabaseField
    private String imageUrl = null;

    @DatabaseField
    private String category = null;

    /**
     * Publication date of the item, kept apart from dateCreated and dateModified, which nothing in
     * this class fills in.
     */
    @DatabaseField
    private Date pubdate = null;

    @DatabaseField
    private String playableAudioUrl = null;

    @DatabaseField
    private String playableVideoUrl = null;

    @DatabaseField
    private String playableMediaType = null;

    /**
     * Latitude and longitude are stored as strings, so any numeric use needs parsing; both default
     * to null.
     */
    @DatabaseField
    private String geoPointLat = null;

    @DatabaseField
    private String geoPointLong = null;

    @DatabaseField
    private String authorName;

    /**
     * Marked non-null in the schema and defaults to 0; this is the value IEntity.getStatus
     * reports.
     */
    @DatabaseField(canBeNull = false)
    private int status = 0;

    @DatabaseField
    private Date dateModified;

    @DatabaseField
    private Date dateCreated;

    /**
     * No-argument constructor that ORMLite uses to build rows it reads; every field then starts at
     * its default.
     */
    public Entity() {
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnail) {
        this.thumbnailUrl = thumbnail;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String image) {
        this.imageUrl = image;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * Sets both the item's key and its identifier; Feed.addItem indexes items by this value at the
     * moment they are added.
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final Date getPubdate() {
        return pubdate;
    }

    public final void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public final String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public final void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getPlayableMediaType() {
        return playableMediaType;
    }

    public final void setPlayableMediaType(String playableMediaType) {
        this.playableMediaType = playableMediaType;
    }

    public final String getGeoPointLat() {
        return geoPointLat;
    }

    public final void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong() {
        return geoPointLong;
    }

    public final void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final Date getDateModified() {
        return dateModified;
    }

    public final void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public final Date getDateCreated() {
        return dateCreated;
    }

    public final void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
}
