/*
 * Lazily builds one shared SQLite helper for the camera database file. On first creation, onCreate
 * runs CameraTable's CREATE statement to build the USER_CAMERA table. The upgrade and downgrade
 * hooks are empty at version 1. CameraDatabaseAgent reaches the helper only through
 * obtainDatabase.
 */
package com.prirevan.gooddriver.camera.db;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.AppDatabase;

public class CameraDatabase extends AppDatabase {
    private static final String FILE_NAME = "camera.db";
    private static final int VERSION_CODE = 1;

    private static volatile CameraDatabase instance;

    private CameraDatabase() {
        super(MainApp.mainApp, FILE_NAME, VERSION_CODE);
    }

    /**
     * Double-checked locking on the volatile field: later calls skip the lock, and two threads
     * racing on the first call still end up sharing one helper.
     */
    static CameraDatabase obtainDatabase() {
        if (instance == null) {
            synchronized (CameraDatabase.class) {
                if (instance == null) {
                    instance = new CameraDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so USER_CAMERA gets the schema
        // returned by getCreateTableSql.
        db.execSQL(CameraTable.create().getCreateTableSql());
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
