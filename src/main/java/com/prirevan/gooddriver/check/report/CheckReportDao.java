/*
 * Stores DiagnosisRecord objects in the VEHICLE_CHECK_REPORT table. The full record is kept as
 * JSON in LVCR_JSON, alongside columns for filtering and sorting: record id, user, vehicle, type
 * and times. LVCR_ID is the local autoincrement key that the record carries as its local id.
 * UVCR_ID holds the record id and is used to avoid storing the same report twice. Queries return
 * records rebuilt from the JSON, and latest-report lookups sort on UVCR_TIME descending.
 */
package com.prirevan.gooddriver.check.report;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;

import java.util.ArrayList;
import java.util.List;

class CheckReportDao extends BaseDao<CheckReportEntry> {

    private CheckReportDao() {
        super("VEHICLE_CHECK_REPORT");
    }

    static CheckReportDao getInstance() {
        return new CheckReportDao();
    }

    int insert(SQLiteDatabase db, DiagnosisRecord record) {
        return insertEntity(db, new CheckReportEntry(record));
    }

    /**
     * An already stored report is not rewritten here; it only receives the existing row's local
     * id. New reports are inserted and counted, so importing five reports of which two exist
     * returns 3.
     */
    int insertAll(SQLiteDatabase db, List<DiagnosisRecord> records) {
        int r = 0;
        for (DiagnosisRecord record : records) {
            CheckReportEntry entry = queryOne(db,
                    "UVCR_ID=?", new String[]{record.getRecordId() + ""});
            if (entry != null) {
                record.setLocalId(entry.getValue().getLocalId());
            } else {
                record.setLocalId(insertEntity(db, new CheckReportEntry(record)));
                r++;
            }
        }
        return r;
    }

    /**
     * Inserts a report at most once per record id; saving the same id again returns the first
     * row's local id and leaves that row unchanged.
     */
    int saveReport(SQLiteDatabase db, DiagnosisRecord record) {
        CheckReportEntry entry = queryOne(db,
                "UVCR_ID=?", new String[]{record.getRecordId() + ""});
        if (entry != null)
            return entry.getValue().getLocalId();
        return insertEntity(db, new CheckReportEntry(record));
    }

    int updateReport(SQLiteDatabase db, DiagnosisRecord record) {
        return updateEntity(db, new CheckReportEntry(record), "LVCR_ID=?",
                new String[]{record.getLocalId() + ""});
    }

    int deleteByVehicle(SQLiteDatabase db, int vehicleId) {
        // Only rows with a positive UVCR_ID are deleted; the vehicle's reports with a zero or
        // negative record id stay.
        return delete(db, "UV_ID=? and UVCR_ID>0", new String[]{vehicleId + ""});
    }

    int deleteByVehicleAndType(SQLiteDatabase db, int vehicleId, int reportType) {
        return delete(db, "UV_ID=? and UVCR_ID>0 and UVCR_TYPE=?", new String[]{vehicleId + "", reportType + ""});
    }

    List<DiagnosisRecord> queryReportList(SQLiteDatabase db, int vehicleId) {
        return toReports(queryList(db, "UV_ID=?", new String[]{vehicleId + ""}, "LVCR_ID asc"));
    }

    DiagnosisRecord getLastReport(SQLiteDatabase db, int vehicleId) {
        CheckReportEntry entry = queryOne(db, "UV_ID=?",
                new String[]{vehicleId + ""}, "UVCR_TIME desc");
        if (entry != null) {
            DiagnosisRecord report = entry.getValue();
            // for a type 1 report, prefer the latest type 2 report if it matches it
            if (report.getType() == 1) {
                // The latest type 2 report is found by its own time, independently of the type 1
                // report, and replaces it only when isSameTime returns true; otherwise the type 1
                // report is returned as is.
                CheckReportEntry deepEntry = queryOne(db, "UV_ID=? and UVCR_TYPE=?",
                        new String[]{vehicleId + "", "2"}, "UVCR_TIME desc");
                if (deepEntry != null && deepEntry.getValue().isSameTime(report)) {
                    report = deepEntry.getValue();
                }
            }
            return report;
        }
        return null;
    }

    DiagnosisRecord getLastSimpleReport(SQLiteDatabase db, int vehicleId) {
        return queryLatestReport(db, "UV_ID=? and (UVCR_TYPE=? or UVCR_TYPE=?)",
                new String[]{vehicleId + "", "0", "1"});
    }

    DiagnosisRecord getLastDeepReport(SQLiteDatabase db, int vehicleId) {
        return queryLatestReport(db, "UV_ID=? and UVCR_TYPE=?",
                new String[]{vehicleId + "", "2"});
    }

    public String getCreateTableSql() {
        return "CREATE TABLE [VEHICLE_CHECK_REPORT] ( [LVCR_ID] INTEGER PRIMARY KEY AUTOINCREMENT, [UVCR_ID] INTEGER, [U_ID] INTEGER, [UV_ID] INTEGER, [UVCR_TYPE] INTEGER, [UVCR_TIME] BIGINT, [R_START_TIME] BIGINT, [LVCR_JSON] TEXT, [LVCR_STATE] INTEGER);";
    }

    @Override
    public String[] getColumns() {
        return new String[]{"LVCR_ID", "UVCR_ID", "U_ID", "UV_ID", "UVCR_TYPE",
                "UVCR_TIME", "R_START_TIME", "LVCR_JSON", "LVCR_STATE"};
    }

    @Override
    public ContentValues toContentValues(CheckReportEntry c) {
        DiagnosisRecord record = c.getValue();
        ContentValues cv = new ContentValues();
        // Fills columns by their position in getColumns and skips index 0, leaving LVCR_ID for
        // SQLite to assign; reordering that array would put values in the wrong columns.
        String[] scs = getColumns();
        cv.put(scs[1], record.getRecordId());
        cv.put(scs[2], record.getUserId());
        cv.put(scs[3], record.getUV_ID());
        cv.put(scs[4], record.getType());
        // A null record time or start time is stored as 0.
        cv.put(scs[5], record.getRecordTime() == null ? 0L : record.getRecordTime().getTime());
        cv.put(scs[6], record.getStartTime() != null ? record.getStartTime().getTime() : 0L);
        cv.put(scs[7], record.toJson());
        // LVCR_STATE is 1 when the record has a record id and 0 otherwise.
        cv.put(scs[8], record.hasRecordId() ? 1 : 0);
        return cv;
    }

    @Override
    public CheckReportEntry fromCursor(Cursor cursor) {
        // Finds columns by name, so the projection order does not matter here. The record is
        // rebuilt entirely from its JSON, and the filter columns are not read back. The local id
        // is taken from LVCR_ID, not from the JSON.
        DiagnosisRecord record = (DiagnosisRecord) new DiagnosisRecord()
                .parseJson(cursor.getString(cursor.getColumnIndex("LVCR_JSON")));
        record.setLocalId(cursor.getInt(cursor.getColumnIndex("LVCR_ID")));
        return new CheckReportEntry(record);
    }

    private static List<DiagnosisRecord> toReports(List<CheckReportEntry> entries) {
        List<DiagnosisRecord> records = new ArrayList<>();
        for (CheckReportEntry entry : entries) {
            records.add(entry.getValue());
        }
        return records;
    }

    private DiagnosisRecord queryLatestReport(SQLiteDatabase db, String selection, String[] selectionArgs) {
        CheckReportEntry entry = queryOne(db, selection, selectionArgs, "UVCR_TIME desc");
        return entry == null ? null : entry.getValue();
    }
}
