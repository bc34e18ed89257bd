/*
 * Singleton that loads feeds for the screens and keeps the local database in step with downloaded
 * feeds. loadFeed and loadAlbum show the loader view and ask the feed store for the feed, giving a
 * FeedLoadCallBack the target view and message ids. updateFeed downloads through the feed
 * provider, creates or updates the Feed row, merges the entries through FeedEntryMerger, and
 * rewrites the feed's FeedEntity links; UpdateFeedTask runs it off the main thread. The link table
 * is the shared state. Its id order is the feed's order for loadByFeed, and the merger reads it to
 * find dropped entries and to tell when an entry is no longer linked anywhere.
 */
package com.cyvotia.app807508.feed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.error.CyvoTiaException;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.feed.callback.FeedLoadCallBack;
import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.feed.components.FeedEntity;
import com.cyvotia.app807508.feed.provider.FeedProviderResult;
import com.cyvotia.app807508.orm.EntityMerger;
import com.cyvotia.app807508.provider.SimpleUrlProvidable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FeedManager {

    private static final FeedManager instance = new FeedManager();

    public static FeedManager getInstance() {
        return instance;
    }

    public void loadFeed(BaseActivity activity, String url, String section, boolean record) {
        load(activity, url, section, record, R.id.feedview, 10001);
    }

    public void loadAlbum(BaseActivity activity, String url, String section, boolean record) {
        load(activity, url, section, record, R.id.albumview, 10003);
    }

    /**
     * Shows the loader view while the feed store loads the feed; the callback then posts the loaded
     * message, or 10006 (10008 without a connection) on failure.
     */
    private void load(BaseActivity activity, String url, String section, boolean record, int viewId, int loadedMessage) {
        SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);
        SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url,
                new FeedLoadCallBack(activity, url, section, viewId, R.id.slider, loadedMessage, 10006, record));
    }

    public void updateFeedAsync(Activity activity, String url, FeedLoadCallBack callback) {
        new UpdateFeedTask(activity, callback).execute(url);
    }

    /**
     * Downloads and parses the feed, then stores it with its entries: entries are created, updated or
     * deleted by FeedEntryMerger, and the feed's FeedEntity links are written again in the feed's order.
     */
    public FeedProviderResult updateFeed(Context context, String url, ICallback<Feed> callback) throws SQLException {
        // The same callback goes to the provider here and to merge below. A result with null data
        // stores nothing and is returned as is.
        FeedProviderResult result = SystemManager.getInstance().getFeedSystem().getProvider()
                .getData(context, new SimpleUrlProvidable(url), callback);
        Feed feed = result.getData();
        if (feed != null) {
            // The stored row is looked up by the url the parsed feed carries, not the requested
            // url. Copying its id makes update overwrite that row instead of creating a second
            // one.
            Feed stored = loadFeedByUrl(feed.getUrl());
            // lastUpdated is stamped before the write, so both create and update store it.
            feed.setLastUpdated(new Date());
            Dao<Feed, Integer> feedDao = getDao(Feed.class);
            if (stored == null) {
                feedDao.create(feed);
            } else {
                feed.setId(stored.getId());
                feedDao.update(feed);
            }
            // A feed without entries is merged as an empty list.
            List<Entity> entries = feed.getEntries() != null ? feed.getEntries() : new LinkedList<Entity>();
            // The merge must run before the links below are deleted, because getAllIdentifiers and
            // delete read this feed's current links to find dropped entries and to tell when an
            // entry is unlinked.
            new FeedEntryMerger(feed).merge(entries, callback);

            Dao<FeedEntity, Integer> linkDao = getDao(FeedEntity.class);
            // All of this feed's links are deleted, then created again one per entry in feed
            // order, so their increasing ids record that order for loadByFeed. A url listed twice
            // gets two links and appears twice there.
            DeleteBuilder<FeedEntity, Integer> unlink = linkDao.deleteBuilder();
            unlink.where().eq("feed_id", new SelectArg(feed.getId()));
            linkDao.delete(unlink.prepare());
            for (Entity entry : entries) {
                linkDao.create(new FeedEntity(feed, entry));
            }
        }
        return result;
    }

    public Feed loadFeedByUrl(String url) throws SQLException {
        Dao<Feed, Integer> feedDao = getDao(Feed.class);
        QueryBuilder<Feed, Integer> query = feedDao.queryBuilder();
        // SelectArg binds the url as a query parameter; queryForFirst gives null when no feed has
        // it.
        query.where().eq("url", new SelectArg(url));
        return feedDao.queryForFirst(query.prepare());
    }

    /**
     * The feed's entries in the order of its FeedEntity links, which updateFeed writes in feed order.
     */
    public List<Entity> loadByFeed(Feed feed) throws SQLException {
        List<Entity> entries = new LinkedList<Entity>();
        // Each entry is loaded again by its url, and a link whose entry row is gone is skipped.
        for (FeedEntity link : linksOf(feed)) {
            Entity entry = loadEntryByUrl(link.getEntity().getUrl());
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }

    public Entity loadEntryByUrl(String url) throws SQLException {
        Dao<Entity, String> entityDao = getDao(Entity.class);
        // The url is the entry's id, so this is a single id lookup that gives null when absent.
        return entityDao.queryForId(url);
    }

    private List<FeedEntity> linksOf(Feed feed) throws SQLException {
        Dao<FeedEntity, Integer> linkDao = getDao(FeedEntity.class);
        QueryBuilder<FeedEntity, Integer> query = linkDao.queryBuilder();
        // Links come in ascending id, which is feed order as updateFeed writes it.
        query.orderBy("id", true).where().eq("feed_id", new SelectArg(feed.getId()));
        return linkDao.query(query.prepare());
    }

    private <T, I> Dao<T, I> getDao(Class<T> type) throws SQLException {
        // Every DAO comes from the ORM system's shared helper; its type is the one the caller's
        // assignment expects.
        return SystemManager.getInstance().getORMSystem().getHelper().getDao(type);
    }

    /**
     * Downloads the feed again through updateFeed. The callback hears a result that passes the mask
     * check through onCompleteImmediate on the worker thread, then onCompleteUI on the main thread;
     * a failed result, or an update that threw, reaches onError on the main thread.
     */
    private final class UpdateFeedTask extends AsyncTask<String, Void, Integer> {
        private final Context context;
        private final FeedLoadCallBack callback;
        private Feed feed;
        private Exception error;

        UpdateFeedTask(Context context, FeedLoadCallBack callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The result starts as a failure code, so if updateFeed throws, onPostExecute gets
            // that code together with the caught error.
            int result = Result.RESULT_FAIL_UNKNOWN;
            try {
                FeedProviderResult feedResult = updateFeed(context, params[0], callback);
                result = feedResult.getResult();
                feed = feedResult.getData();
                if ((result & Result.MASK) == Result.SUCCESS) {
                    // Runs on the worker thread, before onPostExecute.
                    callback.onCompleteImmediate(feed, result);
                } else {
                    // A failed result becomes an exception holding Result.decode's text, so
                    // onError always receives an exception.
                    error = new CyvoTiaException(Result.decode(result));
                }
            } catch (Exception e) {
                // SQLExceptions wrapped by the merger arrive here as RuntimeException.
                error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // feed and error were set in doInBackground; AsyncTask runs this on the main thread
            // after that returns.
            if ((result.intValue() & Result.MASK) == Result.SUCCESS) {
                callback.onCompleteUI(feed, result);
            } else if (error != null) {
                callback.onError(error, result);
            }
        }
    }

    /**
     * Merges a downloaded feed's entries with the stored ones: an entry already stored (for any feed)
     * is updated, a new one created, and an entry of this feed that the download no longer has loses
     * its link to the feed, and is deleted once no feed links to it.
     */
    private final class FeedEntryMerger extends EntityMerger<Entity, String> {
        private final Feed feed;

        FeedEntryMerger(Feed feed) {
            this.feed = feed;
        }

        @Override
        public boolean delete(String identifier) {
            // The single delete goes through the batch path and reports whether an entry row was
            // removed. It also returns false for a url that only lost this feed's link.
            return delete(Collections.singleton(identifier)) > 0;
        }

        @Override
        public int delete(Collection<String> list) {
            try {
                Dao<FeedEntity, Integer> linkDao = getDao(FeedEntity.class);
                List<String> unlinked = new LinkedList<String>();
                for (String url : list) {
                    DeleteBuilder<FeedEntity, Integer> unlink = linkDao.deleteBuilder();
                    // Only this feed's link is removed; links from other feeds to the same entry
                    // stay.
                    unlink.where().eq("feed_id", new SelectArg(feed.getId())).and().eq("entity_id", new SelectArg(url));
                    linkDao.delete(unlink.prepare());
                    // An entry with no links left is queued for deletion. Example: entry u is
                    // linked from feeds 1 and 2, and feed 1 drops it; feed 1's link goes, feed 2's
                    // remains, so u is kept.
                    if (linkDao.queryForEq("entity_id", new SelectArg(url)).isEmpty()) {
                        unlinked.add(url);
                    }
                }
                Dao<Entity, String> entityDao = getDao(Entity.class);
                // deleteIds is skipped for an empty list, and 0 is returned.
                return unlinked.isEmpty() ? 0 : entityDao.deleteIds(unlinked);
            } catch (SQLException e) {
                // Checked SQL errors are rethrown unchecked, out through merge and updateFeed.
                throw new RuntimeException(e);
            }
        }

        @Override
        public int update(Collection<Entity> list) {
            try {
                Dao<Entity, String> entityDao = getDao(Entity.class);
                int count = 0;
                Date now = new Date();
                for (Entity entry : list) {
                    Entity stored = entityDao.queryForId(entry.getUrl());
                    // Keeping the first-stored date means the purger's tie-break on dateCreated
                    // still reflects when an entry was first stored. A row that is missing at this
                    // point gets now, and its update then changes no rows.
                    entry.setDateCreated(stored != null ? stored.getDateCreated() : now);
                    entry.setDateModified(now);
                    // count adds up the rows each update changed.
                    count += entityDao.update(entry);
                }
                return count;
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public int create(Collection<Entity> list) {
            try {
                Dao<Entity, String> entityDao = getDao(Entity.class);
                int count = 0;
                Date now = new Date();
                for (Entity entry : list) {
                    entry.setDateCreated(now);
                    entry.setDateModified(now);
                    // A url repeated within one download is queued twice for creation.
                    if (entityDao.createOrUpdate(entry).isCreated()) {
                        count++;
                    }
                }
                return count;
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Collection<String> getMatchingIdentifiers(Collection<Entity> externalList) {
            try {
                Dao<Entity, String> entityDao = getDao(Entity.class);
                Set<String> stored = new HashSet<String>();
                // All stored urls, across every feed, are read in one query, so an entry that
                // another feed already stored counts as matching and is updated, not created.
                for (Entity entry : entityDao.queryBuilder().selectColumns("url").query()) {
                    stored.add(entry.getUrl());
                }
                Set<String> matching = new HashSet<String>();
                for (Entity entry : externalList) {
                    if (stored.contains(entry.getUrl())) {
                        matching.add(entry.getUrl());
                    }
                }
                return matching;
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Collection<String> getAllIdentifiers() {
            try {
                // A LinkedHashSet keeps link order and folds a url linked twice into one.
                Set<String> identifiers = new LinkedHashSet<String>();
                for (FeedEntity link : linksOf(feed)) {
                    identifiers.add(link.getEntity().getUrl());
                }
                return identifiers;
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
