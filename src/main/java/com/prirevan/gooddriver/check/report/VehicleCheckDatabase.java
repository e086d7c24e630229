/*
 * Opens vehicle_check.db at version 1 as one lazily created shared helper. When the file is first
 * created, it runs the report-table SQL from CheckReportDao.
 */
package com.prirevan.gooddriver.check.report;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.check.CheckDatabase;

public class VehicleCheckDatabase extends CheckDatabase {

    private static volatile VehicleCheckDatabase instance = null;

    private VehicleCheckDatabase() {
        super("vehicle_check.db", 1);
    }

    /**
     * Double-checked locking over the volatile field: concurrent first calls build only one
     * instance, and no caller sees a partly built one.
     */
    static VehicleCheckDatabase obtainDatabase() {
        if (instance == null) {
            synchronized (VehicleCheckDatabase.class) {
                if (instance == null) {
                    instance = new VehicleCheckDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        db.execSQL(CheckReportDao.getInstance().getCreateTableSql());
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
