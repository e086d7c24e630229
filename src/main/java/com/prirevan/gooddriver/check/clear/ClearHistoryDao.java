/*
 * Maps CheckRecord objects to rows of the DEEP_CHECK_CLEAR_HISTORY table and back, using BaseDao's
 * insert, update, delete and query helpers. Each row has a local autoincrement key, LDCCH_ID,
 * which the record carries as its last check id, and a check id in DCCH_ID. Updates target the
 * local key, while batch imports match on the check id. The agent supplies the open SQLiteDatabase
 * for every call.
 */
package com.prirevan.gooddriver.check.clear;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.f.drivesetting.CheckRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClearHistoryDao extends BaseDao<ClearHistoryEntry> {

    private ClearHistoryDao() {
        super("DEEP_CHECK_CLEAR_HISTORY");
    }

    /**
     * Returns a fresh DAO on every call rather than a cached one.
     */
    static ClearHistoryDao getInstance() {
        return new ClearHistoryDao();
    }

    int insertHistory(SQLiteDatabase db, CheckRecord record) {
        return insert(db, toContentValues(new ClearHistoryEntry(record)));
    }

    /**
     * Upserts by check id. A record whose DCCH_ID is already stored takes that row's local id, and
     * the row is overwritten. Otherwise the record is inserted and given the insert's return value
     * as its local id. Only inserts are counted, so for three records of which one already exists
     * the result is 2.
     */
    int insertHistories(SQLiteDatabase db, List<CheckRecord> records) {
        int r = 0;
        for (CheckRecord record : records) {
            ClearHistoryEntry entry = queryOne(db, "DCCH_ID=?", new String[]{record.getCheckId() + ""});
            if (entry != null) {
                record.setLastCheckId(entry.getValue().getLastCheckId());
                updateHistory(db, record);
            } else {
                record.setLastCheckId(insertHistory(db, record));
                r++;
            }
        }
        return r;
    }

    @Override
    public ContentValues toContentValues(ClearHistoryEntry c) {
        CheckRecord record = c.getValue();
        ContentValues cv = new ContentValues();
        cv.put("DCCH_ID", record.getCheckId());
        cv.put("U_ID", record.getUserId());
        cv.put("UV_ID", record.getUV_ID());
        cv.put("DVN_ID", record.getDvnId());
        // A missing check time is stored as 0, which fromCursor turns back into null.
        cv.put("DCCH_TIME", record.getCheckTime() == null ? 0L : record.getCheckTime().getTime());
        cv.put("DCCH_BEFORE_RESULT", record.getBeforeResultsJson());
        cv.put("DCCH_AFTER_RESULT", record.getAfterResultsJson());
        cv.put("DCCH_DATA", record.getData());
        cv.put("LDCCH_STATE", record.isChecked() ? 1 : 0);
        return cv;
    }

    @Override
    public ClearHistoryEntry fromCursor(Cursor cursor) {
        CheckRecord record = new CheckRecord();
        // Reads by position, so these indexes must follow the order of getColumns; index 0 is
        // LDCCH_ID, which becomes the record's last check id.
        record.setLastCheckId(cursor.getInt(0));
        record.setCheckId(cursor.getInt(1));
        record.setUserId(cursor.getInt(2));
        record.setUvId(cursor.getInt(3));
        record.setDvnId(cursor.getInt(4));
        long time = cursor.getLong(5);
        record.setCheckTime(time != 0 ? new Date(time) : null);
        record.setBeforeResults(cursor.getString(6));
        record.setAfterResults(cursor.getString(7));
        record.setData(cursor.getString(8));
        return new ClearHistoryEntry(record);
    }

    public String getCreateTableSql() {
        return "CREATE TABLE [DEEP_CHECK_CLEAR_HISTORY] ( [LDCCH_ID] INTEGER PRIMARY KEY AUTOINCREMENT, [DCCH_ID] INTEGER, [U_ID] INTEGER, [UV_ID] INTEGER, [DVN_ID] INTEGER, [DCCH_TIME] BIGINT, [DCCH_BEFORE_RESULT] TEXT, [DCCH_AFTER_RESULT] TEXT, [DCCH_DATA] TEXT, [LDCCH_STATE] INTEGER);";
    }

    @Override
    public String[] getColumns() {
        return new String[]{"LDCCH_ID", "DCCH_ID", "U_ID", "UV_ID", "DVN_ID",
                "DCCH_TIME", "DCCH_BEFORE_RESULT",
                "DCCH_AFTER_RESULT", "DCCH_DATA", "LDCCH_STATE"};
    }

    int deleteByVehicle(SQLiteDatabase db, int vehicleId) {
        // Only rows with a positive check id are removed; the vehicle's rows whose DCCH_ID is zero
        // or negative stay.
        return delete(db, "UV_ID=? and DCCH_ID>0", new String[]{vehicleId + ""});
    }

    int updateHistory(SQLiteDatabase db, CheckRecord record) {
        return update(db, toContentValues(new ClearHistoryEntry(record)),
                "LDCCH_ID=?", new String[]{record.getLastCheckId() + ""});
    }

    List<CheckRecord> getHistoryList(SQLiteDatabase db, int vehicleId) {
        // Sorted by the autoincrement local key, so records come back in the order they were
        // inserted.
        List<ClearHistoryEntry> entries = queryList(db, "UV_ID=?", new String[]{vehicleId + ""}, "LDCCH_ID asc");
        List<CheckRecord> records = new ArrayList<>();
        for (ClearHistoryEntry entry : entries) {
            records.add(entry.getValue());
        }
        return records;
    }
}
