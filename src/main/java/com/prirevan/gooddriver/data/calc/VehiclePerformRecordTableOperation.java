/*
 * Reads and writes rows of the USER_VEHICLE_PERFORM SQLite table for the current user's vehicles
 * and builds a zip export of one record's lines. Public methods that take no database handle open
 * one themselves between resetDatabase and releaseDatabase, close it in finally, and return -1 or
 * null on failure; methods that take a SQLiteDatabase leave opening and closing to the caller. The
 * LUVP_UPLOAD column decides visibility: the bulk delete sets it to -1, and getRecords and
 * getBestData only read rows with LUVP_UPLOAD>=0. Beans go into the table through toContentValues
 * or toSummaryContentValues and come back through cursorToRecord, which depends on the column
 * order of getColumns.
 */
package com.prirevan.gooddriver.data.calc;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.TimeUtils;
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
 * Only static helpers; database access (resetDatabase, getWritableDatabase2, closeDatabase and the
 * like) comes from VehicleDatabaseUtil.
 */
public class VehiclePerformRecordTableOperation extends VehicleDatabaseUtil {

    /**
     * Returns the smallest value above zero in one column over the current user's visible rows for
     * one vehicle, or 0 when no such row exists. For example, values 5.2, 0 and 4.8 give 4.8.
     * columnName is spliced straight into the selection and order-by text, so it must be a column
     * of the table; callers pass fixed names.
     */
    private static float queryMinPositive(SQLiteDatabase sqLiteDatabase, int uId, int uvId, String columnName) {
        // The limit "0,1" means offset 0, one row, so after the ascending sort only the minimum is
        // read.
        Cursor cursor = sqLiteDatabase.query("USER_VEHICLE_PERFORM",
                new String[]{columnName},
                "U_ID=? and UV_ID=? and LUVP_UPLOAD>=0 and " + columnName + ">0", new String[]{uId + "", uvId + ""},
                null, null, columnName + " ASC", "0,1");
        // Stays 0 when the cursor is empty, which callers read as "no result for this column".
        float r = 0.0f;
        if (cursor.moveToNext()) {
            r = cursor.getFloat(0);
        }
        cursor.close();
        return r;
    }

    /**
     * 批量删除当前用户的指定车辆成绩
     */
    public static int deleteRecordsByVehicle(int uvId) {
        // Hides the current user's rows for one vehicle by setting LUVP_UPLOAD to -1 instead of
        // deleting them, and returns the number of rows changed, or -1 if anything throws.
        resetDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDatabase2();
            final int uId = UserHelper.getUserId();
            ContentValues values = new ContentValues();
            // Only rows with LUVP_UPLOAD>=1 are touched, so rows still at 0 keep showing in
            // getRecords and getBestData after this call.
            values.put("LUVP_UPLOAD", -1);
            return sqLiteDatabase.update("USER_VEHICLE_PERFORM", values, "U_ID=? and UV_ID=? and LUVP_UPLOAD>=1",
                    new String[]{uId + "", uvId + ""});
        } catch (Exception e) {
            LogHelper.write("VehiclePerformRecordTableOperation deleteRecords " + e);
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            releaseDatabase();
        }
        return -1;
    }

    /**
     * 通过ID删除成绩纪录
     */
    public static int deleteRecordById(SQLiteDatabase sqLiteDatabase, int lId) {
        // Physically deletes by the local LUVP_ID; the caller owns the database handle and must
        // open and close it.
        return sqLiteDatabase.delete("USER_VEHICLE_PERFORM", "LUVP_ID=?", new String[]{lId + ""});
    }

    /**
     * 删除成绩纪录(包括数据)
     */
    public static int deleteRecord(USER_VEHICLE_PERFORM record) {
        resetDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDatabase2();
            // The row is deleted first and its OBD data second, on the same handle and without a
            // transaction. If the second step throws, the method returns -1 even though the row is
            // already gone.
            int result = deleteRecordById(sqLiteDatabase, record.getLUVP_ID());
            VehiclePerformObdTableOperation.deleteDataById(sqLiteDatabase, record.getLUVP_ID());
            return result;
        } catch (Exception e) {
            LogHelper.write("VehiclePerformRecordTableOperation deleteRecord " + e);
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            releaseDatabase();
        }
        return -1;
    }

    /**
     * 更新或插入车辆成绩纪录（不包括数据）
     */
    public static int updateOrInsertRecords(List<USER_VEHICLE_PERFORM> records) {
        // Saves records, keyed by UVP_ID, and returns how many were inserted; updated rows are not
        // counted. For example, three records of which one is new return 1. On an exception it
        // returns -1, but records handled before the failure stay written.
        resetDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor c = null;
        try {
            sqLiteDatabase = getWritableDatabase2();
            int result = 0;
            for (USER_VEHICLE_PERFORM record : records) {
                // Changes the caller's beans too: every record is stored with LUVP_UPLOAD set to
                // 1.
                record.setLUVP_UPLOAD(1);
                c = sqLiteDatabase.query("USER_VEHICLE_PERFORM", getColumns(),
                        "UVP_ID=?", new String[]{record.getUVP_ID() + ""}, null, null, null);
                // No row with this UVP_ID means insert; any match, even several, means update all
                // rows with that UVP_ID.
                if (c.getCount() == 0) {
                    sqLiteDatabase.insertOrThrow("USER_VEHICLE_PERFORM", null, toContentValues(record));
                    result++;
                } else {
                    sqLiteDatabase.update("USER_VEHICLE_PERFORM", toContentValues(record), "UVP_ID=?", new String[]{record.getUVP_ID() + ""});
                }
                // Closed within each pass; the finally block only matters when an exception leaves
                // the last cursor open.
                c.close();
            }
            return result;
        } catch (Exception e) {
            LogHelper.write("VehiclePerformRecordTableOperation updateOrInsertRecords " + e);
            e.printStackTrace();
        } finally {
            closeCursor(c);
            closeDatabase(sqLiteDatabase);
            releaseDatabase();
        }
        return -1;
    }

    /**
     * 插入车辆成绩纪录
     */
    public static long insertRecord(SQLiteDatabase sqLiteDatabase, USER_VEHICLE_PERFORM record) {
        // Caller owns the handle; insertOrThrow raises an exception instead of returning -1, and
        // the result is the new row id.
        return sqLiteDatabase.insertOrThrow("USER_VEHICLE_PERFORM", null, toContentValues(record));
    }

    /**
     * 获取最快车辆成绩纪录（只有最快数据）
     */
    public static USER_VEHICLE_PERFORM getBestData(int uvId) {
        // Builds one bean holding, for each of eleven columns, the best (smallest positive) value
        // over all visible rows. Each column is searched on its own, so the values can come from
        // different records. Columns not found stay as a new bean leaves them.
        resetDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        USER_VEHICLE_PERFORM best = null;
        try {
            final int uId = UserHelper.getUserId();
            sqLiteDatabase = getReadableDatabase2();
            USER_VEHICLE_PERFORM perform = null;
            float value = queryMinPositive(sqLiteDatabase, uId, uvId, "UVP_ACL_FORTY");
            // A 0 means no positive value exists, so no bean is created for it; if all eleven
            // queries return 0 the method returns null.
            if (value != 0.0f) {
                perform = new USER_VEHICLE_PERFORM();
                perform.setUVP_ACL_FORTY(value);
            }
            value = queryMinPositive(sqLiteDatabase, uId, uvId, "UVP_ACL_SIXTY");
            if (value != 0.0f) {
                if (perform == null) {
                    perform = new USER_VEHICLE_PERFORM();
                }
                perform.setUVP_ACL_SIXTY(value);
            }
            value = queryMinPositive(sqLiteDatabase, uId, uvId, "UVP_ACL_EIGHTY");
            if (value != 0.0f) {
                if (perform == null) {
                    perform = new USER_VEHICLE_PERFORM();
                }
                perform.setUVP_ACL_EIGHTY(value);
            }
            value = queryMinPositive(sqLiteDatabase, uId, uvId, "UVP_ACL_HUNDRED");
            if (value != 0.0f) {
                if (perform == null) {
                    perform = new USER_VEHICLE_PERFORM();
                }
                perform.setUVP_ACL_HUNDRED(value);
            }
            value = queryMinPositive(sqLiteDatabase, uId, uvId, "UVP_ACL_HUND_TWENTY");
            if (value != 0.0f) {
                if (perform == null) {
                    perform = new USER_VEHICLE_PERFORM();
                }
                perform.setUVP_ACL_HUND_TWENTY(value);
            }
            value = queryMinPositive(sqLiteDatabase, uId, uvId, "UVP_ACL_FORTY_TO_EIGHTY");
            if (value != 0.0f) {
                if (perform == null) {
                    perform = new USER_VEHICLE_PERFORM();
                }
                perform.setUVP_ACL_FORTY_TO_EIGHTY(value);
            }
            value = queryMinPositive(sqLiteDatabase, uId, uvId, "UVP_ACL_EIGHTY_TO_HUND_TWENTY");
            if (value != 0.0f) {
                if (perform == null) {
                    perform = new USER_VEHICLE_PERFORM();
                }
                perform.setUVP_ACL_EIGHTY_TO_HUND_TWENTY(value);
            }
            value = queryMinPositive(sqLiteDatabase, uId, uvId, "UVP_ACL_MILEAGE_HUNDRED");
            if (value != 0.0f) {
                if (perform == null) {
                    perform = new USER_VEHICLE_PERFORM();
                }
                perform.setUVP_ACL_MILEAGE_HUNDRED(value);
            }
            value = queryMinPositive(sqLiteDatabase, uId, uvId, "UVP_ACL_MILEAGE_TWO_HUNDRED");
            if (value != 0.0f) {
                if (perform == null) {
                    perform = new USER_VEHICLE_PERFORM();
                }
                perform.setUVP_ACL_MILEAGE_TWO_HUNDRED(value);
            }
            value = queryMinPositive(sqLiteDatabase, uId, uvId, "UVP_ACL_MILEAGE_THREE_HUNDRED");
            if (value != 0.0f) {
                if (perform == null) {
                    perform = new USER_VEHICLE_PERFORM();
                }
                perform.setUVP_ACL_MILEAGE_THREE_HUNDRED(value);
            }
            value = queryMinPositive(sqLiteDatabase, uId, uvId, "UVP_ACL_MILEAGE_FOUR_HUNDRED");
            if (value != 0.0f) {
                if (perform == null) {
                    perform = new USER_VEHICLE_PERFORM();
                }
                perform.setUVP_ACL_MILEAGE_FOUR_HUNDRED(value);
            }
            // only a completely read result is returned
            best = perform;
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.write("VehiclePerformRecordTableOperation getBestData " + e);
        } finally {
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            releaseDatabase();
        }
        // Null when nothing was found or when any query threw, since best is only assigned after
        // the last query.
        return best;
    }

    /**
     * Reads the cursor by position, so the indices here must match the order in getColumns;
     * reordering either one puts values in the wrong fields.
     */
    private static USER_VEHICLE_PERFORM cursorToRecord(Cursor c) {
        USER_VEHICLE_PERFORM record = new USER_VEHICLE_PERFORM();
        record.setLUVP_ID(c.getInt(0));
        record.setUVP_ID(c.getInt(1));
        record.setU_ID(c.getInt(2));
        record.setUV_ID(c.getInt(3));
        record.setDB_NAME(c.getString(4));
        record.setDVS_NAME(c.getString(5));
        record.setDV_MODEL(c.getString(6));
        record.setUVP_TYPE(c.getInt(7));
        long time = c.getLong(8);
        // A stored 0 becomes a null start time, the reverse of toContentValues, which stores null
        // as 0.
        record.setUVP_START_TIME(time == 0 ? null : new Date(time));
        record.setUVP_ACL_FORTY(c.getFloat(9));
        record.setUVP_ACL_SIXTY(c.getFloat(10));
        record.setUVP_ACL_EIGHTY(c.getFloat(11));
        record.setUVP_ACL_HUNDRED(c.getFloat(12));
        record.setUVP_ACL_HUND_TWENTY(c.getFloat(13));
        record.setUVP_ACL_FORTY_TO_EIGHTY(c.getFloat(14));
        record.setUVP_ACL_EIGHTY_TO_HUND_TWENTY(c.getFloat(15));
        record.setUVP_ACL_MILEAGE_HUNDRED(c.getFloat(16));
        record.setUVP_ACL_MILEAGE_TWO_HUNDRED(c.getFloat(17));
        record.setUVP_ACL_MILEAGE_THREE_HUNDRED(c.getFloat(18));
        record.setUVP_ACL_MILEAGE_FOUR_HUNDRED(c.getFloat(19));
        record.setUVP_ACL_MILEAGE_HUNDRED_VSS(c.getFloat(20));
        record.setUVP_ACL_MILEAGE_TWO_HUNDRED_VSS(c.getFloat(21));
        record.setUVP_ACL_MILEAGE_THREE_HUNDRED_VSS(c.getFloat(22));
        record.setUVP_ACL_MILEAGE_FOUR_HUNDRED_VSS(c.getFloat(23));
        record.setUVP_MAX_VSS(c.getFloat(24));
        record.setUVP_ARLINE_TIME_LIST(c.getString(25));
        record.setUVP_ARLINE_SPEED_LIST(c.getString(26));
        record.setUVP_ARLINE_G_LIST(c.getString(27));
        record.setUVP_START_ADDRESS(c.getString(28));
        record.setUVP_SURROUND(c.getString(29));
        record.setLUVP_UV_DISPLACEMENT(c.getInt(30));
        record.setLUVP_UV_GAS(c.getString(31));
        record.setLUVP_UPLOAD(c.getInt(32));
        return record;
    }

    /**
     * 生成成绩文件
     */
    public static File getZipFile(USER_VEHICLE_PERFORM record) {
        // Writes the record's lines into a new zip in the app's files directory and returns the
        // file, or null on any failure, in which case the partly written file is deleted.
        File pathFile = null;
        ZipOutputStream zipOutputStream = null;
        try {
            // Needs a non-null UVP_START_TIME; with null the getTime call throws, the catch runs
            // and null is returned. The name is the user id, "_pf_" and the compact start time.
            String fileName = UserHelper.getUserId() + "_pf_" + TimeUtils.formatTimestampCompact(record.getUVP_START_TIME().getTime());
            File filesDir = getContext().getFilesDir();
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            pathFile = new File(filesDir, fileName + ".zip");
            // Any earlier export with the same name is replaced, not appended to.
            if (pathFile.exists()) {
                pathFile.delete();
            }
            pathFile.createNewFile();
            // The archive holds a single entry named like the zip but ending in ".txt".
            zipOutputStream = new ZipOutputStream(new FileOutputStream(pathFile));
            zipOutputStream.putNextEntry(new ZipEntry(fileName + ".txt"));
            // getLines returns null on its own failure; the loop then throws, which sends control
            // to the catch, deleting the file and returning null.
            List<String> lines = getLines(record);
            for (String line : lines) {
                // Each line ends in CRLF and is encoded with the platform default charset.
                zipOutputStream.write((line + "\r\n").getBytes());
                zipOutputStream.flush();
            }
            lines.clear();
            LogHelper.i("VehiclePerformRecordTableOperation", "getZipFile succeed");
            // The file is returned only after the finally block has closed the stream, which is
            // what finishes the zip archive.
            return pathFile;
        } catch (Exception e) {
            if (pathFile != null) {
                pathFile.delete();
            }
            e.printStackTrace();
            LogHelper.write("VehiclePerformRecordTableOperation getZipFile " + e);
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 更新成绩分析数据（不包括obd数据）
     */
    public static void updateRecordSummary(SQLiteDatabase sqLiteDatabase, USER_VEHICLE_PERFORM data) {
        // Caller owns the handle. Unlike toContentValues, all speed and VSS columns are written
        // even when they are 0, so a zero here overwrites an earlier value; ids, names, start
        // time, surround, displacement and gas are left as they are.
        sqLiteDatabase.update("USER_VEHICLE_PERFORM", toSummaryContentValues(data), "LUVP_ID=?", new String[]{data.getLUVP_ID() + ""});
    }

    /**
     * 更新成绩纪录（不包括obd数据）
     */
    public static int updateRecord(USER_VEHICLE_PERFORM data) {
        resetDatabase();
        int result = -1;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDatabase2();
            // Returns the number of rows changed. Because toContentValues leaves out null and zero
            // optional fields, those columns keep their old values; this call cannot clear them.
            result = sqLiteDatabase.update("USER_VEHICLE_PERFORM", toContentValues(data), "LUVP_ID=?", new String[]{data.getLUVP_ID() + ""});
        } catch (Exception e) {
            LogHelper.write("VehiclePerformRecordTableOperation updateRecord " + e);
            e.printStackTrace();
        } finally {
            closeDatabase(sqLiteDatabase);
            releaseDatabase();
        }
        return result;
    }

    /**
     * 获取当前用户指定车辆的所有成绩纪录（不包括数据）
     */
    public static List<USER_VEHICLE_PERFORM> getRecords(int uvId) {
        // Returns the current user's visible rows for one vehicle, newest start time first, ties
        // broken by the higher LUVP_ID. No match gives an empty list; a failure gives null.
        List<USER_VEHICLE_PERFORM> ds = null;
        resetDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            ds = new ArrayList<>();
            final int uId = UserHelper.getUserId();
            sqLiteDatabase = getReadableDatabase2();
            cursor = sqLiteDatabase.query("USER_VEHICLE_PERFORM", getColumns(),
                    "U_ID=? and UV_ID=? and LUVP_UPLOAD>=0", new String[]{uId + "", uvId + ""},
                    null, null, "UVP_START_TIME DESC,LUVP_ID DESC", null);
            while (cursor.moveToNext()) {
                ds.add(cursorToRecord(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.write("VehiclePerformRecordTableOperation getRecords " + e);
            // Rows read before the failure are dropped, so callers see null, not a partial list.
            ds = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            closeDatabase(sqLiteDatabase);
            releaseDatabase();
        }
        return ds;
    }

    /**
     * Builds the values for a full insert or update. LUVP_ID is never included, so an update
     * cannot change it. Optional text columns are left out when null and optional numbers when 0,
     * so an insert leaves them at the column default and an update leaves them unchanged.
     */
    private static ContentValues toContentValues(USER_VEHICLE_PERFORM data) {
        ContentValues values = new ContentValues();
        values.put("UVP_ID", data.getUVP_ID());
        values.put("U_ID", data.getU_ID());
        values.put("UV_ID", data.getUV_ID());
        if (data.getDB_NAME() != null) {
            values.put("DB_NAME", data.getDB_NAME());
        }
        if (data.getDVS_NAME() != null) {
            values.put("DVS_NAME", data.getDVS_NAME());
        }
        if (data.getDV_MODEL() != null) {
            values.put("DV_MODEL", data.getDV_MODEL());
        }
        values.put("UVP_TYPE", data.getUVP_TYPE());
        Date startTime = data.getUVP_START_TIME();
        // Stored as epoch milliseconds; null becomes 0, which cursorToRecord turns back into null.
        values.put("UVP_START_TIME", startTime == null ? 0 : startTime.getTime());
        // Floats are put as their string form, for example 4.8f becomes "4.8".
        values.put("UVP_ACL_FORTY", data.getUVP_ACL_FORTY() + "");
        values.put("UVP_ACL_SIXTY", data.getUVP_ACL_SIXTY() + "");
        values.put("UVP_ACL_EIGHTY", data.getUVP_ACL_EIGHTY() + "");
        values.put("UVP_ACL_HUNDRED", data.getUVP_ACL_HUNDRED() + "");
        values.put("UVP_ACL_HUND_TWENTY", data.getUVP_ACL_HUND_TWENTY() + "");
        values.put("UVP_ACL_FORTY_TO_EIGHTY", data.getUVP_ACL_FORTY_TO_EIGHTY() + "");
        values.put("UVP_ACL_EIGHTY_TO_HUND_TWENTY", data.getUVP_ACL_EIGHTY_TO_HUND_TWENTY() + "");
        values.put("UVP_ACL_MILEAGE_HUNDRED", data.getUVP_ACL_MILEAGE_HUNDRED() + "");
        values.put("UVP_ACL_MILEAGE_TWO_HUNDRED", data.getUVP_ACL_MILEAGE_TWO_HUNDRED() + "");
        values.put("UVP_ACL_MILEAGE_THREE_HUNDRED", data.getUVP_ACL_MILEAGE_THREE_HUNDRED() + "");
        values.put("UVP_ACL_MILEAGE_FOUR_HUNDRED", data.getUVP_ACL_MILEAGE_FOUR_HUNDRED() + "");
        // The VSS columns, UVP_MAX_VSS and displacement are only written when non-zero, unlike the
        // eleven columns above, which are always written.
        if (data.getUVP_ACL_MILEAGE_HUNDRED_VSS() != 0) {
            values.put("UVP_ACL_MILEAGE_HUNDRED_VSS", data.getUVP_ACL_MILEAGE_HUNDRED_VSS() + "");
        }
        if (data.getUVP_ACL_MILEAGE_TWO_HUNDRED_VSS() != 0) {
            values.put("UVP_ACL_MILEAGE_TWO_HUNDRED_VSS", data.getUVP_ACL_MILEAGE_TWO_HUNDRED_VSS() + "");
        }
        if (data.getUVP_ACL_MILEAGE_THREE_HUNDRED_VSS() != 0) {
            values.put("UVP_ACL_MILEAGE_THREE_HUNDRED_VSS", data.getUVP_ACL_MILEAGE_THREE_HUNDRED_VSS() + "");
        }
        if (data.getUVP_ACL_MILEAGE_FOUR_HUNDRED_VSS() != 0) {
            values.put("UVP_ACL_MILEAGE_FOUR_HUNDRED_VSS", data.getUVP_ACL_MILEAGE_FOUR_HUNDRED_VSS() + "");
        }
        if (data.getUVP_MAX_VSS() != 0) {
            values.put("UVP_MAX_VSS", data.getUVP_MAX_VSS() + "");
        }
        if (data.getUVP_ARLINE_TIME_LIST() != null) {
            values.put("UVP_ARLINE_TIME_LIST", data.getUVP_ARLINE_TIME_LIST());
        }
        if (data.getUVP_ARLINE_SPEED_LIST() != null) {
            values.put("UVP_ARLINE_SPEED_LIST", data.getUVP_ARLINE_SPEED_LIST());
        }
        if (data.getUVP_ARLINE_G_LIST() != null) {
            values.put("UVP_ARLINE_G_LIST", data.getUVP_ARLINE_G_LIST());
        }
        if (data.getUVP_START_ADDRESS() != null) {
            values.put("UVP_START_ADDRESS", data.getUVP_START_ADDRESS());
        }
        if (data.getUVP_SURROUND() != null) {
            values.put("UVP_SURROUND", data.getUVP_SURROUND());
        }
        if (data.getLUVP_UV_DISPLACEMENT() != 0) {
            values.put("LUVP_UV_DISPLACEMENT", data.getLUVP_UV_DISPLACEMENT());
        }
        if (data.getLUVP_UV_GAS() != null) {
            values.put("LUVP_UV_GAS", data.getLUVP_UV_GAS());
        }
        // Always written, so every insert or update through this method also sets the LUVP_UPLOAD
        // state from the bean.
        values.put("LUVP_UPLOAD", data.getLUVP_UPLOAD());
        return values;
    }

    /**
     * Holds only the analysis columns used by updateRecordSummary, plus LUVP_UPLOAD.
     */
    private static ContentValues toSummaryContentValues(USER_VEHICLE_PERFORM data) {
        ContentValues values = new ContentValues();
        values.put("UVP_ACL_FORTY", data.getUVP_ACL_FORTY() + "");
        values.put("UVP_ACL_SIXTY", data.getUVP_ACL_SIXTY() + "");
        values.put("UVP_ACL_EIGHTY", data.getUVP_ACL_EIGHTY() + "");
        values.put("UVP_ACL_HUNDRED", data.getUVP_ACL_HUNDRED() + "");
        values.put("UVP_ACL_HUND_TWENTY", data.getUVP_ACL_HUND_TWENTY() + "");
        values.put("UVP_ACL_FORTY_TO_EIGHTY", data.getUVP_ACL_FORTY_TO_EIGHTY() + "");
        values.put("UVP_ACL_EIGHTY_TO_HUND_TWENTY", data.getUVP_ACL_EIGHTY_TO_HUND_TWENTY() + "");
        values.put("UVP_ACL_MILEAGE_HUNDRED", data.getUVP_ACL_MILEAGE_HUNDRED() + "");
        values.put("UVP_ACL_MILEAGE_TWO_HUNDRED", data.getUVP_ACL_MILEAGE_TWO_HUNDRED() + "");
        values.put("UVP_ACL_MILEAGE_THREE_HUNDRED", data.getUVP_ACL_MILEAGE_THREE_HUNDRED() + "");
        values.put("UVP_ACL_MILEAGE_FOUR_HUNDRED", data.getUVP_ACL_MILEAGE_FOUR_HUNDRED() + "");
        // Written even when 0, so the summary update can reset these to zero, which
        // toContentValues cannot do.
        values.put("UVP_ACL_MILEAGE_HUNDRED_VSS", data.getUVP_ACL_MILEAGE_HUNDRED_VSS() + "");
        values.put("UVP_ACL_MILEAGE_TWO_HUNDRED_VSS", data.getUVP_ACL_MILEAGE_TWO_HUNDRED_VSS() + "");
        values.put("UVP_ACL_MILEAGE_THREE_HUNDRED_VSS", data.getUVP_ACL_MILEAGE_THREE_HUNDRED_VSS() + "");
        values.put("UVP_ACL_MILEAGE_FOUR_HUNDRED_VSS", data.getUVP_ACL_MILEAGE_FOUR_HUNDRED_VSS() + "");
        values.put("UVP_MAX_VSS", data.getUVP_MAX_VSS() + "");
        if (data.getUVP_ARLINE_TIME_LIST() != null) {
            values.put("UVP_ARLINE_TIME_LIST", data.getUVP_ARLINE_TIME_LIST());
        }
        if (data.getUVP_ARLINE_SPEED_LIST() != null) {
            values.put("UVP_ARLINE_SPEED_LIST", data.getUVP_ARLINE_SPEED_LIST());
        }
        if (data.getUVP_ARLINE_G_LIST() != null) {
            values.put("UVP_ARLINE_G_LIST", data.getUVP_ARLINE_G_LIST());
        }
        if (data.getUVP_START_ADDRESS() != null) {
            values.put("UVP_START_ADDRESS", data.getUVP_START_ADDRESS());
        }
        values.put("LUVP_UPLOAD", data.getLUVP_UPLOAD());
        return values;
    }

    /**
     * Opens its own database, since getZipFile holds none. It reads the OBD data lines for the
     * record's LUVP_ID and puts a header line first, or returns null on failure.
     */
    private static List<String> getLines(USER_VEHICLE_PERFORM record) {
        resetDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        List<String> lines = null;
        try {
            sqLiteDatabase = getReadableDatabase2();
            // The returned list must allow adding, since the header is inserted at index 0.
            lines = VehiclePerformObdTableOperation.getDataStrings(sqLiteDatabase, record.getLUVP_ID());
            // The header is "PF", the account, displacement, gas, start time to the millisecond,
            // type and "UV_" plus the vehicle id, all joined by commas. For example displacement
            // 1998, gas "95", type 1 and vehicle 7 give "PF,<account>,1998,95,<time>,1,UV_7"; a
            // null gas appears as the text "null".
            lines.add(0, "PF," + UserHelper.getCurrentUser().getU_ACCOUNT() + ","
                    + record.getLUVP_UV_DISPLACEMENT() + "," + record.getLUVP_UV_GAS() + ","
                    + DateUtils.formatDate(record.getUVP_START_TIME(), "yyyy-MM-dd HH:mm:ss.SSS") + ","
                    + record.getUVP_TYPE() + ",UV_" + record.getUV_ID());
        } catch (Exception e) {
            lines = null;
            e.printStackTrace();
            LogHelper.write("VehiclePerformRecordTableOperation getLines " + e);
        } finally {
            closeDatabase(sqLiteDatabase);
            releaseDatabase();
        }
        return lines;
    }

    /**
     * The column order is a contract with cursorToRecord's fixed indices, which the trailing
     * numbers show. A new array is built on each call.
     */
    private static String[] getColumns() {
        return new String[]{
                "LUVP_ID",// 0
                "UVP_ID",// 1
                "U_ID",// 2
                "UV_ID",// 3
                "DB_NAME",// 4
                "DVS_NAME",// 5
                "DV_MODEL",// 6
                "UVP_TYPE",// 7
                "UVP_START_TIME",// 8
                "UVP_ACL_FORTY",// 9
                "UVP_ACL_SIXTY",// 10
                "UVP_ACL_EIGHTY",// 11
                "UVP_ACL_HUNDRED",// 12
                "UVP_ACL_HUND_TWENTY",// 13
                "UVP_ACL_FORTY_TO_EIGHTY",// 14
                "UVP_ACL_EIGHTY_TO_HUND_TWENTY",// 15
                "UVP_ACL_MILEAGE_HUNDRED",// 16
                "UVP_ACL_MILEAGE_TWO_HUNDRED",// 17
                "UVP_ACL_MILEAGE_THREE_HUNDRED",// 18
                "UVP_ACL_MILEAGE_FOUR_HUNDRED",// 19
                "UVP_ACL_MILEAGE_HUNDRED_VSS",// 20
                "UVP_ACL_MILEAGE_TWO_HUNDRED_VSS",// 21
                "UVP_ACL_MILEAGE_THREE_HUNDRED_VSS",// 22
                "UVP_ACL_MILEAGE_FOUR_HUNDRED_VSS",// 23
                "UVP_MAX_VSS",// 24
                "UVP_ARLINE_TIME_LIST",// 25
                "UVP_ARLINE_SPEED_LIST",// 26
                "UVP_ARLINE_G_LIST",// 27
                "UVP_START_ADDRESS",// 28
                "UVP_SURROUND", // 29
                "LUVP_UV_DISPLACEMENT", // 30
                "LUVP_UV_GAS", // 31
                "LUVP_UPLOAD"}; // 32
    }
}
