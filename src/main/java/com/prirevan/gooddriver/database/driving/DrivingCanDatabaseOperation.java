/*
 * Records CAN readings (type, time, value) per LR_ID in DRIVING_CAN_DATA and streams them as text
 * into a zip entry. write2ZipFile reads the rows in pages of 5000 ordered by CD_ID and writes
 * CAN_BEGIN before the first non-empty page and CAN_END after the last. Each absolute time becomes
 * the gap since the previous row. write2ZipFile opens and releases its own database, while insert
 * uses the caller's handle.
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

public class DrivingCanDatabaseOperation extends VehicleDatabaseUtil
{
    private static String[] getColumns()
    {
        String[] columns = {"CD_TYPE",		// String	CAN数据类型
                "CD_TIME",		// int		时间
                "CD_VALUE",		// float	CAN数值
        };
        return columns;
    }

    private static ContentValues toContentValues(int lrId, String type, int time, float value)
    {
        ContentValues values = new ContentValues();
        String[] columns = getColumns();
        values.put("LR_ID", lrId);
        values.put(columns[0], type);
        values.put(columns[1], time);
        // The float is stored in its Java string form.
        values.put(columns[2], value + "");
        return values;
    }

    public static void write2ZipFile(int lrId, ZipOutputStream zipOutputStream) throws IOException
    {
        resetDatabase();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = getReadableDatabase2();
            // is_write records whether CAN_BEGIN has been written, so the marker appears once and
            // CAN_END only follows real data.
            boolean is_write = false;
            int time_index = 0;
            // last_time carries across pages, so the deltas stay continuous; because it starts at
            // 0, the first row's delta is its absolute time.
            int last_time = 0;
            StringBuilder line = new StringBuilder();
            while (true)
            {
                int last_time_index = time_index;
                // The LIMIT clause is "offset,count": an offset of 5000 returns rows 5001 to 10000
                // in CD_ID order.
                cursor = db.query("DRIVING_CAN_DATA", getColumns(), "LR_ID=?", new String[]{lrId + ""}, null, null, "CD_ID ASC", time_index + ",5000");
                while (cursor.moveToNext())
                {
                    String cd_key = cursor.getString(0);
                    int cd_time = cursor.getInt(1);
                    float cd_value = cursor.getFloat(2);
                    line.append(cd_key);
                    line.append(",");
                    // For example, times 100, 150 and 180 are written as 100, 50 and 30.
                    line.append(cd_time - last_time);//相对上时间
                    line.append(",");
                    line.append(NumberFormatter.formatShortest3(cd_value));
                    line.append("\r\n");
                    last_time = cd_time;
                }
                if (line.length() > 0)
                {
                    if (!is_write)
                    {
                        is_write = true;
                        zipOutputStream.write("CAN_BEGIN\r\n".getBytes());
                        zipOutputStream.flush();
                    }
                    zipOutputStream.write(line.toString().getBytes());
                    zipOutputStream.flush();
                    // The buffer is emptied after each page, so memory holds at most one page of
                    // text.
                    line.delete(0, line.length());
                }
                int count = cursor.getCount();
                cursor.close();
                // A page shorter than 5000 rows is the last; exactly 10000 rows costs one extra
                // empty query, which writes nothing.
                if (count != 5000) break;
                time_index = last_time_index + count;
            }
            // The last page's cursor is already closed; nulling it hands the finally block null.
            cursor = null;
            if (is_write)
            {
                zipOutputStream.write("CAN_END\r\n".getBytes());
                zipOutputStream.flush();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write("DrivingCanDatabaseOperation write2ZipFile " + e);
            // Other exceptions reach the caller as IOExceptions: no end marker is written then.
            if (e instanceof IOException) throw (IOException) e;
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
     * The caller supplies the open database; the insert result is ignored.
     */
    public static void insert(SQLiteDatabase db, int lrId, String type, int time, float value)
    {
        db.insert("DRIVING_CAN_DATA", null, toContentValues(lrId, type, time, value));
    }
}
