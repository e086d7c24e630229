/*
 * Opens Csp_main.db at schema version 1 as one lazily created shared instance, using
 * double-checked locking on a volatile field. On first creation it builds six tables from each
 * DAO's create statement: member, ticket, notice, card integral, card message and service record.
 */
package com.prirevan.gooddriver.cache.main;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.AppDatabase;

public class CspMainDatabase extends AppDatabase
{
    private CspMainDatabase()
    {
        super(MainApp.instance, "Csp_main.db", 1);
    }

    private static volatile CspMainDatabase db;

    static CspMainDatabase obtainDatabase()
    {
        // The outer check skips the lock once the instance exists; the inner one stops two racing
        // threads from each building one.
        if (db == null)
            synchronized (CspMainDatabase.class)
            {
                if (db == null)
                {
                    db = new CspMainDatabase();
                }
            }
        return db;
    }

    @Override
    protected void onCreate(SQLiteDatabase db)
    {
        db.execSQL(ServiceMemberDao.getInstance().getCreateSql());
        db.execSQL(ServiceTicketDao.create().getCreateTableSql());
        db.execSQL(ServiceNoticeDao.create().getCreateTableSql());
        db.execSQL(CardIntegralDao.getInstance().getCreateSql());
        db.execSQL(ServiceCardMessageDao.create().getCreateTableSql());
        db.execSQL(ServiceRecordDao.create().getCreateTableSql());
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
