/*
 * Static entry points for the vehicle check report store backed by VehicleCheckDatabase. Every
 * public method gets the shared helper and passes a writable database to one CheckReportDao call
 * for inserts, updates and deletes, or the helper's getDatabase result for reads. It then closes
 * the database in a finally block. Exceptions are printed and logged under the CheckDatabaseAgent
 * tag, then converted to -1 for int results or null for record and list results. A null from a
 * getter can therefore mean either that there is no report or that the read failed.
 */
package com.prirevan.gooddriver.check.report;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.AppDatabase;
import com.prirevan.gooddriver.db.DatabaseHelper;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;

import java.util.List;

public class CheckReportAgent {

    public static int addReport(DiagnosisRecord record) {
        try {
            return CheckReportDao.getInstance().insert(getWritableDatabase(), record);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addReport", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * Returns how many reports were newly inserted; reports already stored keep their rows
     * unchanged and only receive their local ids.
     */
    public static int addReports(List<DiagnosisRecord> records) {
        try {
            return CheckReportDao.getInstance().insertAll(getWritableDatabase(), records);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addReportList", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * If a row with the same record id exists, returns its local id without changing it; otherwise
     * inserts the report and returns the insert result.
     */
    public static int addUploadReport(DiagnosisRecord record) {
        try {
            return CheckReportDao.getInstance().saveReport(getWritableDatabase(), record);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addUploadReport", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    public static int updateReport(DiagnosisRecord record) {
        try {
            return CheckReportDao.getInstance().updateReport(getWritableDatabase(), record);
        } catch (Exception e) {
            e.printStackTrace();
            logError("updateReport", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * Removes only the vehicle's reports that carry a positive record id; the DAO leaves the
     * others in place.
     */
    public static int deleteByVehicle(int vehicleId) {
        try {
            return CheckReportDao.getInstance().deleteByVehicle(getWritableDatabase(), vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("deleteUploadReport", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    /**
     * Logs under the same method name as deleteByVehicle, so failures from the two methods look
     * alike in the log.
     */
    public static int deleteByVehicleAndType(int vehicleId, int type) {
        try {
            return CheckReportDao.getInstance().deleteByVehicleAndType(getWritableDatabase(), vehicleId, type);
        } catch (Exception e) {
            e.printStackTrace();
            logError("deleteUploadReport", e);
        } finally {
            closeDatabase();
        }
        return -1;
    }

    public static List<DiagnosisRecord> getReportList(int vehicleId) {
        try {
            return CheckReportDao.getInstance().queryReportList(getReadableDatabase(), vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getReportList", e);
        } finally {
            closeDatabase();
        }
        return null;
    }

    /**
     * Takes the most recent report of any type and may substitute a matching type 2 report;
     * CheckReportDao.getLastReport holds the rule.
     */
    public static DiagnosisRecord getLastReport(int vehicleId) {
        try {
            return CheckReportDao.getInstance().getLastReport(getReadableDatabase(), vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLastReport", e);
        } finally {
            closeDatabase();
        }
        return null;
    }

    /**
     * Considers only reports of type 0 or 1.
     */
    public static DiagnosisRecord getLastSimpleReport(int vehicleId) {
        try {
            return CheckReportDao.getInstance().getLastSimpleReport(getReadableDatabase(), vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLastSimpleReport", e);
        } finally {
            closeDatabase();
        }
        return null;
    }

    /**
     * Considers only reports of type 2.
     */
    public static DiagnosisRecord getLastDeepReport(int vehicleId) {
        try {
            return CheckReportDao.getInstance().getLastDeepReport(getReadableDatabase(), vehicleId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLastDeepReport", e);
        } finally {
            closeDatabase();
        }
        return null;
    }


    private static DatabaseHelper getHelper() {
        return VehicleCheckDatabase.obtainDatabase();
    }

    private static SQLiteDatabase getWritableDatabase() {
        return getHelper().getWritableDatabase();
    }

    private static SQLiteDatabase getReadableDatabase() {
        return getHelper().getDatabase();
    }

    private static void closeDatabase() {
        getHelper().closeDatabase();
    }

    private static void logError(String methodName, Exception ex) {
        AppDatabase.logError("CheckDatabaseAgent", methodName, ex);
    }

}
