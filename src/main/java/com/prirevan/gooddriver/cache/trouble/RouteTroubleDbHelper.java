/*
 * Lazily creates one shared helper for the vehicle_route_trouble.db database at schema version 1.
 * When the file is first created, it builds its four tables from the create statements of
 * RouteTroubleDao, RouteTroubleCodeDao, TroubleCodeIgnoreDao and ClearHistoryDao.
 */
package com.prirevan.gooddriver.cache.trouble;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.check.CheckDatabase;

/**
 * 车辆故障信息数据库
 */
public class RouteTroubleDbHelper extends CheckDatabase {

    /**
     * Volatile so that a thread passing the unlocked null check in obtainDatabase never sees a
     * partly built helper.
     */
    private static volatile RouteTroubleDbHelper instance;

    private RouteTroubleDbHelper() {
        super("vehicle_route_trouble.db", 1);
    }

    static RouteTroubleDbHelper obtainDatabase() {
        if (instance == null) {
            synchronized (RouteTroubleDbHelper.class) {
                if (instance == null) {
                    instance = new RouteTroubleDbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        db.execSQL(RouteTroubleDao.getInstance().createTableSql());
        db.execSQL(RouteTroubleCodeDao.getInstance().createTableSql());
        db.execSQL(TroubleCodeIgnoreDao.getInstance().createTableSql());
        db.execSQL(ClearHistoryDao.getInstance().createTableSql());
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
