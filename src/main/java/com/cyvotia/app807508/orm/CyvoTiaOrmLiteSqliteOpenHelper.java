/*
 * OrmLite SQLite open helper that builds and migrates the schema by running named script files
 * through SqlLiteRunner. Failures from either script are passed to ErrorHandler and not rethrown,
 * so opening the database still goes ahead. The context is kept because each script run needs it.
 */
package com.cyvotia.app807508.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app807508.error.DBException;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.sql.SqlLiteRunner;
import com.cyvotia.app807508.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class CyvoTiaOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    
    /**
     * Script names passed to SqlLiteRunner, which runs them with the stored context.
     */
    private static final String SCRIPT_CREATE_NAME = "db_create.xml";
    private static final String SCRIPT_UPDATE_NAME = "db_update.xml";
    private Context context;
    private String databaseName;
    
    public CyvoTiaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
        this.context = context;
        this.databaseName = databaseName;
    }

    /**
     * @param database The database
     * @param connectionSource Passed on to onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
        SqlLiteRunner sqlRunner = new SqlLiteRunner(database, SCRIPT_CREATE_NAME);
        try {
            sqlRunner.execute(context);
        } catch (DBException e) {
            ErrorHandler.handleException(e);
        }
        // Called with old 1 and new 0, so the newVersion > oldVersion check in onUpgrade fails and
        // the update script does not run during creation; only the log line is written.
        onUpgrade(database, connectionSource, 1, 0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
        // Runs the single update script whenever the version rises, however far it rises; an equal
        // or lower new version does nothing.
        if(newVersion > oldVersion) {
            SqlLiteRunner runner = new SqlLiteRunner(database, SCRIPT_UPDATE_NAME);
            try {
                runner.execute(context);
            } catch (DBException e) {
                ErrorHandler.handleException(e);
            }
        }
    }
}
