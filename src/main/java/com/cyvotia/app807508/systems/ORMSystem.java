/*
 * Builds the ORMLite database helper from configuration and starts a background purge of feed
 * entities once that helper exists. Creation reads the database version and name, installs a
 * factory into a shared singleton helper manager and fetches the helper through it. Destroy
 * cancels the purge, releases the shared manager and clears the DAO cache. isAutoInit reports
 * false for this system. Creation returns false when no helper could be obtained.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.feed.FeedEntityPurgerTask;
import com.cyvotia.app807508.orm.CyvoTiaOrmLiteSqliteOpenHelper;
import com.cyvotia.app807508.orm.SingletonOpenHelperManager;
import com.cyvotia.app807508.util.Base64;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

/**
 * Starts up the ORM system and sets up the orm connection
 *
 */
public class ORMSystem extends BaseSystem {

	/**
	 * This is here for unit testing purposes only - do not enable unless you know what you are doing
	 */
	private boolean testMode = false;
	
	private String dbName;
	private int dbVersion;
	
	private OrmLiteSqliteOpenHelper helper;
	private FeedEntityPurgerTask purger = null;
	
	@Override
	public boolean isAutoInit() {
		return false;
	}
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		dbVersion = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("db.version", 1);
		if (testMode) {
			// In test mode each creation gets a randomly derived Base64 name, so separate
			// creations work on separate database files.
			dbName = Base64.encodeBytes(String.valueOf(Math.random()).getBytes());
		} else {
			dbName = SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("db.name", "cyvotia.db");
		}
		
		OpenHelperManager.SqliteOpenHelperFactory factory = new OpenHelperManager.SqliteOpenHelperFactory() {
			@Override
			public OrmLiteSqliteOpenHelper getHelper(Context context) {
				// The factory reads dbName and dbVersion only when a helper is built, so both must
				// be set before getHelper is called below.
				return new CyvoTiaOrmLiteSqliteOpenHelper(context, dbName, null, dbVersion);
			}
		};
		
		SingletonOpenHelperManager.getInstance().setFactory(factory);
		helper = SingletonOpenHelperManager.getInstance().getHelper(context);
		
		// Test mode skips the purge entirely. A purge task left from an earlier creation is
		// cancelled before a new one starts, so repeated creation does not stack tasks.
		if (helper != null && testMode == false) {
			if (purger != null) {
				purger.cancel(true);
			}
			
			purger = new FeedEntityPurgerTask();
			purger.execute(context);
		}
		return helper != null;
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		try {
			if (purger != null) {
				purger.cancel(true);
				purger = null;
			}
			SingletonOpenHelperManager.getInstance().release();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		} finally {
			// The DAO cache is cleared in finally, so DAOs tied to the released helper are dropped
			// even if cancelling or releasing throws.
			DaoManager.clearCache();
		}
		super.doOnDestroy(context);
	}

	public final String getDbName() {
		return dbName;
	}

	public final int getDbVersion() {
		return dbVersion;
	}

	public final OrmLiteSqliteOpenHelper getHelper() {
		return helper;
	}

	public final boolean isTestMode() {
		return testMode;
	}

	public final void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}
	
}
