/*
 * Exposes static capture-photo operations for the rest of the app. Each call obtains the shared
 * CaptureDatabase helper, opens it, and delegates to a new CaptureTable. It closes the helper in
 * finally. No exception leaves these methods: each is printed, logged under this class's tag, and
 * turned into -1 or null. Callers therefore cannot tell a failure from some valid results without
 * checking for those values.
 */
package com.prirevan.gooddriver.capture.db;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.DatabaseHelper;
import com.prirevan.gooddriver.capture.UserPhoto;
import com.prirevan.gooddriver.database.AppDatabase;

import java.util.List;

public class CaptureDatabaseAgent {
    private static DatabaseHelper getHelper() {
        return CaptureDatabase.obtainDatabase();
    }

    private static SQLiteDatabase openReadDatabase() {
        return getHelper().getDatabase();
    }

    private static SQLiteDatabase openWriteDatabase() {
        return getHelper().getWritableDatabase();
    }

    /**
     * Called from every finally block, so each public method opens and releases the database by
     * itself.
     */
    private static void closeDatabase() {
        getHelper().closeDatabase();
    }

    private static void logError(String method, Exception e) {
        AppDatabase.logError("CaptureDatabaseAgent", method, e);
    }

    /**
     * Returns 0 when a photo with the same id was updated in place, insertEntity's result when a
     * new row was added, and -1 on error.
     */
    public static int insertCapture(UserPhoto userPhoto) {
        try {
            return CaptureTable.create().upsertCapture(openWriteDatabase(), userPhoto);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addUserCapture", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    /**
     * The whole list is written in one transaction, so a failure rolls back every row from this
     * call and -1 is returned; on success the count of newly inserted photos is returned.
     */
    public static int addCaptureList(List<UserPhoto> photos) {
        try {
            return CaptureTable.create().upsertCaptureList(openWriteDatabase(), photos);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addList", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Overwrites every stored field of the rows with this photo id; the result is the update's
     * return value, or -1 on error.
     */
    public static int updateCapture(UserPhoto userPhoto) {
        try {
            return CaptureTable.create().updateCapture(openWriteDatabase(), userPhoto);
        } catch (Exception e) {
            e.printStackTrace();
            logError("updateUserCapture", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Writes only the address column, leaving the photo's other stored fields unchanged.
     */
    public static int updateAddress(UserPhoto userPhoto) {
        try {
            return CaptureTable.create().updateAddress(openWriteDatabase(), userPhoto);
        } catch (Exception e) {
            e.printStackTrace();
            logError("updateAddress", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Photos come back newest first by add time; null means the query failed, while an empty list
     * means the vehicle has none.
     */
    public static List<UserPhoto> getLocalListOfVehicle(int vehicleID) {
        try {
            return CaptureTable.create().queryByVehicle(openReadDatabase(), vehicleID);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLocalListOfVehicle", e);
            return null;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Removes every photo row stored for the vehicle id.
     */
    public static int deleteByVehicle(int vehicleID) {
        try {
            return CaptureTable.create().deleteByVehicle(openWriteDatabase(), vehicleID);
        } catch (Exception e) {
            e.printStackTrace();
            logError("delete", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    /**
     * The ids are matched against UC_ID, the photo id, not the local LUC_ID key.
     */
    public static int deleteByIds(int[] capturIds){
        try {
            return CaptureTable.create().deleteByIds(openWriteDatabase(), capturIds);
        } catch (Exception e) {
            e.printStackTrace();
            logError("delete", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    /**
     * -1 is returned both on error and when the count query yields no row; otherwise it is the
     * number of unread photos (LUC_STATE 0) for the vehicle.
     */
    public static int getUnReadCount(int vehicleID) {
        try {
            return CaptureTable.create().countUnread(openReadDatabase(), vehicleID);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getUnReadCount", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Sets LUC_STATE to 1 on every row of the vehicle and returns the update's result, or -1 on
     * error.
     */
    public static int markAllRead(int vehicleID){
        try {
            return CaptureTable.create().markAllRead(openReadDatabase(), vehicleID);
        } catch (Exception e) {
            e.printStackTrace();
            logError("markAllRead", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }
}
