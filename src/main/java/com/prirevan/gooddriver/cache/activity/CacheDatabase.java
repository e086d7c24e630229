/*
 * Opens csp_cache.db at schema version 1 as one lazily created shared instance. On first creation
 * it builds the activity and statistics cache tables from their DAOs' create statements.
 */
package com.prirevan.gooddriver.cache.activity;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.AppDatabase;

public class CacheDatabase extends AppDatabase
{
    private CacheDatabase()
    {
        super(MainApp.instance, "csp_cache.db", 1);
    }

    private static volatile CacheDatabase db;

    static CacheDatabase obtainDatabase()
    {
        // The volatile field lets this unlocked check see a fully built instance, and the second
        // check inside the lock stops two threads from each constructing one.
        if (db == null)
            synchronized (CacheDatabase.class)
            {
                if (db == null)
                {
                    db = new CacheDatabase();
                }
            }
        return db;
    }

    @Override
    protected void onCreate(SQLiteDatabase db)
    {
        db.execSQL(ActivityCacheDao.getInstance().getCreateSql());
        db.execSQL(StatisCacheDao.getInstance().getCreateSql());
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
