/*
 * In this stub the helper's onCreate and onUpgrade are empty, so a version change alters no table,
 * and a table is made only when a model is first read or saved; ActiveAndroid's helper creates
 * every model table on create and runs migration scripts on upgrade.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for ActiveAndroid itself: opens the database that the models are read from and saved
 * to. Tables are made from the models when first used.
 */
public class ActiveAndroid {

    private static SQLiteOpenHelper sHelper;
    private static final Set<String> sTables = new HashSet<>();

    public static synchronized void initialize(Configuration configuration) {
        dispose();
        sHelper = new SQLiteOpenHelper(configuration.context, configuration.name, null, configuration.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
        sTables.clear();
    }

    /** The open database, with the table for this create statement made. */
    public static synchronized SQLiteDatabase database(String table, String createSql) {
        if (sHelper == null) {
            throw new IllegalStateException("no database opened");
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (sTables.add(table)) {
            db.execSQL(createSql);
        }
        return db;
    }
}
