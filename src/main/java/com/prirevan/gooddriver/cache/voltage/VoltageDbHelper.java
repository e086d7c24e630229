/*
 * Lazily creates one shared helper for vehicle_voltage.db at schema version 1, building the record
 * table and then the point table from the DAOs' statements when the file is first made.
 */
package com.prirevan.gooddriver.cache.voltage;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.check.CheckDatabase;

public class VoltageDbHelper extends CheckDatabase {

    /**
     * Volatile so the unlocked null check in obtainDatabase never sees a partly built helper.
     */
    private static volatile VoltageDbHelper instance;

    private VoltageDbHelper() {
        super("vehicle_voltage.db", 1);
    }

    static VoltageDbHelper obtainDatabase() {
        if (instance == null) {
            synchronized (VoltageDbHelper.class) {
                if (instance == null) {
                    instance = new VoltageDbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        db.execSQL(VoltageDao.create().getCreateSql());
        db.execSQL(VoltageDataDao.create().getCreateSql());
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
