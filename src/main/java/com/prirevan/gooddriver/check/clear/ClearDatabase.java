/*
 * Opens vehicle_check_clear.db as one lazily created shared helper. When the file is first
 * created, it builds the clear-history table from the SQL that ClearHistoryDao supplies.
 */
package com.prirevan.gooddriver.check.clear;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.check.CheckDatabase;

public class ClearDatabase extends CheckDatabase {

    private static volatile ClearDatabase instance = null;

    private ClearDatabase() {
        super("vehicle_check_clear.db", 1);
    }

    /**
     * Double-checked locking: the volatile field means an unlocked caller never sees a half-built
     * instance, and the second check inside the lock stops two first callers from both creating
     * one.
     */
    static ClearDatabase obtainDatabase() {
        if (instance == null) {
            synchronized (ClearDatabase.class) {
                if (instance == null) {
                    instance = new ClearDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        db.execSQL(ClearHistoryDao.getInstance().getCreateTableSql());
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
