/*
 * Opens the app's one SQLite file through a single shared SQLiteOpenHelper, built lazily from the
 * application context. The first open of a new file creates the contacts and presence tables, and
 * every caller gets the same writable connection.
 */
package com.mimelix.voip;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: the SIP data of contacts and the last known presences.
 */
public final class AppDatabase extends SQLiteOpenHelper {
    private static AppDatabase helper;

    private AppDatabase(Context context) {
        super(context, "vippie.db", null, 1);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            // VippieApplication.getInstance must already be set, so this works only after the
            // application's onCreate has run.
            helper = new AppDatabase(VippieApplication.getInstance());
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (key TEXT PRIMARY KEY, sip_login TEXT, sip_number TEXT)");
        db.execSQL("CREATE TABLE presence (contact TEXT PRIMARY KEY, status INTEGER, text TEXT, details TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
