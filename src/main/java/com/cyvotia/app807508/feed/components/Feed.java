/*
 * Represents a feed as an ORMLite row of the "Feed" table plus an in-memory list of its Entity
 * items. addItem appends to the list and indexes each item with a non-empty url in a TreeMap,
 * which findByUrl reads; get reads the list by position. The entries list and the url index are
 * not database columns.
 */
package com.cyvotia.app807508.feed.components;

import com.cyvotia.app807508.orm.IEntity;
import com.cyvotia.app807508.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@DatabaseTable(tableName = "Feed")
public class Feed implements IEntity<String> {

    /**
     * The identifier is the url, while the database key is the generated integer id, so the two
     * differ.
     */
    @Override
    public String getIdentifier() {
        return url;
    }

    private List<Entity> entries;

    @DatabaseField
    private String title;

    @DatabaseField
    private Date publicationDate;

    @DatabaseField
    private String url;

    @DatabaseField
    private String feedId;

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(canBeNull = false)
    private int status = 0;

    @DatabaseField
    private String baseUrl;

    @DatabaseField
    private Date lastUpdated;

    /**
     * Filled only by addItem; setEntries replaces the list without touching this map, so findByUrl
     * sees only items added one at a time.
     */
    private Map<String, Entity> idMap;

    public final List<Entity> getEntries() {
        return entries;
    }

    public final void setEntries(List<Entity> rssItems) {
        this.entries = rssItems;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Date getPublicationDate() {
        return publicationDate;
    }

    public final void setPublicationDate(Date publicationDate) {
        this.publicationDate = publicationDate;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String uri) {
        this.url = uri;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final String getFeedId() {
        return feedId;
    }

    public final void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(String link) {
        this.baseUrl = link;
    }

    public final Date getLastUpdated() {
        return lastUpdated;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Only the upper bound is checked: with three entries, index 3 returns null, while a negative
     * index goes on to entries.get.
     */
    public final Entity get(int index) {
        if (entries != null && entries.size() > index) {
            return entries.get(index);
        } else {
            return null;
        }
    }

    public final Entity findByUrl(String id) {
        if (idMap != null) {
            return idMap.get(id);
        }
        return null;
    }

    /**
     * Synchronized so that concurrent adds do not race on creating the list and map. Items with an
     * empty url are listed but not indexed. A repeated url keeps both items in the list, and
     * findByUrl then returns the later one.
     */
    public synchronized void addItem(Entity rssItem) {
        if (entries == null) {
            entries = new LinkedList<Entity>();
        }
        entries.add(rssItem);

        if (!StringUtils.isEmpty(rssItem.getUrl())) {
            if (idMap == null) {
                idMap = new TreeMap<String, Entity>();
            }
            idMap.put(rssItem.getUrl(), rssItem);
        }
    }
}
