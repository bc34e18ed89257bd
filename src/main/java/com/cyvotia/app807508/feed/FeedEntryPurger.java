/*
 * Trims the stored entries to the newest max. It lists all entry urls newest first, and for each
 * one past the limit removes its FeedEntity links, then the entry row, so no link is left pointing
 * at a deleted entry.
 */
package com.cyvotia.app807508.feed;

import android.content.Context;

import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.feed.components.FeedEntity;
import com.cyvotia.app807508.orm.SingletonOpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * Deletes all but the newest entries (by publication date, then by the date they were stored), with
 * their links to feeds.
 */
public class FeedEntryPurger {

    private Context context;

    public FeedEntryPurger(Context context) {
        this.context = context;
    }

    public void purge(int max) throws SQLException {
        OrmLiteSqliteOpenHelper helper = SingletonOpenHelperManager.getInstance().getHelper(context);
        Dao<Entity, String> entityDao = helper.getDao(Entity.class);
        Dao<FeedEntity, Integer> linkDao = helper.getDao(FeedEntity.class);
        // Only the url column is loaded, which is enough to delete by id. SQLite sorts NULL
        // lowest, so entries without a pubdate come last and are purged first.
        List<Entity> entries = entityDao.queryBuilder().selectColumns("url")
                .orderBy("pubdate", false).orderBy("dateCreated", false).query();
        // Example: 12 entries and max 10 give subList(10, 12), the two oldest; max 20 gives an
        // empty list. A negative max makes subList throw.
        for (Entity entry : entries.subList(Math.min(max, entries.size()), entries.size())) {
            DeleteBuilder<FeedEntity, Integer> unlink = linkDao.deleteBuilder();
            unlink.where().eq("entity_id", new SelectArg(entry.getUrl()));
            linkDao.delete(unlink.prepare());
            entityDao.delete(entry);
        }
    }
}
