/*
 * Stores the current user's navigation gas stations in the USER_NAVI_GAS_STATION table through
 * Android SQLite. Each public method takes the DatabaseAccess lock, opens the database, and in
 * finally closes it and then unlocks, so calls run one at a time. Failures are logged and reported
 * as -1 or null rather than thrown. Deletion only sets UNGS_STATUS to 0, and reads return only
 * status-1 rows of one type for the current user, newest UNGS_ID first.
 */
package com.prirevan.gooddriver.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class UserNaviGasTableOperation extends DatabaseAccess
{
    private static int insertGasStation(SQLiteDatabase db, USER_NAVI_GAS_STATION gas_station)
    {
        // insertOrThrow returns the new row id as a long, narrowed here to int. On failure it
        // throws, and the public callers' catch blocks turn that into -1. UNGS_ID is part of the
        // values, so the caller's id is written as given.
        return (int) db.insertOrThrow("USER_NAVI_GAS_STATION", null, toContentValues(gas_station));
    }

    public static int addGasStation(USER_NAVI_GAS_STATION gas_station)
    {
        lockDatabase();
        SQLiteDatabase db = null;
        try
        {
            db = getWritableDatabase();

            int u_id = UserHelper.getUserId();
            // Overwrites any U_ID already on the object, so the row always belongs to the
            // logged-in user, and the caller's object is changed too.
            gas_station.setU_ID(u_id);

            return insertGasStation(db, gas_station);
        } catch (Exception e)
        {
            LogHelper.write("UserNaviGasTableOperation addGasStation " + e);
            e.printStackTrace();
            return -1;
        } finally
        {
            if (db != null) try
            {
                db.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Unlocking comes after close so another caller cannot open the database while this
            // connection is still being closed.
            unlockDatabase();
        }
    }

    /**
     * Upserts each station by UNGS_ID and returns only the number inserted. For example, 3
     * stations of which 2 already exist returns 1. Unlike addGasStation, U_ID is not reset here.
     * There is no transaction, so an exception midway returns -1 but keeps the rows already
     * written.
     */
    public static int addGasStations(List<USER_NAVI_GAS_STATION> gas_station_list)
    {
        lockDatabase();
        SQLiteDatabase db = null;
        try
        {
            db = getWritableDatabase();
            int count = 0;
            for (USER_NAVI_GAS_STATION gas_station : gas_station_list)
            {//先更新，没有再插入
                if (updateGasStation(db, gas_station) > 0)
                    continue;

                insertGasStation(db, gas_station);
                count++;
            }
            return count;
        } catch (Exception e)
        {
            LogHelper.write("UserNaviGasTableOperation addGasStations " + e);
            e.printStackTrace();
            return -1;
        } finally
        {
            if (db != null) try
            {
                db.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            unlockDatabase();
        }
    }

    public static List<USER_NAVI_GAS_STATION> getGasStationsByType(int type)
    {
        lockDatabase();
        SQLiteDatabase db = null;
        try
        {
            db = getReadableDatabase();
            int u_id = UserHelper.getUserId();
            List<USER_NAVI_GAS_STATION> gas_station_list = new ArrayList<>();

            Cursor cursor = null;
            try
            {
                // Selection arguments must be strings, so user id, type and the fixed status 1 are
                // converted with + "".
                cursor = db.query("USER_NAVI_GAS_STATION", getColumnNames(),
                        "U_ID=? and UNGS_TYPE=? and UNGS_STATUS=?", new String[]{u_id + "", type + "", 1 + ""}, null, null, "UNGS_ID desc");

                while (cursor.moveToNext())
                {
                    gas_station_list.add(readGasStation(cursor));
                }
            } finally
            {
                if (cursor != null)
                    try
                    {
                        cursor.close();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
            }

            return gas_station_list;
        } catch (Exception e)
        {
            LogHelper.write("UserNaviGasTableOperation getGasStationsByType " + e);
            e.printStackTrace();
            // Returns null on error but an empty list when nothing matches, so callers can tell
            // the two apart.
            return null;
        } finally
        {
            if (db != null) try
            {
                db.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            unlockDatabase();
        }
    }

    private static int updateGasStation(SQLiteDatabase db, USER_NAVI_GAS_STATION gas_station)
    {
        // Rewrites every column, U_ID and status included, of the row with this UNGS_ID. It
        // returns the number of rows changed, so 0 means no such row exists and addGasStations
        // then inserts one.
        return db.update("USER_NAVI_GAS_STATION", toContentValues(gas_station), "UNGS_ID=?",
                new String[]{gas_station.getUNGS_ID() + ""});
    }

    public static int deleteGasStation(USER_NAVI_GAS_STATION gas_station)
    {
        lockDatabase();
        SQLiteDatabase db = null;
        try
        {
            db = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("UNGS_STATUS", 0);

            // Returns the number of rows marked; 0 if no row has this UNGS_ID.
            return db.update("USER_NAVI_GAS_STATION", values, "UNGS_ID=?", new String[]{gas_station.getUNGS_ID() + ""});
        } catch (Exception e)
        {
            LogHelper.write("UserNaviGasTableOperation deleteGasStation " + e);
            e.printStackTrace();
            return -1;
        } finally
        {
            if (db != null) try
            {
                db.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            unlockDatabase();
        }
    }

    private static USER_NAVI_GAS_STATION readGasStation(Cursor cursor)
    {
        USER_NAVI_GAS_STATION gas_station = new USER_NAVI_GAS_STATION();
        // Cursor indexes follow the order of getColumnNames, so reordering either one breaks the
        // mapping.
        gas_station.setUNGS_ID(cursor.getInt(0));
        gas_station.setU_ID(cursor.getInt(1));
        gas_station.setUNGS_NAME(cursor.getString(2));
        gas_station.setUNGS_ADDRESS(cursor.getString(3));
        gas_station.setUNGS_AGENCY(cursor.getString(4));
        gas_station.setUNGS_CODE(cursor.getString(5));
        gas_station.setUNGS_TYPE(cursor.getInt(6));
        gas_station.setUNGS_LAT(cursor.getDouble(7));
        gas_station.setUNGS_LNG(cursor.getDouble(8));
        gas_station.setUNGS_STATUS(cursor.getInt(9));
        return gas_station;
    }

    private static ContentValues toContentValues(USER_NAVI_GAS_STATION gas_station)
    {
        ContentValues values = new ContentValues();
        values.put("UNGS_ID", gas_station.getUNGS_ID());
        values.put("U_ID", gas_station.getU_ID());
        values.put("UNGS_NAME", gas_station.getUNGS_NAME());
        values.put("UNGS_ADDRESS", gas_station.getUNGS_ADDRESS());
        values.put("UNGS_AGENCY", gas_station.getUNGS_AGENCY());
        values.put("UNGS_CODE", gas_station.getUNGS_CODE());
        values.put("UNGS_TYPE", gas_station.getUNGS_TYPE());
        // Latitude and longitude are written as decimal text, for example 31.2 becomes "31.2", and
        // readGasStation reads them back with getDouble.
        values.put("UNGS_LAT", gas_station.getUNGS_LAT() + "");
        values.put("UNGS_LNG", gas_station.getUNGS_LNG() + "");
        values.put("UNGS_STATUS", gas_station.getUNGS_STATUS());
        return values;
    }

    private static String[] getColumnNames()
    {
        return new String[]{"UNGS_ID", "U_ID", "UNGS_NAME", "UNGS_ADDRESS", "UNGS_AGENCY", "UNGS_CODE",
                "UNGS_TYPE", "UNGS_LAT", "UNGS_LNG", "UNGS_STATUS"};
    }
}
