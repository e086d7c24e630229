/*
 * Gives the package's tables static access to the shared CommandDatabase. Every helper fetches
 * that singleton and delegates to it, so read, write and close calls all act on the same holder.
 */
package com.prirevan.gooddriver.command.db;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.AppDatabase;

class CommandDatabaseAgent
{
    static AppDatabase getHelper()
    {
        return CommandDatabase.obtainDatabase();
    }

    static void logError(String methodName, Exception ex)
    {
        AppDatabase.logError("CommandDatabaseAgent", methodName, ex);
    }

    static SQLiteDatabase getReadableDatabase()
    {
        return getHelper().getDatabase();
    }

    static void close()
    {
        getHelper().closeDatabase();
    }

    static SQLiteDatabase getWritableDatabase()
    {
        return getHelper().getWritableDatabase();
    }
}
