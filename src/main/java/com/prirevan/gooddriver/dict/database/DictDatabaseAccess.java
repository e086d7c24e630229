package com.prirevan.gooddriver.dict.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Static access to the dictionary database (GooddriverDictDatabase) for the dictionary table
 * operations: begin (take the lock), open, close, end (release the lock).
 */
public abstract class DictDatabaseAccess {

    private static GooddriverDictDatabase helper() {
        return GooddriverDictDatabase.getInstance();
    }

    protected static void doDatabaseAccessStart() {
        helper().lock();
    }

    protected static void doDatabaseAccessEnd() {
        helper().unlock();
    }

    protected static SQLiteDatabase getDateBaseReadable() {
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
