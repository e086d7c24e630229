/*
 * Keeps per-route analysis results as one text value per key in the ROUTE_RESULT table, where a
 * row is identified by U_ID, UV_ID, LR_ID, R_ID and the integer LRR_KEY. The public save and get
 * methods store JSON under a fixed key for each kind of result and pass zero for the unused id
 * columns, keying mostly by route id in R_ID and, for power consumption by lr_id, by LR_ID with
 * R_ID 0. Writes go through an insert-or-update lookup and reads through a single-row query, and
 * most getters parse the stored text into beans or lists. Wrappers that open the database
 * themselves pair resetDatabase with closeDatabase and releaseDatabase in finally, while the two
 * compressed-route methods use a database the caller already holds.
 */
package com.prirevan.gooddriver.database.route;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.data.tire.TirePressureRecord;
import com.prirevan.gooddriver.model.bean.ANALYZE_CHANGE_LINES;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.ROUTE_LINE;
import com.prirevan.gooddriver.model.bean.ROUTE_PEDAL;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.R_POWER_CONSUMPTION;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.List;

public class RouteResultDatabaseOperation extends VehicleDatabaseUtil {

    /**
     * Builds a full row including all five key columns, so an update rewrites the keys with the
     * same values they were matched on.
     */
    private static ContentValues toContentValues(int u_id, int uv_id, int lr_id, long r_id,
                                                 int key, String data)
    {
        ContentValues cv = new ContentValues();
        cv.put("U_ID", u_id);
        cv.put("UV_ID", uv_id);
        cv.put("LR_ID", lr_id);
        cv.put("R_ID", r_id);
        cv.put("LRR_KEY", key);
        cv.put("LRR_VALUE", data);
        return cv;
    }

    /**
     * Returns the number of rows removed, or -1 when opening or deleting throws.
     */
    private static int deleteData(int u_id, int uv_id, int lr_id, long r_id)
    {
        resetDatabase();

        int ret = -1;

        SQLiteDatabase db = null;
        try
        {
            db = getWritableDatabase2();
            ret = deleteRouteResult(db, u_id, uv_id, lr_id, r_id);
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write("RouteResultDatabaseOperation deleteData " + r_id + " " + e);
        } finally
        {
            closeDatabase(db);
            releaseDatabase();
        }

        return ret;
    }

    /**
     * Matches no LRR_KEY, so one call removes every stored result for that id combination.
     */
    private static int deleteRouteResult(SQLiteDatabase db, int u_id, int uv_id, int lr_id, long r_id)
    {
        return db.delete(
                "ROUTE_RESULT",
                "U_ID=? and UV_ID=? and LR_ID=? and R_ID=?",
                new String[]{"" + u_id, "" + uv_id, "" + lr_id, r_id + ""}
        );
    }

    private static int insertOrUpdateResult(SQLiteDatabase db, int u_id, int uv_id, int lr_id,
                                            long r_id, int key, String data)
    {
        Cursor cursor = null;
        try
        {
            // Only existence matters here, so the lookup is limited to one row ("0,1" is offset 0,
            // count 1).
            cursor = db.query(
                    "ROUTE_RESULT",
                    new String[]{"LRR_ID"},
                    "U_ID=? and UV_ID=? and LR_ID=? and R_ID=? and LRR_KEY=?",
                    new String[]{"" + u_id, "" + uv_id, "" + lr_id, "" + r_id, "" + key},
                    null,
                    null,
                    null,
                    "0,1"
            );

            ContentValues cv = toContentValues(u_id, uv_id, lr_id, r_id, key, data);
            // Returns 1 for a new row and 0 for an update; the update touches every row sharing
            // the same five values.
            if (cursor.getCount() == 0)
            {
                db.insertOrThrow("ROUTE_RESULT", null, cv);
                return 1;
            } else
            {
                db.update(
                        "ROUTE_RESULT",
                        cv,
                        "U_ID=? and UV_ID=? and LR_ID=? and R_ID=? and LRR_KEY=?",
                        new String[]{"" + u_id, "" + uv_id, "" + lr_id, "" + r_id, "" + key}
                );
                return 0;
            }
        } finally
        {
            closeCursor(cursor);
        }
    }

    /**
     * Returns the stored text, or null when no row matches or when opening or querying throws.
     */
    private static String getData(int u_id, int uv_id, int lr_id, long r_id, int key)
    {
        resetDatabase();

        String data = null;

        SQLiteDatabase db = null;

        try
        {
            db = getReadableDatabase2();
            data = queryData(db, u_id, uv_id, lr_id, r_id, key);
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write("RouteResultDatabaseOperation getData " + getTypeName(key) + e);
        } finally
        {
            closeDatabase(db);

            releaseDatabase();
        }
        return data;
    }

    /**
     * Returns 1 after an insert, 0 after an update, or -1 when anything throws, which the public
     * save methods pass through unchanged.
     */
    private static int updateOrInsertData(int u_id, int uv_id, int lr_id, long r_id, int key, String data)
    {
        resetDatabase();

        int insert = -1;

        SQLiteDatabase db = null;

        try
        {
            db = getWritableDatabase2();
            insert = insertOrUpdateResult(db, u_id, uv_id, lr_id, r_id, key, data);
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write("RouteResultDatabaseOperation updateOrInsertData " + getTypeName(key) + e);
        } finally
        {
            closeDatabase(db);

            releaseDatabase();
        }

        return insert;
    }

    /**
     * Gives a label used only in log messages; keys with no case, such as -1 for raw data, return
     * null, which string concatenation prints as "null".
     */
    private static String getTypeName(int key) {
        switch (key) {
            case 2:
                return " 路线";
            case 3:
                return "驾驶操作";
            case 1:
                return "驾驶提高";
            case 6:
                return "电子眼";
            case 4:
                return "踏板操作";
            case 5:
                return "变道";
            case 7:
                return "车辆性能";
            case 8:
                return "专题数据";
            case 10:
                return "胎压数据";
            case 11:
                return "耗电统计";
            case 13:
                return "缩略图路线";
        }
        return null;
    }

    private static String queryData(SQLiteDatabase db, int u_id, int uv_id, int lr_id, long r_id, int key)
    {
        String data = null;

        Cursor cursor = null;
        try
        {
            cursor = db.query(
                    "ROUTE_RESULT",
                    new String[]{"LRR_VALUE"},
                    "U_ID=? and UV_ID=? and LR_ID=? and R_ID=? and LRR_KEY=?",
                    new String[]{"" + u_id, "" + uv_id, "" + lr_id, "" + r_id, "" + key},
                    null,
                    null,
                    null,
                    "0,1"
            );

            // A missing row leaves data null, the same result getData gives after an exception.
            if (cursor.moveToNext())
            {
                data = cursor.getString(0);
            }
        } finally
        {
            closeCursor(cursor);
        }

        return data;
    }

    /**
     * Uses the caller's database and skips the reset, close and release steps, so the caller keeps
     * ownership of db; reads key 13 under route id r_id.
     */
    public static String getCompressedRoute(SQLiteDatabase db, long r_id){
        return queryData(db, 0, 0, 0, r_id, 13);
    }

    public static int saveRouteLine(long r_id, String routeLine)
    {
        return saveRouteData(r_id, 2, routeLine);
    }

    public static ROUTE_LINE getRouteLine(long r_id)
    {
        return JsonListParser.parseObject(getDataByRoute(r_id, 2), ROUTE_LINE.class);
    }

    public static int saveDrivingOperation(long r_id, String drivingOperation)
    {
        return saveRouteData(r_id, 3, drivingOperation);
    }

    public static List<ANALYZE_DRIVEMODEL> getDriveModels(long r_id)
    {
        return JsonListParser.parseList(getDataByRoute(r_id, 3),
                ANALYZE_DRIVEMODEL.class);
    }

    public static int saveCameras(long r_id, String drivingOperation)
    {
        return saveRouteData(r_id, 6, drivingOperation);
    }

    public static List<ROUTE_CAMERA> getCameras(long r_id)
    {
        return JsonListParser.parseList(getDataByRoute(r_id, 6),
                ROUTE_CAMERA.class);
    }

    public static int savePedals(long r_id, String pedals)
    {
        return saveRouteData(r_id, 4, pedals);
    }

    public static List<ROUTE_PEDAL> getPedals(long r_id)
    {
        return JsonListParser.parseList(getDataByRoute(r_id, 4),
                ROUTE_PEDAL.class);
    }

    public static int saveLaneChanges(long r_id, String laneChanges)
    {
        return saveRouteData(r_id, 5, laneChanges);
    }

    public static List<ANALYZE_CHANGE_LINES> getLaneChanges(long r_id)
    {
        return JsonListParser.parseList(getDataByRoute(r_id, 5),
                ANALYZE_CHANGE_LINES.class);
    }

    public static int saveRawData(long r_id, String rawData)
    {
        return saveRouteData(r_id, -1, rawData);
    }

    public static String getRawData(long r_id)
    {
        return getDataByRoute(r_id, -1);
    }

    public static int saveVehicleParameter(long r_id, String vehicleParameter)
    {
        return saveRouteData(r_id, 7, vehicleParameter);
    }

    public static ROUTE_VEHICLE_PARAMETER getVehicleParameter(long r_id)
    {
        return JsonListParser.parseObject(getDataByRoute(r_id, 7),
                ROUTE_VEHICLE_PARAMETER.class);
    }

    /**
     * Stores route.getR_LINE() under key 13 for the route's id in the caller's database; unlike
     * the other save methods, an exception here reaches the caller instead of becoming -1.
     */
    public static int saveCompressedRoute(SQLiteDatabase db, ROUTE route){
        return insertOrUpdateResult(db, 0, 0, 0, route.getR_ID(), 13, route.getR_LINE());
    }

    /**
     * Keys by lr_id with R_ID 0, so these rows stay separate from the ones
     * savePowerConsumptionByRoute writes under the same key 11 with a route id.
     */
    public static int savePowerConsumption(int lr_id, String p_consumption)
    {
        return updateOrInsertData(0, 0, lr_id, 0L, 11, p_consumption);
    }

    public static R_POWER_CONSUMPTION getPowerConsumption(int lr_id)
    {
        return JsonListParser.parseObject(getData(0, 0, lr_id, 0L, 11),
                R_POWER_CONSUMPTION.class);
    }

    public static int saveTirePressure(long r_id, String tire_pressure)
    {
        return saveRouteData(r_id, 10, tire_pressure);
    }

    public static List<TirePressureRecord> getTirePressures(long r_id)
    {
        return JsonModel.parseList(getDataByRoute(r_id, 10),
                TirePressureRecord.class);
    }

    /**
     * Features are read from key 8, the same key saveTopicData writes, so the stored topic JSON
     * must parse as ANALYZE_FEATURES.
     */
    public static ANALYZE_FEATURES getFeatures(long r_id)
    {
        return JsonListParser.parseObject(getDataByRoute(r_id, 8),
                ANALYZE_FEATURES.class);
    }

    public static int saveTopicData(long r_id, String topicData)
    {
        return saveRouteData(r_id, 8, topicData);
    }

    /**
     * Removes only rows whose U_ID, UV_ID and LR_ID are zero, so results saved by lr_id through
     * savePowerConsumption stay in place.
     */
    private static int deleteRouteResults(long r_id)
    {
        return deleteData(0, 0, 0, r_id);
    }

    public static int deleteRouteData(long r_id)
    {
        return deleteRouteResults(r_id);
    }

    /**
     * Every route-keyed save goes through here with U_ID, UV_ID and LR_ID all zero, matching the
     * ids getDataByRoute reads and deleteRouteResults removes.
     */
    private static int saveRouteData(long r_id, int key, String data)
    {
        return updateOrInsertData(0, 0, 0, r_id, key, data);
    }

    public static int savePowerConsumptionByRoute(long r_id, String p_consumption)
    {
        return saveRouteData(r_id, 11, p_consumption);
    }

    public static R_POWER_CONSUMPTION getPowerConsumptionByRoute(long r_id)
    {
        return JsonListParser.parseObject(getDataByRoute(r_id, 11),
                R_POWER_CONSUMPTION.class);
    }

    private static String getDataByRoute(long r_id, int key)
    {
        return getData(0, 0, 0, r_id, key);
    }

}
