/*
 * Stores and reads OBD samples for one vehicle performance record in the
 * USER_VEHICLE_PERFORM_DATA_OBD table, each row holding a type code, an integer time and a value.
 * deleteData opens, closes and releases the database itself, while insertData, deleteDataById,
 * getDataStrings and getSpeedRecords work on a database the caller has already opened and must
 * close. Rows are read back in UVPDO_ID order, so insertion order is the sample order both readers
 * rely on.
 */
package com.prirevan.gooddriver.data.calc;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_DATA_OBD;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class VehiclePerformObdTableOperation extends VehicleDatabaseUtil {

    /**
     * Returns the deleted row count, or -1 when opening or deleting throws; the finally block
     * closes and releases the database on both paths.
     */
    public static int deleteData(int luvp_id)
    {
        resetDatabase();

        int ret = -1;

        SQLiteDatabase db = null;
        try
        {
            db = getWritableDatabase2();

            ret = deleteDataById(db, luvp_id);
        } catch (Exception e)
        {
            LogHelper.write("VehiclePerformObdTableOperation deleteData " + e);
            e.printStackTrace();
        } finally
        {
            closeDatabase(db);
            releaseDatabase();
        }

        return ret;
    }

    public static int deleteDataById(SQLiteDatabase db, int luvp_id)
    {
        return db.delete(
                "USER_VEHICLE_PERFORM_DATA_OBD",
                "LUVP_ID=?",
                new String[]{luvp_id + ""}
        );
    }

    private static ContentValues toContentValues(int luvp_id, String type, int time,
                                                 float value)
    {
        ContentValues cv = new ContentValues();
        cv.put("LUVP_ID", luvp_id);
        cv.put("UVPDO_TYPE", type);
        cv.put("UVPDO_TIME", time);
        // The float is stored as its decimal text, e.g. 12.5f becomes "12.5"; getDataStrings hands
        // that text back unchanged and getSpeedRecords reads it as a float again.
        cv.put("UVPDO_VALUE", value + "");
        return cv;
    }

    public static void insertData(SQLiteDatabase db, int luvp_id, String type, int time, float value)
    {
        db.insert(
                "USER_VEHICLE_PERFORM_DATA_OBD",
                null,
                toContentValues(luvp_id, type, time, value)
        );
    }

    public static List<String> getDataStrings(SQLiteDatabase db, int luvp_id)
    {
        List<String> datas = new ArrayList<String>();

        // Kept across pages so the first row of a later page is still a delta to the last row of
        // the page before; the first row overall is relative to zero. Example: times 100, 130, 180
        // give deltas 100, 30, 50.
        int last_time = 0;

        int offset = 0;
        // rows are read in pages of 5000; each line holds the time as a delta to the previous row
        while (true)
        {

            Cursor cursor = db.query(
                    "USER_VEHICLE_PERFORM_DATA_OBD",
                    new String[]{"UVPDO_TYPE", "UVPDO_TIME", "UVPDO_VALUE"},
                    "LUVP_ID=?",
                    new String[]{luvp_id + ""},
                    null,
                    null,
                    "UVPDO_ID ASC",
                    offset + "," + 5000
            );

            while (cursor.moveToNext())
            {
                int time = cursor.getInt(1);
                datas.add(cursor.getString(0) + "," +
                        (time - last_time) + "," +
                        cursor.getString(2)
                );
                last_time = time;
            }

            int count = cursor.getCount();

            cursor.close();

            // A short page ends the loop; when the row total is an exact multiple of 5000, one
            // more query returns zero rows and ends it.
            if (count != 5000) break;

            offset += count;
        }

        return datas;
    }

    public static List<USER_VEHICLE_PERFORM_DATA_OBD> getSpeedRecords(SQLiteDatabase db, int luvp_id)
    {
        List<USER_VEHICLE_PERFORM_DATA_OBD> records = new ArrayList<>();

        Cursor cursor = null;
        try{
            cursor = db.query(
                    "USER_VEHICLE_PERFORM_DATA_OBD",
                    new String[]{"UVPDO_TIME", "UVPDO_VALUE"},
                    "LUVP_ID=? and UVPDO_TYPE='0D'",
                    new String[]{luvp_id + ""},
                    null,
                    null,
                    "UVPDO_ID asc",
                    null
            );

            // Starting at -1 keeps the first sample unless it is itself -1; later rows are kept
            // only when the speed differs from the last kept one, so speeds 0, 0, 12, 12, 0 yield
            // three records carrying the times of the first 0, the first 12 and the last 0.
            float last_speed = -1;
            while (cursor.moveToNext())
            {
                int time = cursor.getInt(0);
                float speed = cursor.getFloat(1);
                if(speed!=last_speed){
                    USER_VEHICLE_PERFORM_DATA_OBD record = new USER_VEHICLE_PERFORM_DATA_OBD();
                    record.setUVPDO_TIME(time);
                    record.setUVPDO_VALUE(speed);
                    records.add(record);
                    last_speed = speed;
                }
            }
        }finally {
            closeCursor(cursor);
        }
        return records;
    }

}
