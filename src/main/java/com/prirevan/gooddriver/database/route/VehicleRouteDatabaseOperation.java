/*
 * Stores, reads and deletes driving routes in the local ROUTE table, where each row has a local
 * LR_ID and a remote R_ID. Writers turn a ROUTE bean into ContentValues with toContentValues, and
 * readers rebuild it with cursorToRoute from the fixed column order of getRouteColumns, attaching
 * the compressed line through RouteResultDatabaseOperation. Most public methods wrap their work in
 * VehicleDatabaseUtil.resetDatabase, open their own database, close cursor and database and call
 * releaseDatabase in finally, and return -1 or null when an exception is caught. Deleting a route
 * can also clear its per-route driving tables, and getZipFile packs a header line, those tables'
 * rows and an end line into one zip entry.
 */
package com.prirevan.gooddriver.database.route;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.database.driving.DrivingCameraDatabaseOperation;
import com.prirevan.gooddriver.database.driving.DrivingCanDatabaseOperation;
import com.prirevan.gooddriver.database.driving.DrivingDeviceSensorDatabaseOperation;
import com.prirevan.gooddriver.database.driving.DrivingGpsDatabase;
import com.prirevan.gooddriver.database.driving.DrivingObdDatabase;
import com.prirevan.gooddriver.database.driving.DrivingPhoneDatabase;
import com.prirevan.gooddriver.database.driving.DrivingSmsDatabase;
import com.prirevan.gooddriver.database.driving.DrivingTireDatabase;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ANALYZE_RESULT;
import com.prirevan.gooddriver.model.bean.ROUTE_SCORE;
import com.prirevan.gooddriver.model.bean.ROUTE_TAG;
import com.prirevan.gooddriver.model.bean.SMART_ORANGE_DATA;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.module.phone.wifi.WifiHelper;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.NoOpLogger;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.util.CrashHandler;
import com.prirevan.gooddriver.util.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 行程信息
 * 
 */
public class VehicleRouteDatabaseOperation extends RouteDatabaseOperation
{
    /**
     * Every query, update and delete in this class targets this one table; per-route driving data
     * in the other tables is reached through the route's LR_ID.
     */
    private final static String TABLE_NAME = "ROUTE";

    /**
     * Prefix for every LogHelper.write message, followed by the method name and the caught
     * exception.
     */
    private final static String LOG_TAG = "VehicleRouteDatabaseOperation";

    /** 添加或修改行程信息 **/
    public static int addUploadRoute(final ROUTE route)
    {
        // Returns the new LR_ID when a row was inserted, 0 when a row with the same R_ID already
        // existed and was updated, or -1 when the write threw.
        int rowId = -1;

        // The same wrapping recurs in each public method: resetDatabase before opening, and
        // closeDatabase then releaseDatabase in finally, so the closing pair runs even when the
        // write throws.
        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            db = VehicleDatabaseUtil.getWritableDatabase2();

            // insertOrUpdateRoute also writes the local id back into the bean with setLR_ID, so
            // the caller can read route.getLR_ID() after this returns.
            rowId = insertOrUpdateRoute(db, route);
        } catch (Exception e)
        {
            LogHelper.write(LOG_TAG + " addUploadRoute " + e);
            e.printStackTrace();
        } finally
        {
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return rowId;
    }

    /**
     * Rewrites an existing row, matched by LR_ID rather than R_ID, with the bean's fields; returns
     * the count of rows updated (0 when no row has that LR_ID) or -1 on failure. With
     * deleteRouteEx the route's per-route driving data is deleted in the same session, but the
     * ROUTE row itself is kept.
     */
    public static int updateRouteAfterUpload(final ROUTE route, boolean deleteRouteEx)
    {
        NoOpLogger.log("后视镜版一直不删除行程，会导致存储占用变大");

        int rowId = -1;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            db = VehicleDatabaseUtil.getWritableDatabase2();

            // The compressed line is saved only when the bean carries one; a bean without R_LINE
            // leaves any stored line as it was.
            if (route.getR_LINE() != null)
                RouteResultDatabaseOperation.saveCompressedRoute(db, route);

            // removeUnchangedTimeFields(cv, false) below strips both R_START_TIME and R_END_TIME,
            // so the stored start and end times survive this update even when the bean's differ.
            ContentValues cv = toContentValues(route);

            // 上传行程后，不更新起止时间
            removeUnchangedTimeFields(cv, false);

            // db.update returns a row count, not an id, so success here is the number of rows with
            // this LR_ID rather than the id that addUploadRoute returns.
            rowId = db.update(TABLE_NAME, cv, "LR_ID=?", new String[] { "" + route.getLR_ID() });

            // The related deletes run after the ROUTE update on the same handle; if one of them
            // throws, the catch returns -1 even though the ROUTE row was already rewritten.
            if (deleteRouteEx)
            {
                deleteRouteRelatedData(db, route.getLR_ID());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " updateRouteAfterUpload " + e);
            rowId = -1;
        } finally
        {
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return rowId;
    }

    /** 添加或修改行程信息 **/
    public static int addUploadRouteList(final List<ROUTE> routeList)
    {
        // Counts only routes whose write returned a positive value, that is new inserts; routes
        // already present by R_ID return 0 and are not counted. Example: three routes, two new and
        // one existing, give 2. An empty list gives 0; a null list or any exception stops the loop
        // and gives -1.
        int rowIdBiggerThanZero = 0;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            db = VehicleDatabaseUtil.getWritableDatabase2();

            int rowId;
            for (ROUTE route : routeList)
            {
                // Every route is marked LR_UPLOAD=1 on the caller's bean before it is written,
                // which keeps these rows out of the LR_UPLOAD=0 queries such as getLocalRouteList
                // and getLastLocalRoute.
                route.setLR_UPLOAD(1);
                rowId = insertOrUpdateRoute(db, route);
                if (rowId > 0)
                    rowIdBiggerThanZero += 1;
            }
        } catch (Exception e)
        {
            LogHelper.write(LOG_TAG + " addUploadRouteList " + e);
            e.printStackTrace();
            rowIdBiggerThanZero = -1;
        } finally
        {
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return rowIdBiggerThanZero;
    }

    /**
     * 插入或更新行程
     * 
     * @return 0:已存在，已更新 其他:新插入的LR_ID
     */
    private static int insertOrUpdateRoute(SQLiteDatabase db, final ROUTE route)
    {
        // Runs before the lookup, so the line is stored on the same handle whether this ends in an
        // insert or an update.
        if (route.getR_LINE() != null)
            RouteResultDatabaseOperation.saveCompressedRoute(db, route);

        int rowId = -1;

        Cursor cursor = null;
        try
        {
            // Looks up an existing row by the remote id R_ID, reading its LR_ID and stored end
            // time; only the first matching row is used.
            cursor = db.query(TABLE_NAME, new String[] { "LR_ID", "R_END_TIME" }, "R_ID=?", new String[] { "" + route.getR_ID() }, null, null, null);
            final ContentValues cv = toContentValues(route);

            if (cursor.moveToNext())
            {// 存在
                // 0 tells callers the row already existed; addUploadRouteList relies on it to
                // count inserts only.
                rowId = 0;
                route.setLR_ID(cursor.getInt(0));

                // 当前行程结束时间与本地行程结束时间相差>=5秒，则更新
                boolean isUpdateTime = Math.abs(cursor.getLong(1) - (route.getR_END_TIME() == null ? 0 : route.getR_END_TIME().getTime())) >= 5 * 1000;

                // Example: a stored end time of 1,000,000 ms and a bean end time of 1,004,000 ms
                // differ by 4,000, so isUpdateTime is false and R_END_TIME is dropped from cv;
                // 1,006,000 differs by 6,000, keeps it and overwrites the stored value. A null
                // bean end time counts as 0, and R_START_TIME is removed in either case.
                removeUnchangedTimeFields(cv, isUpdateTime);

                // The update matches by R_ID, so every row sharing that R_ID is rewritten, while
                // only the first row's LR_ID went into the bean.
                db.update(TABLE_NAME, cv, "R_ID=?", new String[] { "" + route.getR_ID() });
            } else
            {
                // insertOrThrow returns the new row id as a long; it is cast to int and becomes
                // both the return value and the bean's LR_ID. A failed insert throws instead of
                // returning -1.
                rowId = (int) db.insertOrThrow(TABLE_NAME, null, cv);
                route.setLR_ID(rowId);
            }
        } finally
        {
            // No catch here: query, update or insert errors propagate to the calling method, which
            // logs them and returns -1, while the cursor is closed either way.
            VehicleDatabaseUtil.closeCursor(cursor);
        }

        return rowId;
    }

    /** 获取未上传的行程数量 **/
    public static int getLocalRouteCount(boolean distanceConstraint)
    {
        // Counts the current user's rows with LR_UPLOAD=0 and LR_TYPE 0 or 2; with
        // distanceConstraint only rows with R_MILEAGE greater than 1 count. Returns 0 when none
        // match and -1 on failure.
        int count = 0;

        Cursor cursor = null;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            db = VehicleDatabaseUtil.getReadableDatabase2();

            // The user comes from UserHelper at call time rather than from an argument, so the
            // count follows whoever is logged in.
            int u_id = UserHelper.getUserId();
            if (distanceConstraint)
            {
                // Selection arguments bind in order: U_ID, LR_UPLOAD=0, LR_TYPE 0, LR_TYPE 2, then
                // R_MILEAGE>1.
                cursor = db.query(TABLE_NAME,
                        new String[] { "COUNT(*)" },
                        "U_ID=? and LR_UPLOAD=? and (LR_TYPE=? or LR_TYPE=?) and R_MILEAGE>?",
                        new String[] { "" + u_id, "0", "0", "2", "1" },
                        null, null, null);
            } else
            {
                cursor = db.query(TABLE_NAME,
                        new String[] { "COUNT(*)" },
                        "U_ID=? and LR_UPLOAD=? and (LR_TYPE=? or LR_TYPE=?)", new String[] { "" + u_id, "0", "0", "2" },
                        null, null, null);
            }

            // COUNT(*) yields a single row even when nothing matches, so a successful query always
            // reaches getInt here.
            if (cursor.moveToNext())
            {
                count = cursor.getInt(0);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getLocalRouteCount " + e);
            count = -1;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return count;
    }

    /** 获取指定时间之前开始的、本地有OBD数据的最后一条行程 **/
    public static ROUTE getLastHasLocalDataRoute(int uv_id, long date)
    {
        // Returns the newest route of vehicle uv_id with LR_TYPE 0 or 2 whose R_START_TIME, in
        // epoch milliseconds as toContentValues stores it, is at or before date; the user is not
        // part of the filter. A route with LR_UPLOAD=1 is returned only if it still has OBD rows,
        // any other LR_UPLOAD value is returned as is, and null means no match or a failure.
        ROUTE route = null;

        Cursor cursor = null;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            db = VehicleDatabaseUtil.getReadableDatabase2();

            // Ordering by R_START_TIME desc with limit "0,1" (offset 0, one row) fetches only the
            // newest candidate, so an older route is never tried when the newest fails the OBD
            // check.
            cursor = db.query(TABLE_NAME, getRouteColumns(), "UV_ID=? and (LR_TYPE=? or LR_TYPE=?) and R_START_TIME<=?", new String[] { "" + uv_id, "0", "2", "" + date }, null, null, "R_START_TIME desc", "0,1");
            // The loop body runs at most once because every path ends in break; it acts as an if
            // on the single row.
            while (cursor.moveToNext())
            {
                route = cursorToRoute(cursor);

                // 已上传的行程
                if (route.getLR_UPLOAD() == 1)
                {
                    // 检查有无OBD数据
                    if (DrivingObdDatabase.countObdData(db, route.getLR_ID()) <= 0)
                    {
                        // The returned bean carries no R_LINE, unlike the other single-route
                        // getters, which attach it.
                        route = null;
                        break;
                    }
                }

                break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getLastHasLocalDataRoute " + e);
            route = null;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return route;
    }

    /** 获取本地最后一条未上传的行程 **/
    public static ROUTE getLastLocalRoute(int uv_id)
    {
        // Returns the newest route of vehicle uv_id with LR_UPLOAD=0 and LR_TYPE 0 or 2, with its
        // compressed line attached; null when none matches or on failure. The user is not part of
        // the filter.
        ROUTE route = null;

        Cursor cursor = null;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            db = VehicleDatabaseUtil.getReadableDatabase2();

            cursor = db.query(TABLE_NAME, getRouteColumns(), "UV_ID=? and (LR_TYPE=? or LR_TYPE=?) and LR_UPLOAD=?", new String[] { "" + uv_id, "0", "2", "0" }, null, null, "R_START_TIME desc", "0,1");
            while (cursor.moveToNext())
            {
                route = cursorToRoute(cursor);

                // 获取对应的行程内容
                route.setR_LINE(RouteResultDatabaseOperation.getCompressedRoute(db, route.getR_ID()));

                break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getLastLocalRoute " + e);
            route = null;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return route;
    }

    /**
     * Returns the newest route of the current user and vehicle uvId with LR_TYPE 0 or 2 and
     * LR_UPLOAD of 0 or more, so both uploaded and not-uploaded rows qualify while negative
     * LR_UPLOAD values are skipped; its compressed line is attached.
     */
    public static ROUTE getLastRoute(int uvId)
    {
        ROUTE route = null;

        Cursor cursor = null;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            // The user id is read inside the try, so any exception from UserHelper also ends in a
            // null result.
            int userId = UserHelper.getUserId();
            db = VehicleDatabaseUtil.getReadableDatabase2();

            cursor = db.query(TABLE_NAME, getRouteColumns(), "U_ID=? and UV_ID=? and (LR_TYPE=? or LR_TYPE=?) and LR_UPLOAD>=0", new String[] { "" + userId, "" + uvId, "0", "2" }, null, null, "R_START_TIME desc", "0,1");
            while (cursor.moveToNext())
            {
                route = cursorToRoute(cursor);

                // 获取对应的行程内容
                route.setR_LINE(RouteResultDatabaseOperation.getCompressedRoute(db, route.getR_ID()));

                break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getLastRoute " + e);
            route = null;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return route;
    }

    /** 获取指定的行程缓存记录 **/
    public static ROUTE getRouteByRId(long rId)
    {
        // Matches by the remote id R_ID and returns the first matching row with its line, or null;
        // getRouteById below matches the local LR_ID instead.
        ROUTE route = null;

        Cursor cursor = null;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            db = VehicleDatabaseUtil.getReadableDatabase2();

            cursor = db.query(TABLE_NAME, getRouteColumns(), "R_ID=?", new String[] { "" + rId }, null, null, null);
            while (cursor.moveToNext())
            {
                route = cursorToRoute(cursor);

                // 获取对应的行程内容
                route.setR_LINE(RouteResultDatabaseOperation.getCompressedRoute(db, route.getR_ID()));

                break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getRouteByRId " + e);
            route = null;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return route;
    }

    /** 获取指定的行程缓存记录 **/
    public static ROUTE getRouteById(long lrId)
    {
        // Matches by the local LR_ID; the compressed line is still fetched by the row's R_ID,
        // because getCompressedRoute is called with R_ID in every getter here.
        ROUTE route = null;

        Cursor cursor = null;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            db = VehicleDatabaseUtil.getReadableDatabase2();

            cursor = db.query(TABLE_NAME, getRouteColumns(), "LR_ID=?", new String[] { "" + lrId }, null, null, null);
            while (cursor.moveToNext())
            {
                route = cursorToRoute(cursor);

                // 获取对应的行程内容
                route.setR_LINE(RouteResultDatabaseOperation.getCompressedRoute(db, route.getR_ID()));

                break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getRouteById " + e);
            route = null;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return route;
    }

    /**
     * Maps the cursor's current row to a ROUTE by column position, so the cursor must come from a
     * query projected with getRouteColumns; indexes 0 to 41 follow that array exactly, and
     * reordering or inserting a column there shifts every read below. It does not move the cursor.
     */
    private static ROUTE cursorToRoute(Cursor cursor)
    {
        ROUTE route;
        route = new ROUTE();
        route.setLR_ID(cursor.getInt(0));
        route.setR_ID(cursor.getLong(1));
        route.setU_ID(cursor.getInt(2));
        route.setUV_ID(cursor.getInt(3));
        route.setR_FUEL(cursor.getFloat(4));
        route.setR_MILEAGE(cursor.getInt(5));
        route.setR_COST(cursor.getFloat(6));
        route.setR_AVG_FUEL_CONSUMPTION_KM(cursor.getFloat(7));
        route.setR_AVG_FUEL_CONSUMPTION_H(cursor.getFloat(8));
        route.setR_AVG_FUEL_KM_NOTSTOP(cursor.getFloat(9));
        route.setR_AVG_SPEED(cursor.getFloat(10));
        route.setR_MAX_SPEED(cursor.getFloat(11));
        // Times are stored as epoch milliseconds with 0 for a missing time, so 0 comes back as
        // null rather than as a Date at the epoch.
        final long start_time = cursor.getLong(12);
        route.setR_START_TIME(start_time == 0 ? null : new Date(start_time));
        final long end_time = cursor.getLong(13);
        route.setR_END_TIME(end_time == 0 ? null : new Date(end_time));
        route.setR_TIMELENGTH(cursor.getFloat(14));
        route.setR_START_ADDRESS(cursor.getString(15));
        route.setR_END_ADDRESS(cursor.getString(16));
        route.setR_START_BAIDU(cursor.getString(17));
        route.setR_END_BAIDU(cursor.getString(18));
        route.setR_EXP_VALUE(cursor.getInt(19));
        route.setR_GOLD(cursor.getInt(20));
        route.setR_TOTALSCORE(cursor.getFloat(21));
        route.setR_SAFE(cursor.getFloat(22));
        route.setR_ECONOMIC(cursor.getFloat(23));
        route.setR_GREEN(cursor.getFloat(24));
        route.setR_SMOOTHSCORE(cursor.getFloat(25));
        route.setR_CO2(cursor.getFloat(26));
        route.setR_MAP_PATH_PHONE(cursor.getString(27));
        route.setR_GPS_DEAL(cursor.getInt(28));

        // 解析结果
        final String json_str_analyze = cursor.getString(29);
        // The analyze result, the score and the tags are stored as JSON text by toContentValues
        // through JsonHelper and parsed back into beans here.
        route.setROUTE_ANALYZE_RESULT(JsonListParser.parseObject(json_str_analyze, ROUTE_ANALYZE_RESULT.class));
        final String json_str_route_score = cursor.getString(30);
        route.setROUTE_SCORE(JsonListParser.parseObject(json_str_route_score, ROUTE_SCORE.class));

        route.setR_VOICE_REPORT(cursor.getString(31));

        // R_FAVORITE is written as 1 or 0; any stored value other than 1 reads as false.
        route.setR_FAVORITE(cursor.getInt(32) == 1);
        final String json_str_tag = cursor.getString(33);
        route.setROUTE_TAGs(JsonListParser.parseList(json_str_tag, ROUTE_TAG.class));

        // UV_VIN, the LR_WAIT_ columns and LR_START_POINT/LR_END_POINT are not among the fields
        // toContentValues writes, so the route writers in this class neither set nor overwrite
        // them.
        route.setUV_VIN(cursor.getString(34));
        route.setLR_WAIT_COUNT(cursor.getInt(35));
        route.setLR_WAIT_TIME(cursor.getInt(36));
        route.setLR_WAIT_FUEL(cursor.getFloat(37));
        route.setLR_WAIT_COST(cursor.getFloat(38));
        route.setLR_START_POINT(cursor.getString(39));
        route.setLR_END_POINT(cursor.getString(40));
        // LR_UPLOAD is the last projected column; getLastHasLocalDataRoute tests it to decide
        // whether an OBD check is needed.
        route.setLR_UPLOAD(cursor.getInt(41));
        return route;
    }

    /** 获取本地未上传的行程列表 **/
    public static List<ROUTE> getLocalRouteList(boolean distanceConstraint)
    {
        // Same filter as getLocalRouteCount, but returns full beans oldest first (R_START_TIME
        // ASC), each with its compressed line. An empty list means nothing matched and null means
        // failure, so callers can tell the two apart.
        List<ROUTE> routeList = null;

        Cursor cursor = null;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            int uId = UserHelper.getUserId();
            db = VehicleDatabaseUtil.getReadableDatabase2();
            if (distanceConstraint)
            {
                cursor = db.query(TABLE_NAME, getRouteColumns(), "U_ID=? and LR_UPLOAD=? and (LR_TYPE=? or LR_TYPE=?) and R_MILEAGE>?", new String[] { "" + uId, "0", "0", "2", "1" }, null, null, "R_START_TIME ASC", null);
            } else
            {
                cursor = db.query(TABLE_NAME, getRouteColumns(), "U_ID=? and LR_UPLOAD=? and (LR_TYPE=? or LR_TYPE=?)", new String[] { "" + uId, "0", "0", "2" }, null, null, "R_START_TIME ASC", null);
            }
            ROUTE route;
            routeList = new ArrayList<ROUTE>();
            while (cursor.moveToNext())
            {
                route = cursorToRoute(cursor);

                // 获取对应的行程内容
                route.setR_LINE(RouteResultDatabaseOperation.getCompressedRoute(db, route.getR_ID()));

                // The compressed line is fetched with one extra query per route while the main
                // cursor is still open on the same handle.
                routeList.add(route);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getLocalRouteList " + e);
            routeList = null;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return routeList;
    }

    /** 删除本地的行程缓存记录 **/
    public static int deleteRouteById(int lrId)
    {
        // Deletes the route's per-route driving data, then its ROUTE row limited to the current
        // user; returns the number of ROUTE rows removed (0 when lrId is no row of this user) or
        // -1 on failure.
        int row = -1;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            int uId = UserHelper.getUserId();

            // The related data is deleted by lrId alone, before the U_ID condition of the ROUTE
            // delete applies, and an exception there skips the ROUTE delete.
            db = VehicleDatabaseUtil.getWritableDatabase2();

            // 删除关联的行程数据
            deleteRouteRelatedData(db, lrId);

            // 删除该行程
            row = db.delete(TABLE_NAME, "U_ID=? and LR_ID=?", new String[] { "" + uId, "" + lrId });
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " deleteRouteById " + e);
            row = -1;
        } finally
        {
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return row;
    }

    /**
     * Removes rows for lrId from the OBD, GPS, phone, SMS, camera, device-sensor and tire tables
     * in that order on the caller's handle; the first exception stops the remaining deletes and
     * reaches the caller's catch.
     */
    private static void deleteRouteRelatedData(SQLiteDatabase db, int lrId) throws Exception
    {
        DrivingObdDatabase.deleteObdData(db, lrId);
        DrivingGpsDatabase.deleteGpsData(db, lrId);
        DrivingPhoneDatabase.deletePhoneData(db, lrId);
        DrivingSmsDatabase.deleteSmsByRouteId(db, lrId);
        DrivingCameraDatabaseOperation.deleteByLrId(db, lrId);
        DrivingDeviceSensorDatabaseOperation.deleteByLrId(db, lrId);
        DrivingTireDatabase.deleteTiresByRouteId(db, lrId);
    }

    /**
     * 删除指定日期当天已上传的行程
     * 
     * @param date
     * @param vehicleExclude
     *            不删除的行程R_ID null:不排除
     * @return
     */
    public static int deleteRouteByDate(long date, String vehicleExclude)
    {
        // Deletes the current user's rows with LR_UPLOAD=1 whose R_START_TIME lies between
        // DateUtils.startOfDay(date) and endOfDay(date) inclusive, whatever their LR_TYPE. Only
        // ROUTE rows are removed here, not per-route driving data. Returns the number deleted or
        // -1.
        int rows = -1;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            int uId = UserHelper.getUserId();
            db = VehicleDatabaseUtil.getReadableDatabase2();

            String[] selectionArgs = new String[] { "" + uId, "" + DateUtils.startOfDay(date), "" + DateUtils.endOfDay(date), "1" };

            if (vehicleExclude == null)
            {
                rows = db.delete(TABLE_NAME,
                        "U_ID=? and R_START_TIME>=? and R_START_TIME<=? and LR_UPLOAD=?",
                        selectionArgs);
            } else
            {
                // vehicleExclude is concatenated into the SQL as the body of a NOT IN list, so it
                // must already be a comma-separated list of R_ID values such as 101,102; null
                // takes the branch above with no exclusion.
                rows = db.delete(TABLE_NAME,
                        "U_ID=? and R_START_TIME>=? and R_START_TIME<=? and LR_UPLOAD=? and R_ID not in (" + vehicleExclude + ")",
                        selectionArgs);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " deleteRouteByDate " + e);
            rows = -1;
        } finally
        {
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return rows;
    }

    /**
     * Sets R_FAVORITE to 1 or 0 on every row with that R_ID and returns the count updated, 0 when
     * none, or -1 on failure.
     */
    public static int updateFavoriteByRId(long rId, boolean favorite)
    {
        int row = -1;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            db = VehicleDatabaseUtil.getWritableDatabase2();

            ContentValues cv = new ContentValues();
            cv.put("R_FAVORITE", favorite ? 1 : 0);

            row = db.update(TABLE_NAME, cv, "R_ID=?", new String[] { "" + rId });
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " updateFavoriteByRId " + e);
            row = -1;
        } finally
        {
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return row;
    }

    /**
     * 添加标签
     */
    public static int addTag(ROUTE_TAG tag)
    {
        // Action 1 appends the tag even when a tag with the same RT_ID is already stored, so
        // repeated calls store repeated entries.
        return doTag(tag, 1);
    }

    public static int addTagOnly(ROUTE_TAG tag)
    {
        // Action 0 replaces the first stored tag with the same RT_ID and adds nothing when none
        // matches.
        return doTag(tag, 0);
    }

    public static int removeTag(ROUTE_TAG tag)
    {
        // Action -1 removes only the first stored tag whose RT_ID matches; no match leaves the
        // list unchanged.
        return doTag(tag, -1);
    }

    /**
     * 添加、修改或删除标签
     * 
     * @param tag
     * @param action
     *            1:添加 -1:删除 0:修改已存在的标签
     */
    private static int doTag(ROUTE_TAG tag, final int action)
    {
        // Reads the R_TAGs JSON of the first row with the tag's R_ID, edits the list in memory,
        // and writes the whole list back to every row with that R_ID. Returns the count updated,
        // so 0 means no route has that R_ID, or -1 on failure.
        int rows = -1;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = VehicleDatabaseUtil.getWritableDatabase2();

            // The tag's own R_ID selects the route; RT_ID is used only to find entries inside the
            // stored list.
            cursor = db.query(TABLE_NAME, new String[] { "R_TAGs" }, "R_ID=?", new String[] { "" + tag.getR_ID() }, null, null, null);

            List<ROUTE_TAG> tagList = null;
            if (cursor.moveToNext())
            {
                tagList = JsonListParser.parseList(cursor.getString(0), ROUTE_TAG.class);
            }
            // The cursor is closed early, once the single JSON string has been read and before the
            // update runs.
            cursor.close();

            // No stored tags, or no matching row, start from an empty list, so adding still works
            // while removing or replacing do nothing.
            if (tagList == null)
                tagList = new ArrayList<ROUTE_TAG>();

            // Any action outside -1, 0 and 1 leaves the list unchanged but still rewrites R_TAGs
            // with it.
            switch (action)
            {
            case -1:
                for (int i = 0, size = tagList.size(); i < size; i++)
                {
                    if (tagList.get(i).getRT_ID() == tag.getRT_ID())
                    {
                        // The break right after remove keeps the loop, whose bound size was read
                        // before removal, from running past the shortened list.
                        tagList.remove(i);
                        break;
                    }
                }
                break;
            case 0:
                for (int i = 0, size = tagList.size(); i < size; i++)
                {
                    if (tagList.get(i).getRT_ID() == tag.getRT_ID())
                    {
                        tagList.set(i, tag);
                        break;
                    }
                }
                break;
            case 1:
                tagList.add(tag);
                break;
            default:
                break;
            }

            ContentValues cv = new ContentValues();
            // The whole edited list is serialized and replaces the column value; nothing is
            // appended to the stored text.
            cv.put("R_TAGs", JsonHelper.toJson(tagList));
            rows = db.update(TABLE_NAME, cv, "R_ID=?", new String[] { tag.getR_ID() + "" });
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " doTag " + e);
            rows = -1;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return rows;
    }

    /**
     * Builds the column map used by both the insert and the update paths. LR_ID is not included,
     * so an insert gets its id from the database, and R_LINE is not included because it is stored
     * through RouteResultDatabaseOperation.
     */
    private static ContentValues toContentValues(ROUTE route)
    {
        ContentValues cv = new ContentValues();

        cv.put("R_ID", route.getR_ID());
        cv.put("U_ID", route.getU_ID());
        cv.put("UV_ID", route.getUV_ID());
        // Float fields are put as text by appending an empty string; cursorToRoute reads them back
        // with getFloat.
        cv.put("R_FUEL", route.getR_FUEL() + "");
        cv.put("R_MILEAGE", route.getR_MILEAGE());
        cv.put("R_COST", route.getR_COST() + "");
        cv.put("R_AVG_FUEL_CONSUMPTION_KM", route.getR_AVG_FUEL_CONSUMPTION_KM() + "");
        cv.put("R_AVG_FUEL_CONSUMPTION_H", route.getR_AVG_FUEL_CONSUMPTION_H() + "");
        cv.put("R_AVG_FUEL_KM_NOTSTOP", route.getR_AVG_FUEL_KM_NOTSTOP() + "");
        cv.put("R_AVG_SPEED", route.getR_AVG_SPEED() + "");
        cv.put("R_MAX_SPEED", route.getR_MAX_SPEED() + "");
        // 0 stands for a missing time and is mapped back to null by cursorToRoute.
        cv.put("R_START_TIME", route.getR_START_TIME() == null ? 0 : route.getR_START_TIME().getTime());
        cv.put("R_END_TIME", route.getR_END_TIME() == null ? 0 : route.getR_END_TIME().getTime());
        cv.put("R_TIMELENGTH", route.getR_TIMELENGTH() + "");
        // Addresses are put only when non-empty, so an update with an empty bean address keeps the
        // stored one, and an insert leaves the column out.
        if (!StringUtils.isNullOrEmpty(route.getR_START_ADDRESS()))
            cv.put("R_START_ADDRESS", route.getR_START_ADDRESS());
        if (!StringUtils.isNullOrEmpty(route.getR_END_ADDRESS()))
            cv.put("R_END_ADDRESS", route.getR_END_ADDRESS());
        // The two columns put next are written even when null, unlike the addresses above, so an
        // update sets them to NULL when the bean has none.
        cv.put("R_START_BAIDU", route.getR_START_BAIDU());
        cv.put("R_END_BAIDU", route.getR_END_BAIDU());
        cv.put("R_EXP_VALUE", route.getR_EXP_VALUE());
        cv.put("R_GOLD", route.getR_GOLD());
        cv.put("R_TOTALSCORE", route.getR_TOTALSCORE() + "");
        cv.put("R_SAFE", route.getR_SAFE() + "");
        cv.put("R_ECONOMIC", route.getR_ECONOMIC() + "");
        cv.put("R_GREEN", route.getR_GREEN() + "");
        cv.put("R_SMOOTHSCORE", route.getR_SMOOTHSCORE() + "");
        cv.put("R_CO2", route.getR_CO2() + "");
        cv.put("R_MAP_PATH_PHONE", route.getR_MAP_PATH_PHONE());
        cv.put("R_GPS_DEAL", route.getR_GPS_DEAL());

        // 解析结果
        cv.put("R_ANALYZE_RESULT", JsonHelper.toJson(route.getROUTE_ANALYZE_RESULT()));
        cv.put("R_ROUTE_SCORE", JsonHelper.toJson(route.getROUTE_SCORE()));

        cv.put("R_VOICE_REPORT", route.getR_VOICE_REPORT());

        cv.put("R_FAVORITE", route.getR_FAVORITE() ? 1 : 0);
        cv.put("R_TAGs", JsonHelper.toJson(route.getROUTE_TAGs()));

        // LR_UPLOAD and LR_TYPE come straight from the bean, and every upload and type filter in
        // this class reads these two columns.
        cv.put("LR_UPLOAD", route.getLR_UPLOAD());
        cv.put("LR_TYPE", route.getLR_TYPE());

        return cv;
    }

    // 查询使用
    private static String[] getRouteColumns()
    {
        // This order is the contract with cursorToRoute, which reads by index 0 to 41; new columns
        // belong at the end, with a matching read added there. A fresh array is returned on each
        // call.
        return new String[] { "LR_ID",
                "R_ID",
                "U_ID",
                "UV_ID",
                "R_FUEL",
                "R_MILEAGE",
                "R_COST",
                "R_AVG_FUEL_CONSUMPTION_KM",
                "R_AVG_FUEL_CONSUMPTION_H",
                "R_AVG_FUEL_KM_NOTSTOP",
                "R_AVG_SPEED",
                "R_MAX_SPEED",
                "R_START_TIME",
                "R_END_TIME",
                "R_TIMELENGTH",
                "R_START_ADDRESS",
                "R_END_ADDRESS",
                "R_START_BAIDU",
                "R_END_BAIDU",
                "R_EXP_VALUE",
                "R_GOLD",
                "R_TOTALSCORE",
                "R_SAFE",
                "R_ECONOMIC",
                "R_GREEN",
                "R_SMOOTHSCORE",
                "R_CO2",
                "R_MAP_PATH_PHONE",
                "R_GPS_DEAL",
                "R_ANALYZE_RESULT",
                "R_ROUTE_SCORE",
                "R_VOICE_REPORT",
                "R_FAVORITE",
                "R_TAGs",
                "UV_VIN",
                "LR_WAIT_COUNT",
                "LR_WAIT_TIME",
                "LR_WAIT_FUEL",
                "LR_WAIT_COST",
                "LR_START_POINT",
                "LR_END_POINT",
                "LR_UPLOAD", };
    }

    /** 更新地址信息 **/
    public static int updateAddressById(int lrId, String startAddress, String endAddress)
    {
        // Overwrites both address columns of the row with that LR_ID, writing null or empty values
        // as given, unlike toContentValues; returns rows updated or -1.
        int row = -1;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            db = VehicleDatabaseUtil.getWritableDatabase2();

            ContentValues cv = new ContentValues();
            cv.put("R_START_ADDRESS", startAddress);
            cv.put("R_END_ADDRESS", endAddress);

            row = db.update(TABLE_NAME, cv, "LR_ID=?", new String[] { "" + lrId });
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " updateAddressById " + e);
            row = -1;
        } finally
        {
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return row;
    }

    /** 移除不改变的时间值 **/
    private static void removeUnchangedTimeFields(final ContentValues cv, boolean isUploaded)
    {
        // R_START_TIME is always removed; R_END_TIME is removed too when isUploaded is false.
        // insertOrUpdateRoute passes its end-time difference result in this parameter, and
        // updateRouteAfterUpload passes false.
        NoOpLogger.log("上传行程后，不更新起止时间");

        // 开始时间一直不变
        cv.remove("R_START_TIME");

        if (!isUploaded)
            cv.remove("R_END_TIME");
    }

    /** 获取最后一个上传得行程所属时间 **/
    public static Date getLastUploadRouteDate()
    {
        // Start time of the current user's newest row with LR_UPLOAD=1 and LR_TYPE 0 or 2, or null
        // when none or on failure. A stored start time of 0 comes back as a Date at the epoch, not
        // as null, unlike cursorToRoute.
        Date date = null;

        Cursor cursor = null;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            int uId = UserHelper.getUserId();
            db = VehicleDatabaseUtil.getReadableDatabase2();

            cursor = db.query(TABLE_NAME, new String[] { "R_START_TIME" }, "U_ID=? and LR_UPLOAD=? and (LR_TYPE=? or LR_TYPE=?)", new String[] { "" + uId, "1", "0", "2" }, null, null, "R_START_TIME desc", "0,1");
            while (cursor.moveToNext())
            {
                date = new Date(cursor.getLong(0));
                break;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getLastUploadRouteDate " + e);
            date = null;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return date;
    }

    /** 有行程的日期（当天零点），最新的在前；出错时返回null **/
    public static List<Date> getRouteDates()
    {
        // Collects the distinct days, as DateUtils.startOfDay values, of the current user's routes
        // with LR_TYPE 0 or 2, counting both uploaded and not-uploaded rows.
        List<Date> dates = null;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = VehicleDatabaseUtil.getReadableDatabase2();

            int uId = UserHelper.getUserId();
            dates = new ArrayList<Date>();
            cursor = db.query(TABLE_NAME, new String[] { "R_START_TIME" }, "U_ID=? and (LR_TYPE=? or LR_TYPE=?)", new String[] { "" + uId, "0", "2" }, null, null, "R_START_TIME desc");
            // Rows arrive sorted by R_START_TIME descending, so equal days are adjacent and
            // comparing with the previous day drops repeats; -1 makes the first row's day get
            // added. Example: starts on day D at 18:00 and 09:00 and on D-1 at 20:00 give [D,
            // D-1].
            long lastDay = -1;
            while (cursor.moveToNext())
            {
                long day = DateUtils.startOfDay(cursor.getLong(0));
                if (day != lastDay)
                {
                    dates.add(new Date(day));
                    lastDay = day;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getRouteDates " + e);
            dates = null;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return dates;
    }

    /** 获取指定日期当天所有的行程记录，date为0时取最后一条行程所在的日期 **/
    public static List<ROUTE> getRouteListByDate(long date)
    {
        // With date 0, first finds the newest route's start time and uses its day, returning an
        // empty list when the user has no routes. Then returns all that day's routes of LR_TYPE 0
        // or 2 oldest first, each with its line, without filtering on LR_UPLOAD; null on failure.
        List<ROUTE> routeList = null;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = VehicleDatabaseUtil.getReadableDatabase2();

            int uId = UserHelper.getUserId();
            routeList = new ArrayList<ROUTE>();
            if (date == 0)
            {
                cursor = db.query(TABLE_NAME, new String[] { "R_START_TIME" }, "U_ID=? and (LR_TYPE=? or LR_TYPE=?)", new String[] { "" + uId, "0", "2" }, null, null, "R_START_TIME desc", "0,1");
                if (!cursor.moveToNext())
                {
                    // The early return sits inside the try, so finally still closes the database;
                    // the cursor is nulled first so finally does not close it again.
                    cursor.close();
                    cursor = null;
                    return routeList;
                }
                // date now holds a full timestamp, not a day start; startOfDay and endOfDay below
                // widen it to that day's bounds.
                date = cursor.getLong(0);
                cursor.close();
                cursor = null;
            }

            cursor = db.query(TABLE_NAME, getRouteColumns(), "U_ID=? and R_START_TIME>=? and R_START_TIME<=? and (LR_TYPE=? or LR_TYPE=?)", new String[] { "" + uId, "" + DateUtils.startOfDay(date), "" + DateUtils.endOfDay(date), "0", "2" }, null, null, "R_START_TIME asc");

            ROUTE route;
            while (cursor.moveToNext())
            {
                route = cursorToRoute(cursor);
                // 获取对应的行程内容
                route.setR_LINE(RouteResultDatabaseOperation.getCompressedRoute(db, route.getR_ID()));
                routeList.add(route);
            }
            cursor.close();
            cursor = null;
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getRouteListByDate " + e);
            routeList = null;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return routeList;
    }

    /** 更新行程的GPS处理结果 **/
    public static int updateGpsDealById(int lr_id, int gps_deal, int shift_mileage)
    {
        // gps_deal 1 marks the route and deletes its GPS rows; 2 marks it and shifts its GPS
        // coordinates by shift_mileage; any other value changes nothing and returns 0. On success
        // the return is the gps_deal value itself, not the update count, so it is 1 or 2 even when
        // no row has lr_id.
        int row = -1;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            db = VehicleDatabaseUtil.getWritableDatabase2();
            switch (gps_deal)
            {
            case 1:
                ContentValues cv = new ContentValues();
                cv.put("R_GPS_DEAL", 1);

                row = db.update(TABLE_NAME, cv, "LR_ID=?", new String[] { "" + lr_id });

                DrivingGpsDatabase.deleteGpsData(db, lr_id);

                row = 1;
                break;
            case 2:
                cv = new ContentValues();
                cv.put("R_GPS_DEAL", 2);
                row = db.update(TABLE_NAME, cv, "LR_ID=?", new String[] { "" + lr_id });

                DrivingGpsDatabase.shiftCoordinates(db, lr_id, shift_mileage);

                row = 2;
                break;
            default:
                row = 0;
                break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " updateGpsDealById " + e);
            row = -1;
        } finally
        {
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return row;
    }

    /**
     * Builds a zip in the app files directory with a single text entry: the header line, then each
     * driving table's rows in a fixed order, then the end line. Returns the file, or null when the
     * route is missing, already uploaded, or any step fails, in which case the partial file is
     * deleted.
     */
    public static File getZipFile(int lrId)
    {
        List<String> lines = getRouteLines(lrId);

        // getRouteLines returns null both on failure and when no row has this LR_ID with
        // LR_UPLOAD=0, so only not-uploaded routes can be zipped.
        if (lines == null)
            return null;

        File file = null;
        ZipOutputStream zipFos = null;
        try
        {
            // lines holds exactly three strings: the file base name, the header frame and the end
            // frame, in that order.
            String fileName = lines.get(0);

            File dirs = VehicleDatabaseUtil.getContext().getFilesDir();
            if (!dirs.exists())
                dirs.mkdirs();
            file = new File(dirs, fileName + ".zip");

            // An existing zip with the same name is replaced, so repeated calls for one route
            // rebuild it from the current data.
            if (file.exists())
                file.delete();
            file.createNewFile();

            zipFos = new ZipOutputStream(new FileOutputStream(file));

            ZipEntry zipEntry = new ZipEntry(fileName + ".txt");

            zipFos.putNextEntry(zipEntry);

            // The header ends with CRLF; each table writer then writes into the same open entry
            // after it, in the order below.
            zipFos.write((lines.get(1) + "\r\n").getBytes());
            zipFos.flush();

            // OBD
            DrivingObdDatabase.writeToZipFile(lrId, zipFos);

            // GPS
            DrivingGpsDatabase.writeToZipFile(lrId, zipFos);

            // PHONE
            DrivingPhoneDatabase.writeToZipFile(lrId, zipFos);

            // sms
            DrivingSmsDatabase.writeToZipFile(lrId, zipFos);

            // 摄像头
            DrivingCameraDatabaseOperation.write2ZipFile(lrId, zipFos);

            // 设备传感器
            DrivingDeviceSensorDatabaseOperation.write2ZipFile(lrId, zipFos);

            // 胎压
            DrivingTireDatabase.writeToZipFile(lrId, zipFos);

            // CAN
            DrivingCanDatabaseOperation.write2ZipFile(lrId, zipFos);

            // The end frame is written last, with no trailing line break.
            zipFos.write(lines.get(2).getBytes());
            zipFos.flush();

            // 释放内存
            lines.clear();
            // Closing the stream finishes the entry and the archive; it is closed here on success
            // and in the catch on failure.
            zipFos.close();
            LogHelper.i(LOG_TAG, "getZipFile succeed");

            return file;
        } catch (Exception e)
        {
            // On failure the partial file is deleted, the stream closed, and null returned below.
            if (file != null)
                file.delete();

            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getZipFile " + e);

            if (zipFos != null)
            {
                try
                {
                    zipFos.close();
                } catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        }

        return null;
    }

    // 获取行程概述信息
    private static List<String> getRouteLines(final int lr_id)
    {
        // Reads one not-uploaded row by LR_ID and builds the three strings getZipFile needs: a
        // base name of user id, _up_ and the compact start time; a comma-separated header frame
        // starting with 00; and an end frame of 00 and the end time. Returns null when no row
        // matches or on any failure.
        List<String> lineList = null;

        VehicleDatabaseUtil.resetDatabase();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try
        {
            db = VehicleDatabaseUtil.getReadableDatabase2();
            cursor = db.query(TABLE_NAME,
                    new String[] { "UV_VIN", "UV_DISPLACEMENT", "UV_GAS", "R_START_TIME", "R_MCC",
                            "UV_ID", "R_END_TIME", "R_GPS_DEAL", "LR_SO_JSON", "LR_TYPE" },
                    "LR_ID=? and LR_UPLOAD=?",
                    new String[] { "" + lr_id, "0" },
                    null, null, null);
            while (cursor.moveToNext())
            {
                lineList = new ArrayList<String>();

                String uv_vin = cursor.getString(0);
                // Line breaks are stripped from the VIN so the header stays on one line in the
                // text entry.
                if (uv_vin != null)
                {
                    uv_vin = uv_vin.replace("\r", "");
                    uv_vin = uv_vin.replace("\n", "");
                }
                int uv_displacement = cursor.getInt(1);
                // UV_GAS is stored as a raw value and written out as the FuelGrade grade name.
                String uv_gas = new FuelGrade(cursor.getString(2)).getGradeName();
                long r_start_time = cursor.getLong(3);
                String r_mcc = cursor.getString(4);
                int uv_id = cursor.getInt(5);
                long r_end_time = cursor.getLong(6);
                int r_gps_deal = cursor.getInt(7);
                cursor.getInt(9);
                // Example: user 42 gives 42_up_ followed by the compact start time, used as the
                // name of both the zip and its text entry.
                lineList.add(UserHelper.getUserId() + "_up_" + TimeUtils.formatTimestampCompact(r_start_time));
                // 数据帧
                String lineData = "00," + UserHelper.getCurrentUser().getU_ACCOUNT() +
                        "," + uv_vin +
                        "," + uv_displacement +
                        "," + uv_gas +
                        "," + DateUtils.formatDate(new Date(r_start_time), "yyyy-MM-dd HH:mm:ss.SSS") +
                        "," + "0" +
                        "," + "0" + "," + "0" +
                        "," + "0" +
                        "," + r_mcc +
                        "," + "baidu" + "," +
                        "UV_" + uv_id;

                // Header fields in order: 00, account, VIN, displacement, fuel grade, start time
                // with milliseconds, four literal 0s, R_MCC, a fixed literal, UV_ and the vehicle
                // id; then GPS_UD when R_GPS_DEAL is 1 or GPS_SQ when it is 2, an optional SO_
                // pair and an optional P_ id.
                if (r_gps_deal == 1)
                {
                    lineData += "," + "GPS_UD";
                } else if (r_gps_deal == 2)
                {
                    lineData += "," + "GPS_SQ";
                }

                // Only when DeviceType.smartOrange is set: the device number and Wi-Fi MAC come
                // from the stored LR_SO_JSON when it parses, otherwise from the vehicle's DEVICE
                // and a MAC lookup.
                if (DeviceType.smartOrange)
                {
                    SMART_ORANGE_DATA smartOrangeData = JsonListParser.parseObject(cursor.getString(8), SMART_ORANGE_DATA.class);
                    // If the vehicle, its device or the device number is missing, no SO_ fields
                    // are added at all.
                    if (smartOrangeData == null)
                    {
                        USER_VEHICLE vehicle = VehicleController.getVehicleById(uv_id);
                        if (vehicle != null)
                        {
                            DEVICE device = vehicle.getDEVICE();

                            if (device != null)
                            {
                                String d_number = device.getD_NUMBER();
                                if (d_number != null)
                                {
                                    WifiHelper wifiHelper = new WifiHelper(MainApp.instance);

                                    // A null result from waitForMacAddress falls back to the
                                    // all-zero form, so both SO_ fields are still appended.
                                    String mac = wifiHelper.waitForMacAddress(10000L);
                                    if (mac == null)
                                        mac = "00:00:00:00:00:00";

                                    lineData += "," + "SO_" + d_number;
                                    lineData += "," + "SO_" + mac;
                                }
                            }
                        }
                    } else
                    {
                        lineData += "," + "SO_" + smartOrangeData.getD_NUMBER();
                        lineData += "," + "SO_" + smartOrangeData.getWIFI_MAC();
                    }
                }
                // The vehicle is looked up again, apart from the branch above; P_ is appended only
                // when it has a DEVICE.
                USER_VEHICLE vehicle = VehicleController.getVehicleById(uv_id);
                if (vehicle != null)
                {
                    DEVICE device = vehicle.getDEVICE();
                    if (device != null)
                        lineData += "," + "P_" + device.getP_ID();
                }

                lineList.add(lineData);

                String lineEnd = "00," + DateUtils.formatDate(new Date(r_end_time), "yyyy-MM-dd HH:mm:ss.SSS");
                lineList.add(lineEnd);

                // Only the first matching row is used; lineList stays null when none matches.
                break;
            }
            cursor.close();
            cursor = null;
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getRouteLines " + CrashHandler.getStackTrace(e));
            lineList = null;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return lineList;
    }

    /** 更新地图路径（手机端） **/
    public static int updateMapPathByRId(long rId, String mapPath)
    {
        // Sets R_MAP_PATH_PHONE on rows with that R_ID and returns the count updated. Only
        // SQLException is caught here, so other runtime exceptions reach the caller after finally
        // runs.
        int row = -1;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;

        try
        {
            db = VehicleDatabaseUtil.getWritableDatabase2();

            ContentValues cv = new ContentValues();
            cv.put("R_MAP_PATH_PHONE", mapPath);

            row = db.update(TABLE_NAME, cv, "R_ID=?", new String[] { "" + rId });
        } catch (SQLException e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " updateMapPathByRId " + e);
            row = -1;
        } finally
        {
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return row;
    }

    /** 获取行程标签 **/
    public static List<ROUTE_TAG> getRouteTags(long rId)
    {
        // Returns the parsed R_TAGs list of the first row with that R_ID, or null when no row
        // matches or on failure.
        List<ROUTE_TAG> routeTags = null;

        VehicleDatabaseUtil.resetDatabase();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = VehicleDatabaseUtil.getReadableDatabase2();

            cursor = db.query(TABLE_NAME, new String[] { "R_TAGs" }, "R_ID=?", new String[] { "" + rId }, null, null, null);

            if (cursor.moveToNext())
            {
                routeTags = JsonListParser.parseList(cursor.getString(0), ROUTE_TAG.class);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write(LOG_TAG + " getRouteTags " + e);
            routeTags = null;
        } finally
        {
            VehicleDatabaseUtil.closeCursor(cursor);
            VehicleDatabaseUtil.closeDatabase(db);
            VehicleDatabaseUtil.releaseDatabase();
        }

        return routeTags;
    }
}
