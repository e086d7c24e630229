/*
 * Static entry points for reads and writes on the analysis database. Each method fetches the
 * lazily created AnalyzeDatabase and runs one operation from RouteSimpleTable,
 * UserAddressStatTable, UserCommonLineDao or UserLineGridDao. In finally it calls closeDatabase on
 * the helper, which the code names releasing the lock. Failures are printed, logged under the
 * method name, and turned into -1 for counts or null for objects and lists, so callers must check
 * for these values instead of catching exceptions.
 */
package com.prirevan.gooddriver.database.analyze;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.AppDatabase;
import com.prirevan.gooddriver.db.DatabaseHelper;
import com.prirevan.gooddriver.area.schedule.AreaSchedule;
import com.prirevan.gooddriver.area.schedule.TripRecord;
import com.prirevan.gooddriver.calendar2.CommuteLine;
import com.prirevan.gooddriver.calendar2.RouteBase;
import com.prirevan.gooddriver.calendar2.RouteNavigator;

import java.util.Date;
import java.util.List;

/**
 * 路况代理中心，所有对数据库的操作都必须在此处调用加了同步锁
 */
public class AnalyzeDatabaseAgent {

    /**
     * Every call returns the same singleton, so all methods share one helper.
     */
    private static DatabaseHelper getDatabase() {
        return AnalyzeDatabase.obtainDatabase();
    }

    /**
     * Read paths use the helper's getDatabase and write paths its getWritableDatabase; the
     * caller's finally then calls releaseLock for both.
     */
    private static SQLiteDatabase getReadDatabase() {
        return getDatabase().getDatabase();
    }

    private static SQLiteDatabase getWritableDatabase() {
        return getDatabase().getWritableDatabase();
    }


    /**
     * 释放锁
     */
    private static void releaseLock() {
        // Runs even when getting the database threw, because it sits in each caller's finally
        // block.
        getDatabase().closeDatabase();
    }

    private static void logError(String methodName, Exception e) {
        AppDatabase.logError("AnalyzeDatabaseAgent", methodName, e);
    }

    /**
     * Returns the user's highest R_ID, 0 when the user has no routes, and -1 on error.
     */
    public static long getLastRouteId(int user_id) {
        try {
            return RouteSimpleTable.getInstance().getLastRouteId(getReadDatabase(), user_id);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLastRouteId", e);
            return -1;
        } finally {
            releaseLock();
        }
    }

    public static int addRouteList(List<TripRecord> routeList, boolean rm_repair) {
        // Null or empty input returns -1 before the try, so no database is opened and releaseLock
        // is not called.
        if (routeList == null || routeList.isEmpty()) {
            return -1;
        }
        try {
            // Returns how many trips were inserted; with rm_repair, trips that updated an existing
            // row near the same start time are not counted.
            return RouteSimpleTable.getInstance().addRoutes(getWritableDatabase(), routeList, rm_repair);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addRouteList", e);
            return -1;
        } finally {
            releaseLock();
        }
    }

    public static List<TripRecord> getRouteList(int user_id, long start_id) {
        try {
            // start_id is passed as the end-time bound, so only routes whose R_END_TIME is below
            // it are returned.
            return RouteSimpleTable.getInstance().queryRoutes(getReadDatabase(), user_id, start_id);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getRouteList", e);
            return null;
        } finally {
            releaseLock();
        }
    }

    public static int deleteAllStat(int user_id) {
        try {
            // Removes every address row of this user; the returned count comes from the table's
            // delete.
            return UserAddressStatTable.getInstance().delete(getWritableDatabase(), "U_ID=?", new String[]{String.valueOf(user_id)});
        } catch (Exception e) {
            e.printStackTrace();
            logError("deleteAllStat", e);
            return -1;
        } finally {
            releaseLock();
        }
    }

    public static Date getLastUpdateTime(int user_id) {
        try {
            // Null on error as well as when no time is recorded.
            return UserAddressStatTable.getInstance().queryLastUpdateTime(getReadDatabase(), user_id);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLastUpdateTime", e);
            return null;
        } finally {
            releaseLock();
        }
    }

    public static int addAddressStatList(List<AreaSchedule> stats) {
        if (stats == null || stats.isEmpty()) {
            return -1;
        }
        try {
            // Returns the size of stats on success, with all rows written in one transaction.
            return UserAddressStatTable.getInstance().addStats(getWritableDatabase(), stats);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addAddressStatList", e);
            return -1;
        } finally {
            releaseLock();
        }
    }

    public static List<AreaSchedule> getAddressStatList(int user_id) {
        try {
            return UserAddressStatTable.getInstance().queryStats(getReadDatabase(), "U_ID=?", new String[]{String.valueOf(user_id)});
        } catch (Exception e) {
            e.printStackTrace();
            logError("getAddressStatList", e);
            return null;
        } finally {
            releaseLock();
        }
    }

    public static AreaSchedule getHome(int user_id) {
        try {
            // Home is the row with UAS_SOCIAL_FLAG 10.
            return UserAddressStatTable.getInstance().queryHomeStat(getReadDatabase(), user_id);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getHome", e);
            return null;
        } finally {
            releaseLock();
        }
    }

    public static AreaSchedule getCompany(int user_id) {
        try {
            // Company is a row with flag 20 or 21, preferring 21.
            return UserAddressStatTable.getInstance().queryCompanyStat(getReadDatabase(), user_id);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getCompany", e);
            return null;
        } finally {
            releaseLock();
        }
    }

    public static int addLine(CommuteLine line) {
        try {
            // Returns saveWithGrid's result, or -1 on error.
            return UserCommonLineDao.create().saveWithGrid(getWritableDatabase(), line);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addLine", e);
            return -1;
        } finally {
            releaseLock();
        }
    }

    public static int deleteAllLine(int user_id) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            // Only the line-table count is returned; grid rows for the same user are then deleted
            // on the same handle and their count is dropped.
            int result = UserCommonLineDao.create().delete(database, "U_ID=?", new String[]{String.valueOf(user_id)});
            UserLineGridDao.create().delete(database, "U_ID=?", new String[]{String.valueOf(user_id)});

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            logError("deleteAllLine", e);
            return -1;
        } finally {
            releaseLock();
        }
    }

    public static List<RouteBase> getAllGroups(int user_id) {
        try {
            return UserCommonLineDao.create().findAllByUser(getReadDatabase(), user_id);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getAllGroups", e);
            return null;
        } finally {
            releaseLock();
        }
    }

    public static List<RouteNavigator> getGroupLines(int user_id, int group_id) {
        try {
            SQLiteDatabase database = getReadDatabase();
            // Lines and their grid points are read on one handle before releaseLock, so each
            // returned line already has its route points set.
            List<RouteNavigator> lines = UserCommonLineDao.create().findOwnByPair(database, user_id, group_id);

            UserLineGridDao gridDao = UserLineGridDao.create();
            for (RouteNavigator line : lines) {
                // One grid query per line, keyed by its line id.
                line.setRoutePoints(gridDao.findPointsByLine(database, line.getLineId()));
            }
            return lines;
        } catch (Exception e) {
            e.printStackTrace();
            logError("getGroupLines", e);
            return null;
        } finally {
            releaseLock();
        }
    }

    public static List<RouteNavigator> getCacheLines(int user_id, int location_x, int location_y) {
        try {
            // location_x and location_y are passed unchanged to findNearby.
            return UserCommonLineDao.create().findNearby(getReadDatabase(), user_id, location_x, location_y);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getCacheLines", e);
            return null;
        } finally {
            releaseLock();
        }
    }

    public static Date getLastLineUpdateTime(int user_id) {
        try {
            // Reads the line table's last update time, or null on error.
            return UserCommonLineDao.create().getLastUpdateTime(getReadDatabase(), user_id);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLastLineUpdateTime", e);
            return null;
        } finally {
            releaseLock();
        }
    }
}
