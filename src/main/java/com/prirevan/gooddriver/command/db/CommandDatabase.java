/*
 * Opens the command database file at schema version 2 as one lazily built shared instance. A new
 * file gets five command tables from their getCreateSql strings. An upgrade is handed only to the
 * config table, which alters its own layout.
 */
package com.prirevan.gooddriver.command.db;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.check.CheckDatabase;

public class CommandDatabase extends CheckDatabase
{
    private static volatile CommandDatabase instance = null;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock. The second null
     * check inside the lock stops two threads that both saw null from building two instances.
     */
    static CommandDatabase obtainDatabase() {
        if (instance == null) {
            synchronized (CommandDatabase.class) {
                if (instance == null) instance = new CommandDatabase();
            }
        }

        return instance;
    }

    private CommandDatabase()
    {
        super("vehicle_command.db", 2);
    }

    @Override
    protected void onCreate(SQLiteDatabase db)
    {
        db.execSQL(DictCommandCodeTable.getInstance().getCreateSql());
        db.execSQL(DictCommandCodeStateTable.getInstance().getCreateSql());
        db.execSQL(DictDataCommandTable.getInstance().getCreateSql());
        db.execSQL(AddressingCommandTable.getInstance().getCreateSql());
        db.execSQL(ConfigDataCommandTable.getInstance().getCreateSql());
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        ConfigDataCommandTable.getInstance().onVersionChanged(db, oldVersion, newVersion);
    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
