/*
 * Creates and updates ROUTE rows for a driving session through static helpers. The self-contained
 * methods call resetDatabase, then getWritableDatabase2, and then closeDatabase and
 * releaseDatabase in a finally block, so the connection is released even when the SQL call throws.
 * A new row starts with LR_UPLOAD -1 and returns its generated id. updateRouteBeforeDriving later
 * sets LR_UPLOAD to 0 and fills in the times. updateRouteStartTime and updateRouteAfterDriving
 * instead take a database the caller has already opened, and the caller must also close it. Every
 * update matches its row by LR_ID.
 */
package com.prirevan.gooddriver.database.driving;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.database.route.RouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.tool.LogHelper;

public class DrivingRouteDatabase extends RouteDatabaseOperation {

    /**
     * Inserts a row with LR_TYPE 2 and no VIN, returning the row id cast to int, or -1 if opening
     * or inserting throws; the finally block still runs before the return inside try takes effect.
     */
    public static int insertRoute(int u_id, int uv_id, int displacement, String uv_gas) {
        SQLiteDatabase reusedOb = null;
        VehicleDatabaseUtil.resetDatabase();

        try {
            reusedOb = VehicleDatabaseUtil.getWritableDatabase2();
            ContentValues values = new ContentValues();
            values.put("U_ID", u_id);
            values.put("UV_ID", uv_id);
            values.put("UV_DISPLACEMENT", displacement);
            values.put("UV_GAS", uv_gas);
            // New rows start at -1; updateRouteBeforeDriving is the method here that moves this
            // column to 0.
            values.put("LR_UPLOAD", -1);
            values.put("LR_TYPE", 2);

            return (int) reusedOb.insertOrThrow("ROUTE", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            VehicleDatabaseUtil.closeDatabase(reusedOb);
            VehicleDatabaseUtil.releaseDatabase();
        }
        return -1;
    }

    /**
     * Makes at most two insert attempts with LR_TYPE 0: the first includes the VIN, and if it
     * yields no positive row id the second stores the route with a null VIN, so a failure tied to
     * that column still leaves a row. Returns -1 only when both attempts fail.
     */
    public static int insertRouteWithVin(int u_id, int uv_id, String vin, int displacement, String fuel) {
        SQLiteDatabase reusedOb = null;

        int re = 0;
        for (int i = 0; i < 2; i++) {
            // Reset on every pass, because the finally block of the previous pass already released
            // the database.
            VehicleDatabaseUtil.resetDatabase();

            // Cleared each pass so a failing second attempt returns -1, not the value left by the
            // first.
            re = -1;
            // Cleared so that if getWritableDatabase2 throws, the finally block never receives the
            // connection closed in the previous pass.
            reusedOb = null;
            try {
                reusedOb = VehicleDatabaseUtil.getWritableDatabase2();
                ContentValues values = new ContentValues();
                values.put("U_ID", u_id);
                values.put("UV_ID", uv_id);
                values.put("UV_VIN", vin);
                values.put("UV_DISPLACEMENT", displacement);
                values.put("UV_GAS", fuel);
                values.put("LR_UPLOAD", -1);
                values.put("LR_TYPE", 0);

                re = (int) reusedOb.insertOrThrow("ROUTE", null, values);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.write("DrivingRouteDataBaseOperation insertDrivingRoute " + e + ";VIN=" + vin);
            } finally {
                VehicleDatabaseUtil.closeDatabase(reusedOb);
                VehicleDatabaseUtil.releaseDatabase();
            }
            if (re > 0) {
                break;
            }
            // Retry once without the VIN
            vin = null;
        }
        return re;
    }

    /**
     * Uses the caller's open database and changes only R_START_TIME; the start time must be
     * non-null. Returns the number of rows matched by LR_ID, so 0 means no such route.
     */
    public static int updateRouteStartTime(SQLiteDatabase reusedOb, ROUTE route) {
        ContentValues values = new ContentValues();
        values.put("R_START_TIME", route.getR_START_TIME().getTime());
        return reusedOb.update("ROUTE", values, "LR_ID=?", new String[]{route.getLR_ID() + ""});
    }

    /**
     * Rewrites most columns from buildRouteValues. Returns the affected row count, 0 if LR_ID
     * matches nothing, or -1 when an exception is caught and logged.
     */
    public static int updateRoute(ROUTE route) {
        SQLiteDatabase reusedOb = null;
        VehicleDatabaseUtil.resetDatabase();

        int re = -1;
        try {
            reusedOb = VehicleDatabaseUtil.getWritableDatabase2();
            re = reusedOb.update("ROUTE", buildRouteValues(route), "LR_ID=?", new String[]{route.getLR_ID() + ""});
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.write("DrivingRouteDataBaseOperation updateGooddriver5Route " + e);
        } finally {
            VehicleDatabaseUtil.closeDatabase(reusedOb);
            VehicleDatabaseUtil.releaseDatabase();
        }
        return re;
    }

    /**
     * Both start and end times must be set: a null throws inside try and the method returns -1
     * without updating anything.
     */
    public static int updateRouteBeforeDriving(ROUTE route) {
        SQLiteDatabase reusedOb = null;
        VehicleDatabaseUtil.resetDatabase();

        try {
            reusedOb = VehicleDatabaseUtil.getWritableDatabase2();
            ContentValues values = new ContentValues();
            values.put("LR_UPLOAD", 0);
            values.put("R_START_TIME", route.getR_START_TIME().getTime());
            values.put("R_END_TIME", route.getR_END_TIME().getTime());
            // Optional columns are written only when present, so a null leaves the stored value
            // unchanged.
            if (route.getR_MCC() != null)
                values.put("R_MCC", route.getR_MCC());
            if (route.getLR_SO_JSON() != null)
                values.put("LR_SO_JSON", route.getLR_SO_JSON());
            // Any positive R_ID is overwritten with -1 in the row; zero or negative leaves the
            // column as it is.
            if (route.getR_ID() > 0)
                values.put("R_ID", -1);

            return reusedOb.update("ROUTE", values, "LR_ID=?", new String[]{route.getLR_ID() + ""});
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.write("DrivingRouteDataBaseOperation updateRouteBeforeDriving " + e);
        } finally {
            VehicleDatabaseUtil.closeDatabase(reusedOb);
            VehicleDatabaseUtil.releaseDatabase();
        }
        return -1;
    }

    /**
     * Caller-owned database; exceptions reach the caller, and the updated row count is discarded.
     */
    public static void updateRouteAfterDriving(SQLiteDatabase reusedOb, ROUTE route) {
        reusedOb.update("ROUTE", buildEndValues(route), "LR_ID=?", new String[]{route.getLR_ID() + ""});
    }

    /**
     * Builds the end-of-drive columns. Fuel, cost, averages, speeds, duration and experience are
     * stored in their string form through + "", while mileage, gold, voice report and the wait
     * count and time are passed unchanged. R_END_TIME must be non-null here.
     */
    private static ContentValues buildEndValues(ROUTE route) {
        ContentValues values = new ContentValues();
        values.put("R_FUEL", route.getR_FUEL() + "");
        values.put("R_MILEAGE", route.getR_MILEAGE());
        values.put("R_COST", route.getR_COST() + "");
        values.put("R_AVG_FUEL_CONSUMPTION_KM", route.getR_AVG_FUEL_CONSUMPTION_KM() + "");
        values.put("R_AVG_FUEL_CONSUMPTION_H", route.getR_AVG_FUEL_CONSUMPTION_H() + "");
        values.put("R_AVG_SPEED", route.getR_AVG_SPEED() + "");
        values.put("R_MAX_SPEED", route.getR_MAX_SPEED() + "");
        values.put("R_END_TIME", route.getR_END_TIME().getTime());
        values.put("R_TIMELENGTH", route.getR_TIMELENGTH() + "");
        values.put("R_EXP_VALUE", route.getR_EXP_VALUE() + "");
        values.put("R_GOLD", route.getR_GOLD());
        values.put("R_VOICE_REPORT", route.getR_VOICE_REPORT());

        values.put("LR_WAIT_COUNT", route.getLR_WAIT_COUNT());
        values.put("LR_WAIT_TIME", route.getLR_WAIT_TIME());
        values.put("LR_WAIT_FUEL", route.getLR_WAIT_FUEL() + "");
        values.put("LR_WAIT_COST", route.getLR_WAIT_COST() + "");
        // Start and end points are added only when non-null, so an update keeps points already
        // stored.
        String LR_START_POINT = route.getLR_START_POINT();
        if (LR_START_POINT != null)
            values.put("LR_START_POINT", LR_START_POINT);
        String LR_END_POINT = route.getLR_END_POINT();
        if (LR_END_POINT != null)
            values.put("LR_END_POINT", LR_END_POINT);
        return values;
    }

    /**
     * Holds the same columns as buildEndValues plus U_ID, UV_ID, R_START_TIME and LR_UPLOAD.
     * Unlike buildEndValues, a null start or end time is stored as 0 instead of throwing.
     */
    private static ContentValues buildRouteValues(final ROUTE route) {
        ContentValues values = new ContentValues();
        values.put("U_ID", route.getU_ID());
        values.put("UV_ID", route.getUV_ID());
        values.put("R_FUEL", route.getR_FUEL() + "");
        values.put("R_MILEAGE", route.getR_MILEAGE());
        values.put("R_COST", route.getR_COST() + "");
        values.put("R_AVG_FUEL_CONSUMPTION_KM", route.getR_AVG_FUEL_CONSUMPTION_KM() + "");
        values.put("R_AVG_FUEL_CONSUMPTION_H", route.getR_AVG_FUEL_CONSUMPTION_H() + "");
        values.put("R_AVG_SPEED", route.getR_AVG_SPEED() + "");
        values.put("R_MAX_SPEED", route.getR_MAX_SPEED() + "");
        values.put("R_START_TIME", (route.getR_START_TIME() != null ? route.getR_START_TIME().getTime() : 0));
        values.put("R_END_TIME", (route.getR_END_TIME() != null ? route.getR_END_TIME().getTime() : 0));
        values.put("R_TIMELENGTH", route.getR_TIMELENGTH() + "");
        values.put("R_EXP_VALUE", route.getR_EXP_VALUE() + "");
        values.put("R_GOLD", route.getR_GOLD());
        values.put("R_VOICE_REPORT", route.getR_VOICE_REPORT());

        values.put("LR_WAIT_COUNT", route.getLR_WAIT_COUNT());
        values.put("LR_WAIT_TIME", route.getLR_WAIT_TIME());
        values.put("LR_WAIT_FUEL", route.getLR_WAIT_FUEL() + "");
        values.put("LR_WAIT_COST", route.getLR_WAIT_COST() + "");
        String LR_START_POINT = route.getLR_START_POINT();
        if (LR_START_POINT != null)
            values.put("LR_START_POINT", LR_START_POINT);
        String LR_END_POINT = route.getLR_END_POINT();
        if (LR_END_POINT != null)
            values.put("LR_END_POINT", LR_END_POINT);

        values.put("LR_UPLOAD", route.getLR_UPLOAD());
        return values;
    }
}
