/*
 * Stores camera alerts per LR_ID in DRIVING_CAMERA_DATA and exports them as comma-separated text.
 * insert and deleteByLrId work on a database the caller supplies, while getLines opens its own
 * readable database between resetDatabase and releaseDatabase. write2ZipFile takes the lines from
 * getLines and writes them into the caller's current zip entry, framed by CMR_BEGIN and CMR_END.
 * Nothing is written when the LR_ID has no rows with a positive DC_ID.
 */
package com.prirevan.gooddriver.database.driving;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.camera.model.CameraAlert;
import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

public class DrivingCameraDatabaseOperation extends VehicleDatabaseUtil
{
    /**
     * Shared column order: toContentValues and the index-based cursor reads in getLines depend on
     * these positions, so reordering the array changes what each index refers to.
     */
    private static String[] getColumns()
    {
        String[] columns = {"DC_ID",		// int		摄像头ID
                "DC_TYPE",			// int		摄像头类型
                "DC_LNG", 			// 经度
                "DC_LAT",			// 纬度
                "DC_ANGLE",			// int		摄像头角度
                "DC_SPEEDLIMIT"			// int		摄像头装备速度
        };
        return columns;
    }

    /**
     * Returns the number of deleted rows; exceptions from the delete reach the caller.
     */
    public static int deleteByLrId(SQLiteDatabase db, int lrId)
    {
        String selection = "LR_ID=?";
        String[] selectionArgs = new String[]{lrId + ""};
        return db.delete("DRIVING_CAMERA_DATA", selection, selectionArgs);
    }

    /**
     * LR_ID is not in getColumns, so it is put by name; both coordinates pass through
     * format6Decimals before storing.
     */
    private static ContentValues toContentValues(int lrId, CameraAlert alert)
    {
        ContentValues values = new ContentValues();
        values.put("LR_ID", lrId);
        String[] columns = getColumns();
        values.put(columns[0], alert.getId());
        values.put(columns[1], alert.getType());
        values.put(columns[2], NumberFormatter.format6Decimals(alert.getLat()));
        values.put(columns[3], NumberFormatter.format6Decimals(alert.getLng()));
        values.put(columns[4], alert.getDirection());
        values.put(columns[5], alert.getSpeedLimit());
        return values;
    }

    public static List<String> getLines(int lrId)
    {
        resetDatabase();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = getReadableDatabase2();
            // DC_ID>0 leaves out rows whose alert id is zero or negative.
            String selection = "LR_ID=? and DC_ID>0";
            String[] selectionArgs = new String[]{lrId + ""};
            cursor = db.query("DRIVING_CAMERA_DATA", getColumns(), selection, selectionArgs, null, null, "CD_ID ASC");
            List<String> lines = new ArrayList<>();
            while (cursor.moveToNext())
            {
                // Each row becomes one line without DC_ID, e.g. type 2, angle 90 and limit 60 give
                // "2,<first coordinate>,<second coordinate>,90,60".
                StringBuilder sb = new StringBuilder();
                sb.append(cursor.getInt(1));//DC_TYPE
                sb.append(",");
                sb.append(NumberFormatter.format6Decimals(cursor.getDouble(2)));//DC_LNG
                sb.append(",");
                sb.append(NumberFormatter.format6Decimals(cursor.getDouble(3)));//DC_LAT
                sb.append(",");
                sb.append(cursor.getInt(4));//DC_ANGLE
                sb.append(",");
                sb.append(cursor.getInt(5));//DC_SPEEDLIMIT
                lines.add(sb.toString());
            }
            cursor.close();
            // Nulling the reference after close hands the finally block null instead of an already
            // closed cursor.
            cursor = null;
            // Markers are added only around a non-empty list, so an LR_ID without cameras yields
            // an empty list, not a bare marker pair.
            if (!lines.isEmpty())
            {
                lines.add(0, "CMR_BEGIN");
                lines.add("CMR_END");
            }
            return lines;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write("DrivingCameraDatabaseOperation getLines " + e);
        }
        finally
        {
            closeCursor(cursor);
            closeDatabase(db);
            releaseDatabase();
        }
        // Reached only after an exception, so callers see null on failure and an empty list when
        // there is no data.
        return null;
    }

    public static void write2ZipFile(int lrId, ZipOutputStream zipOutputStream) throws IOException
    {
        List<String> lines = getLines(lrId);
        // A failed query (null) and an empty result both write nothing, not even the markers.
        if (lines == null || lines.isEmpty()) return;
        for (String item : lines)
        {
            // Each line ends with CRLF and is encoded with the platform default charset by
            // getBytes().
            zipOutputStream.write((item + "\r\n").getBytes());
            zipOutputStream.flush();
        }
        lines.clear();
    }

    /**
     * The caller owns the open database and any transaction around it; the insert result is
     * discarded.
     */
    public static void insert(SQLiteDatabase db, int lrId, CameraAlert alert)
    {
        db.insert("DRIVING_CAMERA_DATA", null, toContentValues(lrId, alert));
    }
}
