/*
 * Opens an existing camera dictionary database at the file's absolute path with schema version 1.
 * The three lifecycle hooks are empty, so the file is used as it stands: no tables are created and
 * a version change alters nothing.
 */
package com.prirevan.gooddriver.camera.dict.db;

import com.prirevan.gooddriver.db.DatabaseHelper;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class CameraDbHelper extends DatabaseHelper {
    public CameraDbHelper(File databaseFile) {
        super(databaseFile.getAbsolutePath(), 1);
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
