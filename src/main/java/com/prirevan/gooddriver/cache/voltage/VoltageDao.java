/*
 * Maps VoltageRecord objects to the VEHICLE_VOLTAGE table and back by column position, and adds
 * the queries the voltage cache needs. Saving merges by time: a record within 5 seconds of an
 * existing row for the same user and vehicle overwrites that row, otherwise it is inserted. Reads
 * return the full history oldest first, the newest N rows, the newest record with a forced flag
 * derived from its neighbours, or the rows still in local state 0.
 */
package com.prirevan.gooddriver.cache.voltage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;

import java.util.Date;
import java.util.List;

public class VoltageDao extends BaseDao<VoltageRecord> {

    private VoltageDao() {
        super("VEHICLE_VOLTAGE");
    }

    /**
     * Returns a new instance on every call rather than a shared one.
     */
    static VoltageDao create() {
        return new VoltageDao();
    }

    /**
     * BETWEEN includes both ends, so a record at 100000 ms matches rows with VV_TIME from 95000 to
     * 105000; the record's voltageTime must be non-null.
     */
    private int updateByTime(SQLiteDatabase db, VoltageRecord record) {
        long time = record.getVoltageTime().getTime();
        return updateEntity(db, record, "U_ID=? and UV_ID=? and VV_TIME between ? and ?",
                new String[]{record.getUserId() + "", record.getUV_ID() + "", (time - 5000L) + "", (time + 5000L) + ""});
    }

    /**
     * 保存压降，前后5秒内已有记录则更新，否则插入
     *
     * @param db   数据库对象
     * @param list 压降列表
     * @return 新增条数
     */
    int saveRecords(SQLiteDatabase db, List<VoltageRecord> list) {
        // Only inserts are counted; a record that overwrote a nearby row adds nothing.
        int count = 0;
        for (VoltageRecord record : list) {
            if (updateByTime(db, record) == 0) {
                insertEntity(db, record);
                count++;
            }
        }
        return count;
    }

    public String getCreateSql() {
        // Rows with LVV_STATE 0 are the ones queryOpenRecords returns as not yet handled.
        return "CREATE TABLE [VEHICLE_VOLTAGE] ( " +
                "[LVV_ID] INTEGER PRIMARY KEY AUTOINCREMENT, " +//本地主键
                "[VV_ID] INTEGER, " +
                "[U_ID] INTEGER, " +//用户代号
                "[UV_ID] INTEGER, " +//车辆代号
                "[VV_START_TIME] BIGINT, " +
                "[VV_END_TIME] BIGINT, " +
                "[VV_START_VALUE] FLOAT(4, 1), " +
                "[VV_MIN_VALUE] FLOAT(4, 1), " +
                "[VV_MAX_VALUE] FLOAT(4, 1), " +
                "[VV_END_VALUE] FLOAT(4, 1), " +
                "[VV_TIME] BIGINT, " +//压降日期
                "[VV_RESTORE_TIME] INTEGER, " +
                "[R_ID] BIGINT, " +//路书号
                "[LVV_STATE] BIGINT);";//本地状态
    }

    @Override
    public String getPrimaryKey() {
        return "LVV_ID";
    }

    @Override
    public String[] getColumns() {
        // toContentValues and fromCursor both refer to columns by their position in this order, so
        // inserting or reordering a name here shifts both mappings.
        return new String[]{"LVV_ID", "VV_ID", "U_ID", "UV_ID", "VV_START_TIME", "VV_END_TIME", "VV_START_VALUE", "VV_MIN_VALUE", "VV_MAX_VALUE", "VV_END_VALUE", "VV_TIME", "VV_RESTORE_TIME", "R_ID", "LVV_STATE"};
    }

    @Override
    public ContentValues toContentValues(VoltageRecord record) {
        ContentValues values = new ContentValues();
        String[] columns = getColumns();
        // Index 0 is skipped so SQLite assigns LVV_ID; null dates are stored as 0 and the floats
        // in their string form.
        values.put(columns[1], record.getVoltageId());
        values.put(columns[2], record.getUserId());
        values.put(columns[3], record.getUV_ID());
        values.put(columns[4], record.getStartTime() == null ? 0 : record.getStartTime().getTime());
        values.put(columns[5], record.getEndTime() == null ? 0 : record.getEndTime().getTime());
        values.put(columns[6], record.getStartValue() + "");
        values.put(columns[7], record.getMinValue() + "");
        values.put(columns[8], record.getMaxValue() + "");
        values.put(columns[9], record.getEndValue() + "");
        values.put(columns[10], record.getVoltageTime() != null ? record.getVoltageTime().getTime() : 0);
        values.put(columns[11], record.getRestoreTime());
        values.put(columns[12], record.getRouteId());
        values.put(columns[13], record.getState());
        return values;
    }

    @Override
    public VoltageRecord fromCursor(Cursor cursor) {
        VoltageRecord record = new VoltageRecord();
        record.setSourceId(cursor.getInt(0));
        record.setVoltageId(cursor.getLong(1));
        record.setUserId(cursor.getInt(2));
        record.setUserVehicleId(cursor.getInt(3));
        long startTime = cursor.getLong(4);
        // A stored 0 becomes a null Date again, mirroring toContentValues.
        record.setStartTime(startTime == 0 ? null : new Date(startTime));
        long endTime = cursor.getLong(5);
        record.setEndTime(endTime == 0 ? null : new Date(endTime));
        record.setStartValue(cursor.getFloat(6));
        record.setMinValue(cursor.getFloat(7));
        record.setMaxValue(cursor.getFloat(8));
        record.setEndValue(cursor.getFloat(9));
        long voltageTime = cursor.getLong(10);
        record.setVoltageTime(voltageTime == 0 ? null : new Date(voltageTime));
        record.setRestoreTime(cursor.getInt(11));
        record.setRouteId(cursor.getLong(12));
        record.setState(cursor.getInt(13));
        return record;
    }

    List<VoltageRecord> queryRecords(SQLiteDatabase db, int userVehicleId, int limit) {
        String where = "UV_ID=" + userVehicleId;
        List<VoltageRecord> list;
        // A non-positive limit returns every row oldest first; a positive one returns the newest
        // rows, newest first.
        if (limit <= 0) {
            list = queryList(db, where, null, "VV_TIME asc", null);
        } else {
            // Example: limit 5 gives the SQL limit 0,5 and limit 1 gives 0,1.
            String _limit = (limit == 1 ? "0,1" : ("0," + limit));
            list = queryList(db, where, null, "VV_TIME desc", _limit);
        }
        return list;
    }

    /**
     * 获取最新电压
     *
     * @param db            数据库
     * @param userVehicleId 车辆ID
     * @return 压降
     */
    VoltageRecord getLatestVoltage(SQLiteDatabase db, int userVehicleId) {
        // Reads at most the 10 newest rows, and sets the forced flag only when the newest has a
        // long restore. It counts long restores among those rows, the newest included, and needs 5
        // when 10 rows came back or 3 when fewer did. Example: 4 rows with 3 long restores give
        // forced true, while 10 rows with 4 give false. Otherwise the flag stays unset and
        // isForcedAbnormal falls back to isLongRestore.
        List<VoltageRecord> list = queryList(db, "UV_ID=" + userVehicleId, null, "VV_TIME desc", "0,10");
        if (!list.isEmpty()) {
            VoltageRecord record = list.get(0);
            if (record.isLongRestore()) {
                int forcedTime = 0;
                for (VoltageRecord _record : list) {
                    if (_record.isLongRestore()) {
                        forcedTime += 1;
                    }
                }
                int llt = (list.size() >= 10 ? 5 : 3);
                boolean forced = (forcedTime >= llt);
                record.setForced(forced);
            }
            return record;
        }
        return null;
    }

    /**
     * 查询未处理数据
     *
     * @param db            数据库对象
     * @param userVehicleId 车辆ID
     * @return 未处理列表
     */
    List<VoltageRecord> queryOpenRecords(SQLiteDatabase db, int userVehicleId) {
        // Open rows come back oldest first.
        return queryList(db, "UV_ID=" + userVehicleId + " and LVV_STATE=0", null, "VV_TIME asc");
    }

}
