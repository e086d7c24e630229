package com.prirevan.gooddriver.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Static access to the main database (GooddriverDatabase) for the table operations: take the
 * lock, open the database, close it, release the lock. The several names of each step are the
 * ones the table classes call; they do the same thing.
 */
public abstract class DatabaseAccess {

    protected static GooddriverDatabase helper() {
        return GooddriverDatabase.getInstance();
    }

    protected static void lock() {
        helper().lock();
    }

    protected static void unlock() {
        helper().unlock();
    }

    protected static void lockDatabase() {
        lock();
    }

    protected static void unlockDatabase() {
        unlock();
    }

    protected static void acquire() {
        lock();
    }

    protected static void release() {
        unlock();
    }

    protected static SQLiteDatabase openDatabase() {
        return helper().getWritableDatabase();
    }

    protected static SQLiteDatabase getWritableDatabase() {
        return helper().getWritableDatabase();
    }

    protected static SQLiteDatabase getReadableDatabase() {
        return helper().getReadableDatabase();
    }

    protected static SQLiteDatabase getWriteDatabase() {
        return getWritableDatabase();
    }

    protected static SQLiteDatabase getReadDatabase() {
        return getReadableDatabase();
    }

    protected static SQLiteDatabase openWritableDatabase() {
        return getWritableDatabase();
    }

    protected static SQLiteDatabase openReadableDatabase() {
        return getReadableDatabase();
    }

    protected static SQLiteDatabase getWritableDb() {
        return getWritableDatabase();
    }

    protected static SQLiteDatabase getReadableDb() {
        return getReadableDatabase();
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
