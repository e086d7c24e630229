/*
 * Gives the shared handle to "hud_firmware.db", opened through AppDatabase at version 1. Its
 * onCreate runs the CREATE TABLE statements that the update-info and update-history DAOs supply.
 */
package com.prirevan.gooddriver.database.hud;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.AppDatabase;

class HudFirmwareDatabase extends AppDatabase {
    private static volatile HudFirmwareDatabase instance = null;

    private HudFirmwareDatabase() {
        super(MainApp.instance, "hud_firmware.db", 1);
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once it is set, and
     * the second null check stops two threads from both building an instance.
     */
    static HudFirmwareDatabase obtainDatabase() {
        if (instance == null) {
            synchronized (HudFirmwareDatabase.class) {
                if (instance == null) {
                    instance = new HudFirmwareDatabase();
                }
            }
        }

        return instance;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        db.execSQL(HudUpdateInfoDao.getInstance().getCreateTableSql());
        db.execSQL(HudUpdateHistoryDao.getInstance().getCreateTableSql());
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
