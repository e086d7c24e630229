/*
 * Runs each cache save and read against the user_common database, using the user id that
 * UserHelper reports at call time, so stored data follows that id. Each call gets the database,
 * runs one UserCommonDao operation and closes it in finally. Any exception is printed, logged and
 * swallowed.
 */
package com.prirevan.gooddriver.cache.user;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.AppDatabase;
import com.prirevan.gooddriver.db.DatabaseHelper;
import com.prirevan.gooddriver.session.UserHelper;

class UserDataAgent {
    private static int saveRecord(int userId, int uvId, String type, String json) {
        // Stays -1 when the DAO call throws.
        int state = -1;
        try {
            state = UserCommonDao.create().insertIfAbsent(getWritableDb(), userId, uvId, type, json);
        } catch (Exception e) {
            e.printStackTrace();
            logError("updateOrInsertData", e);
        } finally {
            // Runs after both success and failure, so every save closes what getWritableDb opened.
            closeDb();
        }
        return state;
    }

    static int saveData(int uvId, String type, String json) {
        return saveRecord(UserHelper.getUserId(), uvId, type, json);
    }

    private static DatabaseHelper getHelper() {
        return UserCommonDatabase.obtainDatabase();
    }

    private static String queryRecord(int userId, int uvId, String type) {
        // A read error returns null, the same result as a missing row or a row with null JSON.
        String result = null;
        try {
            result = UserCommonDao.create().getJson(getReadableDb(), userId, uvId, type);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getData", e);
        } finally {
            closeDb();
        }
        return result;
    }

    static String getData(int uvId, String type) {
        return queryRecord(UserHelper.getUserId(), uvId, type);
    }

    private static void logError(String tag, Exception e) {
        AppDatabase.logError("UserCommonDatabaseAgent", tag, e);
    }

    private static SQLiteDatabase getReadableDb() {
        return getHelper().getDatabase();
    }

    private static void closeDb() {
        getHelper().closeDatabase();
    }

    private static SQLiteDatabase getWritableDb() {
        return getHelper().getWritableDatabase();
    }
}
