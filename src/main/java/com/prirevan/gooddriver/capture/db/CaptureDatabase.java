/*
 * Supplies the lazily created, shared SQLite helper for the photo-capture database file, now at
 * schema version 2. A new install gets the full table from CaptureTable's CREATE statement. An
 * existing install is brought up to date by CaptureTable.onVersionChanged.
 */
package com.prirevan.gooddriver.capture.db;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.check.CheckDatabase;

/**
 * Extends CheckDatabase rather than AppDatabase, so the constructor passes only the file name and
 * version.
 */
class CaptureDatabase extends CheckDatabase{
    private static final String FILE_NAME = "user_capture.db";
    private static final int VERSION_CODE = 2;

    private static volatile CaptureDatabase instance;

    static CaptureDatabase obtainDatabase() {
        if (instance == null) {
            synchronized (CaptureDatabase.class) {
                if (instance == null)
                    instance = new CaptureDatabase();
            }
        }
        return instance;
    }

    private CaptureDatabase() {
        super(FILE_NAME, VERSION_CODE);
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Moving from version 1 to 2 relies on this delegation to add the UC_GROUP_ID column to an
        // existing table.
        CaptureTable.create().onVersionChanged(db, oldVersion, newVersion);
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        // Fresh installs already get UC_GROUP_ID from the CREATE statement, so the version-1
        // upgrade step never runs for them.
        db.execSQL(CaptureTable.create().getCreateTableSql());
    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
