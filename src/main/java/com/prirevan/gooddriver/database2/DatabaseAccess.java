package com.prirevan.gooddriver.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Static access to the main database (GooddriverDatabase) for the table operations: take the
 * lock, open the database, close it, release the lock.
 */
public abstract class DatabaseAccess {

    protected static GooddriverDatabase helper() {
        return GooddriverDatabase.getInstance();
    }

    protected static void lockDatabase() {
        helper().lock();
    }

    protected static void unlockDatabase() {
        helper().unlock();
    }

    protected static SQLiteDatabase getWritableDatabase() {
        return helper().getWritableDatabase();
    }

    protected static SQLiteDatabase getReadableDatabase() {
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
