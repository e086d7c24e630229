/*
 * Stores the sampled points of a voltage record in VEHICLE_VOLTAGE_DATA, each row tied to the
 * record's local LVV_ID, and reads them back as a text trend. Points go in through insertAll and
 * come out through getTrendEntries in insertion order.
 */
package com.prirevan.gooddriver.cache.voltage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class VoltageDataDao extends BaseDao<VoltagePoint> {

    private VoltageDataDao() {
        super("VEHICLE_VOLTAGE_DATA");
    }

    static VoltageDataDao create() {
        return new VoltageDataDao();
    }

    public String getCreateSql() {
        return "CREATE TABLE [VEHICLE_VOLTAGE_DATA] ( [LVVD_ID] INTEGER PRIMARY KEY AUTOINCREMENT, [LVV_ID] INTEGER, [VVD_TIME] INTEGER, " +
                "[VVD_VALUE] FLOAT(4, 1) );";
    }

    @Override
    public String[] getColumns() {
        return new String[]{"LVVD_ID", "LVV_ID", "VVD_TIME", "VVD_VALUE"};
    }

    @Override
    public ContentValues toContentValues(VoltagePoint voltagePoint) {
        // LVV_ID is left out here and added by buildValues; SQLite assigns LVVD_ID.
        ContentValues vgv = new ContentValues();
        vgv.put("VVD_TIME", voltagePoint.getTime());
        vgv.put("VVD_VALUE", voltagePoint.getValue() + "");
        return vgv;
    }

    @Override
    public VoltagePoint fromCursor(Cursor cursor) {
        VoltagePoint voltagePoint = new VoltagePoint();
        // Only time and value are read; the row and record ids are not kept on the point.
        voltagePoint.setTime(cursor.getInt(2));
        voltagePoint.setValue(cursor.getFloat(3));
        return voltagePoint;
    }

    int insertAll(SQLiteDatabase db, int recordId, List<VoltagePoint> list) {
        for (VoltagePoint item : list) {
            insert(db, buildValues(recordId, item));
        }
        return list.size();
    }

    private ContentValues buildValues(int recordId, VoltagePoint item) {
        ContentValues values = toContentValues(item);
        values.put("LVV_ID", recordId);
        return values;
    }

    /**
     * 获取波形数据集
     *
     * @param db       数据库对象
     * @param recordId 记录ID
     * @return 波形数据
     */
    List<String> getTrendEntries(SQLiteDatabase db, int recordId) {
        // Points come back in insertion order. Each entry is the time difference from the previous
        // point, a comma, then the formatted value, with the first difference taken from 0; times
        // 100, 300 and 350 give differences 100, 200 and 50. The begin and end markers are added
        // only around a non-empty list.
        List<VoltagePoint> list = queryList(db, "LVV_ID=?", new String[]{String.valueOf(recordId)}, "LVVD_ID ASC");
        List<String> entries = new ArrayList<>();
        int lastTime = 0;
        for (VoltagePoint item : list) {
            int time = item.getTime();
            entries.add((time - lastTime) + "," + NumberFormatter.formatShortest1(item.getValue()));
            lastTime = time;
        }
        if (!entries.isEmpty()) {
            entries.add(0, "ATRV_BEGIN");
            entries.add("ATRV_END");
        }
        return entries;
    }

}
