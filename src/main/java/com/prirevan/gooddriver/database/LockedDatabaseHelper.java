/*
 * A SQLite helper opened on the application context at fixed version 1, with empty final onCreate
 * and onUpgrade. Schema versions are kept per table name in the private DATABASE_VERSION
 * preferences. Each helper has one ReentrantLock, taken and released through lock and unlock.
 */
package com.prirevan.gooddriver.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class LockedDatabaseHelper extends SQLiteOpenHelper {
    private final Context context;

    private final Lock lock;

    public LockedDatabaseHelper(Context context, String dbName) {
        super(context.getApplicationContext(), dbName, null, 1);

        this.context = context.getApplicationContext();

        lock = new ReentrantLock();
    }

    /**
     * Returns 0 for a table whose version was never set.
     */
    protected int getVersion(String tableName) {
        return getContext().getSharedPreferences("DATABASE_VERSION", Context.MODE_PRIVATE).getInt(tableName, 0);
    }

    public Context getContext() {
        return context;
    }

    /**
     * commit writes the preference synchronously before returning.
     */
    protected void setVersion(String tableName, int version) {
        getContext().getSharedPreferences("DATABASE_VERSION", Context.MODE_PRIVATE).edit().putInt(tableName, version).commit();
    }

    public final void lock() {
        try {
            lock.lock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlocking from a thread that does not hold the lock throws IllegalMonitorStateException,
     * which is printed and not rethrown.
     */
    public final void unlock() {
        try {
            lock.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
