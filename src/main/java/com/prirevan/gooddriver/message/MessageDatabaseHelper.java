/*
 * Lazily creates one shared helper for the file user_message.db at schema version 2. It hands
 * table creation, upgrade and downgrade to MessageTable. obtainDatabase uses double-checked
 * locking on a volatile field, so concurrent first calls still build only one instance.
 */
package com.prirevan.gooddriver.message;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.AppDatabase;

class MessageDatabaseHelper extends AppDatabase
{
    private static volatile MessageDatabaseHelper instance = null;

    private MessageDatabaseHelper()
    {
        // Raising this version makes onUpgrade pass the old and new numbers to
        // MessageTable.onVersionChanged.
        super(MainApp.mainApp, "user_message.db", 2);
    }

    static MessageDatabaseHelper obtainDatabase()
    {
        if (instance == null) {
            synchronized (MessageDatabaseHelper.class) {
                if (instance == null) {
                    instance = new MessageDatabaseHelper();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(SQLiteDatabase db)
    {
        db.execSQL(MessageTable.getInstance().getCreateSql());
    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        MessageTable.getInstance().onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        MessageTable.getInstance().onVersionChanged(db, oldVersion, newVersion);
    }

}
