/*
 * Static entry points for the clear-history store. Each public method gets the shared
 * ClearDatabase helper and passes a writable database, or for reads the helper's getDatabase
 * result, to one ClearHistoryDao call. It then closes the database in a finally block whatever the
 * outcome. Failures are printed and logged under the DeepCheckClearDatabaseAgent tag with the
 * method name, then turned into a sentinel: -1 for int results and null for the list. Callers
 * check for these values instead of catching exceptions.
 */
package com.prirevan.gooddriver.check.clear;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.AppDatabase;
import com.prirevan.gooddriver.db.DatabaseHelper;
import com.prirevan.gooddriver.f.drivesetting.CheckRecord;

import java.util.List;

public class ClearHistoryAgent {

    public static int addHistory(CheckRecord record) {
        try {
            return ClearHistoryDao.getInstance().insertHistory(getWritableDatabase(), record);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addClear", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * Returns the number of records newly inserted, not the number processed: records whose check
     * id is already stored are updated in place and not counted. The records passed in also get
     * their local ids set.
     */
    public static int addHistories(List<CheckRecord> records) {
        try {
            return ClearHistoryDao.getInstance().insertHistories(getWritableDatabase(), records);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addHistoryList", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    public static int deleteUploadHistory(int vehicleId) {
        try {
            return ClearHistoryDao.getInstance().deleteByVehicle(getWritableDatabase(), vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("deleteUploadHistory", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    public static int updateHistory(CheckRecord record) {
        try {
            return ClearHistoryDao.getInstance().updateHistory(getWritableDatabase(), record);
        } catch (Exception e) {
            e.printStackTrace();
            logError("updateHistory", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * Returns null, not an empty list, when the read throws; an empty list means the vehicle has
     * no rows.
     */
    public static List<CheckRecord> getHistoryList(int vehicleId) {
        try {
            return ClearHistoryDao.getInstance().getHistoryList(getReadableDatabase(), vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getHistoryList", e);
        } finally {
            closeDatabase();
        }
        return null;
    }


    private static DatabaseHelper getHelper() {
        return ClearDatabase.obtainDatabase();
    }

    private static SQLiteDatabase getWritableDatabase() {
        return getHelper().getWritableDatabase();
    }

    private static SQLiteDatabase getReadableDatabase() {
        return getHelper().getDatabase();
    }

    /**
     * Runs in every public method's finally block, so each operation is followed by a close call
     * even when the DAO or the open throws.
     */
    private static void closeDatabase() {
        getHelper().closeDatabase();
    }

    private static void logError(String methodName, Exception ex) {
        AppDatabase.logError("DeepCheckClearDatabaseAgent", methodName, ex);
    }

}
