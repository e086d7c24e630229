/*
 * Persists motion samples (time, three accelerometer and three gyroscope axes) per LR_ID in
 * DRIVING_DEVICE_SENSOR_DATA and exports them as delta-encoded text into a zip entry.
 * write2ZipFile first peeks at the earliest row by DSD_ID. If that row's time is -1, it becomes a
 * baseline printed in the G_ACC_BEGIN header and is skipped. The remaining rows are read in pages
 * of CACHE_SIZE and written as differences from the previous row, ending with G_ACC_END. insert
 * and deleteByLrId use the caller's database, while write2ZipFile opens and releases its own.
 */
package com.prirevan.gooddriver.database.driving;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.io.IOException;
import java.util.zip.ZipOutputStream;

public class DrivingDeviceSensorDatabaseOperation extends VehicleDatabaseUtil
{
    private static String[] getColumns()
    {
        String[] columns = {"DSD_TIME", 	// int		时间
                "DSD_GRA_X", 	// int		加速度X
                "DSD_GRA_Y", 	// int		加速度Y
                "DSD_GRA_Z", 	// int		加速度Z
                "DSD_GY_X", 	// int		陀螺仪X
                "DSD_GY_Y", 	// int		陀螺仪Y
                "DSD_GY_Z",		// int		陀螺仪Z
        };
        return columns;
    }

    /**
     * Returns the number of deleted rows, or -1 if the delete threw, since the exception is
     * swallowed here.
     */
    public static int deleteByLrId(SQLiteDatabase db, int lrId)
    {
        int delete = -1;
        try
        {
            String selection = "LR_ID=?";
            String[] selectionArgs = new String[]{lrId + ""};
            delete = db.delete("DRIVING_DEVICE_SENSOR_DATA", selection, selectionArgs);
        }
        catch (Exception e)
        {
        }
        return delete;
    }

    /**
     * Value order must match getColumns; LR_ID is added by name.
     */
    private static ContentValues toContentValues(int lrId, DeviceSensorData accelerometerData)
    {
        ContentValues values = new ContentValues();
        String[] columns = getColumns();

        values.put("LR_ID", lrId);
        values.put(columns[0], accelerometerData.getTime());
        values.put(columns[1], accelerometerData.getGraX());
        values.put(columns[2], accelerometerData.getGraY());
        values.put(columns[3], accelerometerData.getGraZ());
        values.put(columns[4], accelerometerData.getGyX());
        values.put(columns[5], accelerometerData.getGyY());
        values.put(columns[6], accelerometerData.getGyZ());
        return values;
    }

    /**
     * Page size for the LIMIT clause in write2ZipFile; a page returning fewer rows ends the paging
     * loop.
     */
    private static final int CACHE_SIZE = 5000;

    public static void write2ZipFile(int lrId, ZipOutputStream zipOutputStream) throws IOException
    {
        resetDatabase();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = getReadableDatabase2();
            // Only the first row (LIMIT 0,1) is read here, to choose the header.
            cursor = db.query("DRIVING_DEVICE_SENSOR_DATA", getColumns(), "LR_ID=?", new String[]{lrId + ""}, null, null,
                    "DSD_ID ASC", "0,1");
            String headRow = null;
            // With no rows, the method returns before writing anything; the finally block still
            // closes the cursor and releases the database.
            if (!cursor.moveToNext())
            {
                return;
            }
            int last_time = cursor.getInt(0);//DSD_TIME
            int last_graX = cursor.getInt(1);//DSD_GRA_X
            int last_graY = cursor.getInt(2);//DSD_GRA_Y
            int last_graZ = cursor.getInt(3);//DSD_GRA_Z
            int last_gyX = cursor.getInt(4);//DSD_GY_X
            int last_gyY = cursor.getInt(5);//DSD_GY_Y
            int last_gyZ = cursor.getInt(6);//DSD_GY_Z
            int time_index = 0;
            // Example: a baseline row with graX 9810000 is divided to 9.81 before format6Decimals;
            // time_index 1 then makes the paging query skip that row.
            if (last_time == -1)
            {
                // 时间为-1的首行作为基准值写入头部，并跳过该行
                headRow = new StringBuilder().append("G_ACC_BEGIN").append(",").append(NumberFormatter.format6Decimals(last_graX / 1000000d)).append(",")
                        .append(NumberFormatter.format6Decimals(last_graY / 1000000d)).append(",").append(NumberFormatter.format6Decimals(last_graZ / 1000000d))
                        .append(",").append(NumberFormatter.format6Decimals(last_gyX / 1000000d)).append(",")
                        .append(NumberFormatter.format6Decimals(last_gyY / 1000000d)).append(",")
                        .append(NumberFormatter.format6Decimals(last_gyZ / 1000000d)).toString();
                time_index = 1;
            }
            else
            {
                headRow = "G_ACC_BEGIN";
            }
            // The baseline only feeds the header: resetting the last values below means the first
            // exported row is written relative to zero, not to the baseline.
            cursor.close();

            // 差值从零开始计算
            last_time = 0;
            last_graX = 0;
            last_graY = 0;
            last_graZ = 0;
            last_gyX = 0;
            last_gyY = 0;
            last_gyZ = 0;

            boolean is_write = false;
            int cur_time = 0;
            int cur_graX = 0;
            int cur_graY = 0;
            int cur_graZ = 0;
            int cur_gyX = 0;
            int cur_gyY = 0;
            int cur_gyZ = 0;
            int gra_x = 0;
            int gra_y = 0;
            int gra_z = 0;
            int gy_x = 0;
            int gy_y = 0;
            int gy_z = 0;
            StringBuilder line = new StringBuilder();
            while (true)
            {
                // The offset starts at 1 when a baseline is skipped; pages then cover rows 2 to
                // 5001, 5002 to 10001 and so on.
                cursor = db.query("DRIVING_DEVICE_SENSOR_DATA", getColumns(), "LR_ID=?",
                        new String[]{lrId + ""}, null, null, "DSD_ID ASC", time_index + "," + CACHE_SIZE);
                while (cursor.moveToNext())
                {
                    cur_time = cursor.getInt(0);
                    cur_graX = cursor.getInt(1);
                    cur_graY = cursor.getInt(2);
                    cur_graZ = cursor.getInt(3);
                    cur_gyX = cursor.getInt(4);
                    cur_gyY = cursor.getInt(5);
                    cur_gyZ = cursor.getInt(6);
                    gra_x = cur_graX - last_graX;
                    gra_y = cur_graY - last_graY;
                    gra_z = cur_graZ - last_graZ;
                    gy_x = cur_gyX - last_gyX;
                    gy_y = cur_gyY - last_gyY;
                    gy_z = cur_gyZ - last_gyZ;

                    // A line has 1, 4 or 7 fields: the time delta alone when all six deltas are
                    // zero, the time plus gyro deltas when only the gyro changed, and otherwise
                    // all of them. E.g. previous (100, 5,5,5, 1,1,1) and current (120, 5,5,5,
                    // 2,1,1) give "20,1,0,0".
                    if (gra_x == 0 && gra_y == 0 && gra_z == 0)
                    {
                        if (gy_x == 0 && gy_y == 0 && gy_z == 0)
                            line.append(cur_time - last_time);
                        else
                        {
                            line.append(cur_time - last_time);
                            line.append(",");
                            line.append(gy_x);
                            line.append(",");
                            line.append(gy_y);
                            line.append(",");
                            line.append(gy_z);
                        }
                    }
                    else
                    {
                        line.append(cur_time - last_time);
                        line.append(",");
                        line.append(gra_x);
                        line.append(",");
                        line.append(gra_y);
                        line.append(",");
                        line.append(gra_z);
                        line.append(",");
                        line.append(gy_x);
                        line.append(",");
                        line.append(gy_y);
                        line.append(",");
                        line.append(gy_z);
                    }
                    line.append("\r\n");

                    // Previous values are updated only after the line is built, so the next row is
                    // compared with this one.
                    last_graX = cur_graX;
                    last_graY = cur_graY;
                    last_graZ = cur_graZ;
                    last_gyX = cur_gyX;
                    last_gyY = cur_gyY;
                    last_gyZ = cur_gyZ;
                    last_time = cur_time;
                }
                // The header goes out with the first non-empty page only, so an LR_ID whose only
                // row is the baseline writes nothing, not even the header.
                if (line.length() > 0)
                {
                    if (!is_write)
                    {
                        is_write = true;
                        zipOutputStream.write((headRow + "\r\n").getBytes());
                        zipOutputStream.flush();
                    }
                    zipOutputStream.write(line.toString().getBytes());
                    zipOutputStream.flush();
                    //清空缓冲区
                    line.delete(0, line.length());
                }
                // The count is read before close; a short page ends the loop.
                int count = cursor.getCount();
                cursor.close();
                if (count != CACHE_SIZE)
                    break;
                // The offset advances by the full page, keeping the baseline skip in effect.
                time_index += count;
            }
            // The last cursor is already closed; nulling it hands the finally block null.
            cursor = null;
            // The end marker is written only when the header was written.
            if (is_write)
            {
                zipOutputStream.write("G_ACC_END\r\n".getBytes());
                zipOutputStream.flush();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write("DrivingDeviceSensorDatabaseOperation write2ZipFile " + e);
            // Other exceptions reach the caller as IOExceptions: no end marker is written then.
            if (e instanceof IOException)
                throw (IOException) e;
            throw new IOException(e);
        }
        finally
        {
            closeCursor(cursor);
            closeDatabase(db);
            releaseDatabase();
        }

    }

    /**
     * The caller supplies the open database; the insert result is discarded.
     */
    public static void insert(SQLiteDatabase db, int lrId, DeviceSensorData accelerometerData)
    {
        db.insert("DRIVING_DEVICE_SENSOR_DATA", null, toContentValues(lrId, accelerometerData));
    }
}
