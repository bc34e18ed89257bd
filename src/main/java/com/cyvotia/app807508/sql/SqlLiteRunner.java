package com.cyvotia.app807508.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app807508.error.DBException;

public class SqlLiteRunner {

    public SqlLiteRunner(SQLiteDatabase database, String scriptName) {
    }

    public void execute(Context context) throws DBException {
    }
}
