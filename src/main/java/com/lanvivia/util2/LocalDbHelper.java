package com.lanvivia.util2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The anti-addiction database: online seconds per account and day (sy_online) and per device
 * for players not yet real-named (sy_online_notrealname). ts is the day start in seconds.
 */
public class LocalDbHelper extends SQLiteOpenHelper {

    /**
     * name is the database file name.
     */
    public LocalDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS sy_online (ts TEXT, account TEXT, online INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sy_online_notrealname (ts TEXT, account TEXT, online INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
