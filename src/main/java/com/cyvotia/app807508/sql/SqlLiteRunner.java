/*
 * execute opens the named script from the app's assets and parses it as an XML DOM. It then runs
 * the trimmed text of every "statement" element, in document order, through execSQL. Any failure
 * along the way becomes a DBException, and statements that ran before the failure stay applied,
 * since no transaction is opened here.
 */
package com.cyvotia.app807508.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app807508.error.DBException;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * Runs, in order, the statement elements of an XML script in the app's assets.
 */
public class SqlLiteRunner {

    private SQLiteDatabase database;
    private String scriptName;

    public SqlLiteRunner(SQLiteDatabase database, String scriptName) {
        this.database = database;
        this.scriptName = scriptName;
    }

    public void execute(Context context) throws DBException {
        try {
            InputStream in = context.getAssets().open(scriptName);
            NodeList statements;
            try {
                statements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getElementsByTagName("statement");
            } finally {
                // The stream is closed as soon as parsing ends, before any SQL runs, because the
                // whole DOM is already in memory.
                in.close();
            }
            for (int i = 0; i < statements.getLength(); i++) {
                // getElementsByTagName finds "statement" elements at any depth, in document order.
                // Each element's text is passed as one execSQL call.
                database.execSQL(statements.item(i).getTextContent().trim());
            }
        } catch (Exception e) {
            // Covers a missing asset, XML parse errors and SQL errors alike, keeping the cause.
            throw new DBException("Failed to run SQL script " + scriptName, e);
        }
    }
}
