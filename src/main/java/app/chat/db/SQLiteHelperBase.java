/*
 * Places each chat database file in the app's database directory under a hashed file name and
 * sends error logging to Android's Log.e.
 */
package app.chat.db;

import android.content.Context;
import android.util.Log;

import com.prirevan.gooddriver.db.DatabaseHelper;
import com.prirevan.gooddriver.util.HashUtil;

abstract class SQLiteHelperBase extends DatabaseHelper {

    SQLiteHelperBase(Context context, String databaseName, int databaseVersion) {
        super(context.getDatabasePath(HashUtil.hash(databaseName)).getPath(), databaseVersion);
    }


    static void logError(String tag, String message, Exception ex) {
        Log.e(tag, message, ex);
    }
}
