/*
 * Stores tire readings decoded by ObdCodeFormatter in DRIVING_TIRE_DATA and exports a route's
 * readings into a zip stream. Insert and delete use a database the caller has opened.
 * writeToZipFile opens its own readable connection and reads pages of 5000 rows. It wraps the text
 * in ATT_BEGIN and ATT_END lines only when at least one row exists.
 */
package com.prirevan.gooddriver.database.driving;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.tool.LogHelper;

import java.io.IOException;
import java.util.zip.ZipOutputStream;

public class DrivingTireDatabase extends VehicleDatabaseUtil {

    public static int deleteTiresByRouteId(SQLiteDatabase reusedOb, int LR_ID) {
        return reusedOb.delete("DRIVING_TIRE_DATA", "LR_ID=?", new String[]{LR_ID + ""});
    }

    /**
     * TD_TYPE is "T" followed by the tire index, so index 2 gives "T2". The second argument
     * becomes TD_TIME, pressure is stored as a string, and the two flags become 1 or 0.
     */
    private static ContentValues buildTireValues(int LR_ID, ObdCodeFormatter format, int second) {
        ContentValues values = new ContentValues();
        String[] columns = getTireColumns();
        values.put("LR_ID", LR_ID);
        values.put(columns[0], "T" + format.getIndex());
        values.put(columns[1], second);
        values.put(columns[2], format.getPressure() + "");
        values.put(columns[3], format.getTemperature());
        values.put(columns[4], format.isBatteryLow() ? 1 : 0);
        values.put(columns[5], format.isAlarm() ? 1 : 0);
        return values;
    }

    /**
     * 写入到zip文件流中
     */
    public static void writeToZipFile(final int LR_ID, ZipOutputStream os) throws IOException {
        SQLiteDatabase reusedOb = null;
        Cursor cursor = null;
        VehicleDatabaseUtil.resetDatabase();

        try {
            reusedOb = getReadableDatabase2();

            // Makes sure ATT_BEGIN is written once across all pages, and decides whether ATT_END
            // is needed.
            boolean isWriteBegin = false;
            /** 第一次 */
            int SD_TIME_LAST = 0;
            // Page size for the LIMIT clause "offset,count": the second page queries "5000,5000".
            int READ_COUNT = 5000;
            int offset = 0;
            StringBuilder sb = new StringBuilder();
            while (true) {
                cursor = reusedOb.query("DRIVING_TIRE_DATA", getTireColumns(), "LR_ID=?", new String[]{LR_ID + ""}, null, null, "TD_ID ASC", offset + "," + READ_COUNT);
                while (cursor.moveToNext()) {
                    String SD_TYPE = cursor.getString(0);
                    int SD_TIME = cursor.getInt(1);
                    String TD_PRESSURE = cursor.getString(2);
                    int TD_TEMPERATURE = cursor.getInt(3);
                    int TD_BATTERY_LOW = cursor.getInt(4);
                    int TD_UPDATE_STATE = cursor.getInt(5);

                    // 类型,秒,压力,温度
                    sb.append(SD_TYPE).append(",")
                            .append(SD_TIME - SD_TIME_LAST).append(",")
                            .append(TD_PRESSURE).append(",")
                            .append(TD_TEMPERATURE).append(",")
                            .append(TD_BATTERY_LOW).append(",")
                            .append(TD_UPDATE_STATE).append("\r\n");
                    // Kept across pages, so the first row of a page gets its delta from the last
                    // row of the previous page.
                    SD_TIME_LAST = SD_TIME;
                }
                /** 判断是否写入开始 */
                if (sb.length() > 0) {
                    if (!isWriteBegin) {
                        /** 未写入开始语句就去写 */
                        os.write("ATT_BEGIN\r\n".getBytes());
                        os.flush();

                        isWriteBegin = true;
                    }
                    os.write(sb.toString().getBytes());
                    os.flush();

                    // Emptied after each page, so the builder holds at most one page of text.
                    sb.delete(0, sb.length());
                }

                // A page shorter than 5000 rows ends the loop. With exactly 10000 rows a third
                // query returns 0 rows, and that count of 0 triggers ATT_END.
                int count = cursor.getCount();
                cursor.close();

                /** 不满一页读取完毕 */
                if (count != READ_COUNT) {
                    if (isWriteBegin) {
                        /** 写入了开始那么就写入结束 */
                        cursor = null;

                        os.write("ATT_END\r\n".getBytes());
                        os.flush();
                    }
                    break;
                }
                offset += count;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.write("DrivingTireDatabaseOperation write2ZipFile " + e);
            // Stream IOExceptions are passed to the caller. Database errors stop the export and
            // are passed to the caller as IOExceptions, since ATT_END is not written in that case.
            if (e instanceof IOException)
                throw ((IOException) e);
            throw new IOException(e);
        } finally {
            closeCursor(cursor);
            closeDatabase(reusedOb);
            releaseDatabase();
        }
    }

    /**
     * Uses a database the caller has opened and ignores the insert result.
     */
    public static void insertTire(SQLiteDatabase reusedOb, int LR_ID, ObdCodeFormatter format, int second) {
        reusedOb.insert("DRIVING_TIRE_DATA", null, buildTireValues(LR_ID, format, second));
    }

    private static String[] getTireColumns() {
        return new String[]{"TD_TYPE", "TD_TIME", "TD_PRESSURE", "TD_TEMPERATURE", "TD_BATTERY_LOW", "TD_UPDATE_STATE"};
    }


}
