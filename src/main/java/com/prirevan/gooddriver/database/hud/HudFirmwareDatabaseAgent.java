/*
 * Static entry point for storing HUD firmware update state and history. Each public method gets
 * the shared HudFirmwareDatabase and runs one DAO call. Any Exception is logged and turned into a
 * -1 or null result, so callers get a value rather than an exception. The database is closed in
 * finally whatever the outcome.
 */
package com.prirevan.gooddriver.database.hud;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.AppDatabase;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareUpdateHistory;
import com.prirevan.gooddriver.db.DatabaseHelper;

public class HudFirmwareDatabaseAgent {
    /**
     * Returns what the DAO's delete reports for the four-part key, or -1 on failure.
     */
    public static int deleteHudUpdateInfo(int uId, int uvId, int pId, String dictMark) {
        try {
            return HudUpdateInfoDao.getInstance().deleteByKey(getWritableDatabase(), uId, uvId, pId, dictMark);
        } catch (Exception e) {
            e.printStackTrace();
            logError("deleteHudUpdateInfo", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Copies the key fields out of the history and stores its full JSON as infoJson. Returns 0
     * when an existing row with the same user, UV_ID and mark code was updated, the new local id
     * when a row was inserted, or -1 on failure.
     */
    public static int addUpdateHistory(FirmwareUpdateHistory info) {
        try {
            HudUpdateHistory hudInfo = new HudUpdateHistory();
            hudInfo.setUfhuhId(info.getId());
            hudInfo.setUId(info.getUserId());
            hudInfo.setUvId(info.getUV_ID());
            hudInfo.setDictMark(info.getMarkCode());
            hudInfo.setInfoJson(info.toJson());

            return HudUpdateHistoryDao.getInstance().addOrUpdate(getWritableDatabase(), hudInfo);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addOrUpdateHudUpdateInfo", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    public static int addOrUpdateHudUpdateInfo(HudUpdateInfo info) {
        try {
            return HudUpdateInfoDao.getInstance().addOrUpdate(getWritableDatabase(), info);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addOrUpdateHudUpdateInfo", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    private static DatabaseHelper getHelper() {
        return HudFirmwareDatabase.obtainDatabase();
    }

    /**
     * Reads the row for the key and rebuilds a FirmwareUpdateHistory from its infoJson. Returns
     * null when no row matches or any step fails.
     */
    public static FirmwareUpdateHistory getUpdateHistory(int uId, int v_Id, String dictMark) {
        try {
            HudUpdateHistory info = HudUpdateHistoryDao.getInstance().findByKey(getReadableDatabase(), uId, v_Id, dictMark);
            return info == null ? null : JsonModel.parseObject(info.getInfoJson(), FirmwareUpdateHistory.class);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getHudUpdateInfo", e);
            return null;
        } finally {
            closeDatabase();
        }
    }

    private static void logError(String method, Exception e) {
        AppDatabase.logError("HudFirmwareDatabaseAgent", method, e);
    }

    private static SQLiteDatabase getReadableDatabase() {
        return getHelper().getDatabase();
    }

    /**
     * Null both when no row matches and when the lookup fails.
     */
    public static HudUpdateInfo getHudUpdateInfo(int uId, int uvId, int pId, String dictMark) {
        try {
            return HudUpdateInfoDao.getInstance().findByKey(getReadableDatabase(), uId, uvId, pId, dictMark);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getHudUpdateInfo", e);
            return null;
        } finally {
            closeDatabase();
        }
    }

    private static void closeDatabase() {
        getHelper().closeDatabase();
    }

    private static SQLiteDatabase getWritableDatabase() {
        return getHelper().getWritableDatabase();
    }

    // The names below are the ones the firmware screens and tasks call; each is the same
    // operation as the one it returns.
}
