/*
 * Opens one SQLite file at a fixed path and brings its schema to the target version through
 * subclass hooks run inside a transaction. Access is serialized by a ReentrantLock. Each
 * getDatabase or getWritableDatabase call takes the lock and must be paired with closeDatabase,
 * which closes the shared handle, clears it and releases the lock. The synchronized blocks guard
 * the cached database field.
 */
package com.prirevan.gooddriver.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class DatabaseHelper {

    /**
     * Records whether the parent directory existed or could be created at construction time;
     * createDatabase checks it on every open and reports a failure there as an SQLException.
     */
    private final boolean dirReady;
    private final String path;
    private final int version;
    private final Lock lock;

    private SQLiteDatabase database = null;

    public DatabaseHelper(String path, int version) {
        if (path == null)
            throw new NullPointerException("path is null");

        File dir = new File(path).getParentFile();
        // A bare file name with no parent counts as ready, and mkdirs is tried only when the
        // directory is missing.
        dirReady = dir == null || dir.exists() || dir.mkdirs();

        this.path = path;
        this.version = version;
        this.lock = new ReentrantLock();
    }

    // Acquires the lock (released again by closeDatabase) and opens the database if needed
    private SQLiteDatabase obtainDatabase() {
        lockDatabase();
        synchronized (this) {
            if (database == null) {
                database = createDatabase();
            } else if (!database.isOpen()) {
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                database = createDatabase();
            }
            return database;
        }
    }

    private void lockDatabase() {
        try {
            // Blocks until the lock is free; any exception is logged and ignored.
            lock.lock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unlockDatabase() {
        try {
            // ReentrantLock.unlock throws IllegalMonitorStateException when the current thread
            // does not hold the lock; that exception is logged here.
            lock.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SQLiteDatabase createDatabase() throws SQLException {
        if (!dirReady)
            throw new SQLException("create db failed");

        SQLiteDatabase databaseT = SQLiteDatabase.openOrCreateDatabase(path, null);
        int version = databaseT.getVersion();
        // Stored version 0 means a new file and calls onCreate; a higher stored version calls
        // onDowngrade; a lower one calls onUpgrade. For example, a file at 2 with helper version 3
        // calls onUpgrade(db, 2, 3).
        if (version != this.version) {
            try {
                databaseT.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(databaseT);
                    } else if (version > this.version) {
                        onDowngrade(databaseT, version, this.version);
                    } else {
                        onUpgrade(databaseT, version, this.version);
                    }

                    // The version is set inside the transaction, so it commits only together with
                    // the schema changes; an exception from a hook skips setTransactionSuccessful,
                    // and endTransaction then rolls back.
                    databaseT.setVersion(this.version);
                    databaseT.setTransactionSuccessful();
                } finally {
                    databaseT.endTransaction();
                }
            } catch (RuntimeException e) {
                databaseT.close();
                throw e;
            }
        }

        return databaseT;
    }

    protected abstract void onCreate(SQLiteDatabase db);

    protected abstract void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Same as getDatabase: both take the lock and return the one shared handle.
     */
    public final SQLiteDatabase getWritableDatabase() {
        return obtainDatabase();
    }

    public final SQLiteDatabase getDatabase() {
        return obtainDatabase();
    }

    /**
     * Call once after each obtain; the handle is cleared before the lock is released, so the next
     * caller opens a fresh one.
     */
    public final void closeDatabase() {
        synchronized (this) {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                database = null;
            }
        }
        unlockDatabase();
    }
}
