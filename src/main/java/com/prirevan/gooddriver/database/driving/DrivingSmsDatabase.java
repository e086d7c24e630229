/*
 * Records call-log events for a route in DRIVING_SMS_DATA and exports them as text. insertSms and
 * deleteSmsByRouteId use a database the caller has opened. getLines opens and releases its own
 * readable connection. writeToZipFile writes into the stream's current entry, so the caller must
 * already have started one.
 */
package com.prirevan.gooddriver.database.driving;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.module.phone.record.CallLog;
import com.prirevan.gooddriver.tool.LogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

public class DrivingSmsDatabase extends VehicleDatabaseUtil {

    public static int deleteSmsByRouteId(SQLiteDatabase reusedOb, int LR_ID) {
        return reusedOb.delete("DRIVING_SMS_DATA", "LR_ID=?", new String[]{LR_ID + ""});
    }

    public static long insertSms(SQLiteDatabase reusedOb, int LR_ID, CallLog cl) {
        return reusedOb.insert("DRIVING_SMS_DATA", null, buildSmsValues(LR_ID, cl));
    }

    /**
     * Type and call time go into SD_TYPE and SD_TIME, in the order getSmsColumns returns them.
     */
    private static ContentValues buildSmsValues(int LR_ID, CallLog cl) {
        ContentValues values = new ContentValues();
        String[] columns = getSmsColumns();
        values.put("LR_ID", LR_ID);
        values.put(columns[0], cl.getType());
        values.put(columns[1], cl.getCallTime());
        return values;
    }

    /**
     * 获取分时短信数组
     */
    public static List<String> getLines(int LR_ID) {
        // Rows are read in SD_ID order. Each line holds the type and that row's time minus the
        // previous row's time, and the first row is measured from 0: times 100, 130, 200 give 100,
        // 30, 70. Returns null if the query fails and an empty list for a route without rows.
        SQLiteDatabase reusedOb = null;
        Cursor cursor = null;
        VehicleDatabaseUtil.resetDatabase();

        List<String> lines = null;
        try {
            reusedOb = getReadableDatabase2();
            cursor = reusedOb.query("DRIVING_SMS_DATA", getSmsColumns(), "LR_ID=?", new String[]{LR_ID + ""}, null, null, "SD_ID ASC");
            lines = new ArrayList<String>();
            int index = 0;
            int lastSD_TIME = 0;
            while (cursor.moveToNext()) {
                String SD_TYPE = cursor.getString(index++);
                int SD_TIME = cursor.getInt(index++);
                lines.add(SD_TYPE + "," + (SD_TIME - lastSD_TIME));
                lastSD_TIME = SD_TIME;
                // Reset so the next row is again read from column 0.
                index = 0;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.write("DrivingSMSDatabaseOperation getLines " + e);
            lines = null;
        } finally {
            closeCursor(cursor);
            closeDatabase(reusedOb);
            releaseDatabase();
        }
        return lines;
    }

    /**
     * 写入到zip文件流中
     */
    public static void writeToZipFile(final int LR_ID, ZipOutputStream os) throws IOException {
        // Nothing is written for a null or empty list. Each line ends in CRLF and is encoded with
        // the platform default charset.
        List<String> list = getLines(LR_ID);
        if (list == null || list.isEmpty())
            return;
        for (String value : list) {
            os.write((value + "\r\n").getBytes());
            os.flush();
        }
        list.clear();
    }

    private static String[] getSmsColumns() {
        return new String[]{"SD_TYPE", "SD_TIME"};
    }


}
