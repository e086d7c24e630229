package com.prirevan.gooddriver.database.wifi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Static access to the Wi-Fi box database (Gooddriver5Database): lock, open, close, unlock.
 */
public abstract class DatabaseManager {

    private static Gooddriver5Database helper() {
        return Gooddriver5Database.getInstance();
    }

    protected static void lock() {
        helper().lock();
    }

    protected static void unlock() {
        helper().unlock();
    }

    protected static SQLiteDatabase getWriteDatabase() {
        return helper().getWritableDatabase();
    }

    protected static SQLiteDatabase getReadDatabase() {
        return helper().getReadableDatabase();
    }

    protected static void closeDatabase(SQLiteDatabase db) {
        if (db == null) return;
        try {
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static void closeCursor(Cursor cursor) {
        if (cursor == null) return;
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
