/*
 * Static helpers that send every trouble-cache database access through the helper returned by
 * RouteTroubleDbHelper.obtainDatabase. Subclasses open a readable or writable handle, do their
 * work, then call closeDatabase in a finally block.
 */
package com.prirevan.gooddriver.cache.trouble;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.AppDatabase;
import com.prirevan.gooddriver.db.DatabaseHelper;

class BaseTroubleDatabaseAgent
{
    // 打开读取数据库
    static SQLiteDatabase getReadableDatabase()
    {
        return getHelper().getDatabase();
    }

    /**
     * Logs the failure under this class's tag, together with the method name the caller passes in.
     */
    static void logError( String methodName, Exception ex )
    {
        AppDatabase.logError( "BaseTroubleDatabaseAgent", methodName, ex );
    }

    // 关闭数据库
    static void closeDatabase()
    {
        getHelper().closeDatabase();
    }

    // 打开可写数据库
    static SQLiteDatabase getWritableDatabase()
    {
        return getHelper().getWritableDatabase();
    }

    // 获取数据库管理类
    private static DatabaseHelper getHelper()
    {
        return RouteTroubleDbHelper.obtainDatabase();
    }
}
