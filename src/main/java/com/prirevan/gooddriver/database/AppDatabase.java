/*
 * Base for the app's SQLite helpers. It stores each database in the app's database directory under
 * the name HashUtil.hash returns for dbName, and it provides one shared error logger.
 */
package com.prirevan.gooddriver.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.DatabaseHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.HashUtil;

public abstract class AppDatabase extends DatabaseHelper {

    public AppDatabase(Context context, String dbName, int newVersion) {
        super(context.getDatabasePath(HashUtil.hash(dbName)).getPath(), newVersion);
    }

    /**
     * The debug line joins msg and the exception message with no separator, while the written line
     * puts spaces between tag, msg and message.
     */
    public static void logError(String tag, String msg, Exception e) {
        LogHelper.d(tag, msg + e.getMessage());
        LogHelper.write(tag + " " + msg + " " + e.getMessage());
    }
}
