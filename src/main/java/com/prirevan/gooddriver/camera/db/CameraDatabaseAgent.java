/*
 * Exposes static camera read and write calls for the rest of the app. Each call gets the shared
 * CameraDatabase helper, opens it for reading or writing, and delegates to a fresh CameraTable. It
 * closes the helper in a finally block. Exceptions never escape: they are printed, logged under
 * this class's tag, and turned into -1 or null.
 */
package com.prirevan.gooddriver.camera.db;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.db.DatabaseHelper;
import com.prirevan.gooddriver.database.AppDatabase;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;

import java.util.List;

public class CameraDatabaseAgent {
    private static DatabaseHelper getHelper() {
        return CameraDatabase.obtainDatabase();
    }

    private static SQLiteDatabase openReadDatabase() {
        return getHelper().getDatabase();
    }

    private static SQLiteDatabase openWriteDatabase() {
        return getHelper().getWritableDatabase();
    }

    /**
     * Every public method calls this in finally, so each call opens and closes the database by
     * itself; callers keep no handle between calls.
     */
    private static void closeDatabase() {
        getHelper().closeDatabase();
    }

    private static void logError(String method, Exception e) {
        AppDatabase.logError("CameraDatabaseAgent", method, e);
    }

    /**
     * Returns 1 when a new row was inserted, 0 when an existing row with the same UcId was updated
     * instead, and -1 on any exception.
     */
    public static int addUserCamera(CameraDictItem carema) {
        try {
            return CameraTable.create().insertCamera(openWriteDatabase(), carema);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addUserCamera", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns how many cameras were newly inserted rather than updated, or -1 if any step throws;
     * rows written before the failure are kept.
     */
    public static int addUserCameraList(List<CameraDictItem> cameraList) {
        try {
            return CameraTable.create().insertCameraList(openWriteDatabase(), cameraList);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addUserCameraList", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    /**
     * A null result is ambiguous: it means either no matching row or a failed query, since both
     * paths return null.
     */
    public static CameraDictItem searchUserCamera(ROUTE_CAMERA cameraDatas) {
        try {
            return CameraTable.create().findCamera(openReadDatabase(), cameraDatas);
        } catch (Exception e) {
            e.printStackTrace();
            logError("search", e);
            return null;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns an empty list when the user has no cameras, but null on error, so callers must check
     * for both.
     */
    public static List<CameraDictItem> getUserCameraAllList(int user_id) {
        try {
            return CameraTable.create().queryAllByUser(openReadDatabase(), user_id);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getUserCameraAllList", e);
            return null;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Only rows whose UC_MOD_TYPE is non-zero are returned; null again signals an error.
     */
    public static List<CameraDictItem> getUserCameraList(int user_id) {
        try {
            return CameraTable.create().queryModifiedByUser(openReadDatabase(), user_id);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getUserCameraList", e);
            return null;
        } finally {
            closeDatabase();
        }
    }
}
