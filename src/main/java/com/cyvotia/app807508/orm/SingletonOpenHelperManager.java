/*
 * Process-wide holder of one OrmLite open helper, created lazily from a factory and reused until
 * release. A custom factory must be set before the first getHelper to take effect.
 */
package com.cyvotia.app807508.orm;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public class SingletonOpenHelperManager {

    private static final SingletonOpenHelperManager instance = new SingletonOpenHelperManager();

    private OpenHelperManager.SqliteOpenHelperFactory factory;

    private volatile OrmLiteSqliteOpenHelper helper = null;

    private SingletonOpenHelperManager() {
    }

    public final static SingletonOpenHelperManager getInstance() {
        return instance;
    }

    public final OpenHelperManager.SqliteOpenHelperFactory getFactory() {
        return this.factory;
    }

    public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
        this.factory = factory;
    }

    /**
     * Double-checked locking on the volatile field: the unlocked read skips the lock once a helper
     * exists, and the second check keeps two threads from creating two helpers. With no factory
     * set, ClassNameProvidedOpenHelperFactory is installed.
     */
    public OrmLiteSqliteOpenHelper getHelper(Context ctx) {
        if (this.helper == null) {
            synchronized (this) {
                if (this.helper == null) {
                    if (this.factory == null) {
                        this.setFactory(new ClassNameProvidedOpenHelperFactory());
                    }
                    this.helper = this.factory.getHelper(ctx);
                }
            }
        }
        return this.helper;
    }

    /**
     * Closes and forgets the helper so the next getHelper builds a new one; a NullPointerException
     * from close is swallowed.
     */
    public void release() {
        synchronized (this) {
            if (this.helper != null) {
                try {
                    this.helper.close();
                } catch (NullPointerException e) {
                    // ignored
                }
                this.helper = null;
            }
        }
    }
}
