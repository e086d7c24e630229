/*
 * Static wrappers around the voltage record and voltage detail DAOs, plus a zip export of one
 * record together with its details. Each public call takes a readable or writable SQLiteDatabase
 * from the helper returned by VoltageDbHelper.obtainDatabase(), runs a single DAO operation, and
 * asks that helper to close the database in a finally block, so each call stands alone and nothing
 * is held between calls. Failures are printed and passed to AppDatabase.logError with the method
 * name. They then come back as -1 for counts and ids or null for queries, so callers must check
 * these values rather than catch exceptions. createZipFile chains two such calls, getVoltage then
 * getLines, and each opens and closes the database in turn.
 */
package com.prirevan.gooddriver.cache.voltage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.AppDatabase;
import com.prirevan.gooddriver.db.DatabaseHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class VoltageDatabaseAgent {

    /**
     * 删除当前临时电压详情
     *
     * @param lvvId 电压服务id
     * @return 删除的条数
     */
    public static int deleteVoltageDatas(int lvvId) {
        try {
            // The where clause binds lvvId as a string argument, so every detail row of that
            // voltage service is removed; the DAO's count is returned unchanged.
            return VoltageDataDao.create().delete(getWritableDatabase(), "LVV_ID=?", new String[]{"" + lvvId});
        } catch (Exception e) {
            e.printStackTrace();
            logError("deleteVoltageDatas", e);
        } finally {
            closeDatabase();
        }
        // Reached only after an exception; -1 tells callers the delete did not run, which is
        // distinct from 0 rows removed.
        return -1;
    }

    /**
     * 保存当前临时电压详情
     *
     * @param lvvId       电压服务id
     * @param voltageData 电压详情集合
     * @return 数据更改总条数
     */
    public static int insertVoltageDatas(int lvvId, List<VoltagePoint> voltageData) {
        try {
            // Details are stored under the given lvvId; what the returned count means is decided
            // by insertAll.
            return VoltageDataDao.create().insertAll(getWritableDatabase(), lvvId, voltageData);
        } catch (Exception e) {
            e.printStackTrace();
            logError("insertVoltageDatas", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * Inserts the record and returns its new row id, or -1 on failure.
     */
    public static int insertVoltage(VoltageRecord item) {
        try {
            return VoltageDao.create().insertEntity(getWritableDatabase(), item);
        } catch (Exception e) {
            e.printStackTrace();
            logError("insertVoltage", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * Saves a batch of records through one writable database and returns the DAO's count, or -1 if
     * anything threw.
     */
    public static int insertVoltageList(List<VoltageRecord> items) {
        try {
            return VoltageDao.create().saveRecords(getWritableDatabase(), items);
        } catch (Exception e) {
            e.printStackTrace();
            logError("insertVoltageList", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * Despite its name this returns the shared database helper, not a DAO; getReadableDatabase,
     * getWritableDatabase and closeDatabase all go through it.
     */
    private static DatabaseHelper getVoltageDao() {
        return VoltageDbHelper.obtainDatabase();
    }

    /**
     * 将电压记录及其详情打包为zip文件
     *
     * @param context 上下文
     * @param lvvId   电压服务id
     * @return 生成的zip文件，失败时为null
     */
    public static File createZipFile(Context context, int lvvId) {
        ZipOutputStream zipOutputStream = null;
        String localId;
        try {
            File outputFile = null;
            // The record is looked up first, and the database is closed again before any file work
            // starts; a missing or failed record ends the export with null and no file.
            VoltageRecord record = getVoltage(lvvId);
            if (record == null) return null;
            // The file stem is the user id, "_v_", and the start time as a 15-digit
            // yyMMddHHmmssSSS stamp, so user 7 gives 7_v_ followed by those digits; two records of
            // one user with the same millisecond would map to one file.
            localId = record.getUserId() + "_v_" + DateUtils.formatDate(record.getStartTime(), "yyMMddHHmmssSSS");
            File fileDir = context.getFilesDir();
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            outputFile = new File(fileDir, localId + ".zip");
            try {
                // Any earlier export with the same name is replaced, not appended to.
                if (outputFile.exists())
                    outputFile.delete();
                outputFile.createNewFile();
                zipOutputStream = new ZipOutputStream(new FileOutputStream(outputFile));
                // The archive holds one text entry: the record's JSON on the first line, then one
                // line per detail, each ended by CRLF and encoded with the platform default
                // charset.
                zipOutputStream.putNextEntry(new ZipEntry(localId + ".txt"));
                zipOutputStream.write((record.toJson() + "\r\n").getBytes());
                zipOutputStream.flush();
                // Details are read only after the header is written. Null means the query failed,
                // so the partial zip is closed and deleted, while an empty list is not a failure
                // and yields a zip with only the header line.
                List<String> lines = getLines(lvvId);
                if (lines == null) {
                    try {
                        zipOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outputFile.delete();
                    return null;
                }
                for (String line : lines) {
                    zipOutputStream.write((line + "\r\n").getBytes());
                    zipOutputStream.flush();
                }
                // Clearing the list releases the detail strings before returning; callers never
                // see the list.
                lines.clear();
                zipOutputStream.close();
                LogHelper.i("VoltageDatabaseAgent", "getZipFile succeed");
                return outputFile;
            } catch (Exception e) {
                if (outputFile != null)
                    outputFile.delete();
                e.printStackTrace();
                logError("getZipFile", e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logError("getZipFile", e);
        } finally {
            // Closes the stream on paths that left it open, such as an exception during writing;
            // errors from this close are only printed.
            try {
                if (zipOutputStream != null) zipOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Lists records that match both the state and the type code; the codes go to the DAO
     * untouched, and null means the query threw.
     */
    public static List<VoltageRecord> getVoltages(int vState, int vType) {
        try {
            return VoltageDao.create().queryRecords(getReadableDatabase(), vState, vType);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getVoltages", e);
        } finally {
            closeDatabase();
        }
        return null;
    }

    /**
     * Tags every error with this class name and the failing method, so entries can be told apart
     * in AppDatabase's log.
     */
    private static void logError(String methodName, Exception e) {
        AppDatabase.logError("VoltageDatabaseAgent", methodName, e);
    }

    /**
     * 更新电压数据
     */
    public static int updateVoltage(VoltageRecord item) {
        try {
            // The row is matched on LVV_ID using the record's getSourceId(), so the source id must
            // hold the voltage service id for the update to reach a row.
            return VoltageDao.create().updateEntity(getWritableDatabase(), item, "LVV_ID=?", new String[]{"" + item.getSourceId()});
        } catch (Exception e) {
            e.printStackTrace();
            logError("updateVoltage", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * 获取只读电压库
     */
    private static SQLiteDatabase getReadableDatabase() {
        return getVoltageDao().getDatabase();
    }

    /**
     * Returns whatever getLatestVoltage picks for the vehicle; null also stands for a query that
     * threw.
     */
    public static VoltageRecord getLastVoltage(int vehicleId) {
        try {
            return VoltageDao.create().getLatestVoltage(getReadableDatabase(), vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLastVoltage", e);
        } finally {
            closeDatabase();
        }
        return null;
    }

    /**
     * Follows the same pattern as getVoltages, filtered by vehicle through queryOpenRecords; null
     * means the query threw.
     */
    public static List<VoltageRecord> getLocalVoltages(int vehicleId) {
        try {
            return VoltageDao.create().queryOpenRecords(getReadableDatabase(), vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLocalVoltages", e);
        } finally {
            closeDatabase();
        }
        return null;
    }

    private static void closeDatabase() {
        getVoltageDao().closeDatabase();
    }

    /**
     * 获取可写电压库
     */
    private static SQLiteDatabase getWritableDatabase() {
        return getVoltageDao().getWritableDatabase();
    }

    /**
     * 根据电压服务id，获取电压详情
     *
     * @param lvvId 电压服务id
     */
    private static List<String> getLines(int lvvId) {
        // Each returned string becomes one line of the zip entry, after the header.
        try {
            return VoltageDataDao.create().getTrendEntries(getReadableDatabase(), lvvId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLines", e);
        } finally {
            closeDatabase();
        }
        return null;
    }

    /**
     * 根据电压服务id，获取电压记录
     *
     * @param lvvId 电压服务id
     */
    private static VoltageRecord getVoltage(int lvvId) {
        // Used by createZipFile before any file is touched.
        try {
            return VoltageDao.create().findById(getReadableDatabase(), lvvId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getVoltage", e);
        } finally {
            closeDatabase();
        }
        return null;
    }


}
