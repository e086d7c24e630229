/*
 * Singleton SQLite helper for "user_member.db" at schema version 1, built lazily with
 * double-checked locking on the application instance. When the file is first created it makes the
 * USER_MEMBER table from the DAO's SQL; upgrade and downgrade change nothing.
 */
package com.prirevan.gooddriver.userdb;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.AppDatabase;

class UserDatabase extends AppDatabase
{
    private static volatile UserDatabase instance;

    private UserDatabase()
    {
        super(MainApp.instance, "user_member.db", 1);
    }

    static UserDatabase obtainDatabase()
    {
        if (instance == null)
            synchronized (UserDatabase.class)
            {
                if (instance == null)
                    instance = new UserDatabase();
            }
        return instance;
    }

    @Override
    protected void onCreate(SQLiteDatabase db)
    {
        db.execSQL(UserMemberDao.getInstance().getCreateTableSql());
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
