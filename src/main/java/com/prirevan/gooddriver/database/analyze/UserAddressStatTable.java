/*
 * Stores per-user address statistics (AreaSchedule) in the USER_ADDRESS_STAT table, wrapped as
 * LineRecordWrapper for BaseDao. Writes carry all thirteen columns, but reads bring back only
 * name, coordinates, social flag and serial time, in getColumns order. Home and company lookups
 * select rows by UAS_SOCIAL_FLAG values, and the newest UAS_TIME gives the last update time.
 */
package com.prirevan.gooddriver.database.analyze;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.area.schedule.AreaSchedule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户地址统计表
 */
class UserAddressStatTable extends BaseDao<LineRecordWrapper> {
    private UserAddressStatTable() {
        super("USER_ADDRESS_STAT");
    }

    /**
     * A null update time is stored as 0, which queryLastUpdateTime reads back as null.
     */
    private ContentValues toContentValues(AreaSchedule stat) {
        ContentValues ccv = new ContentValues();

        ccv.put("U_ID", stat.getUserId());
        ccv.put("UAS_NAME", stat.getName());
        ccv.put("UAS_LAT", stat.getLatitude());
        ccv.put("UAS_LNG", stat.getLongitude());
        ccv.put("UAS_TIME_BEGIN", stat.getBeginTime());
        ccv.put("UAS_TIME_END", stat.getEndTime());
        ccv.put("UAS_CITY", stat.getCity());
        ccv.put("UAS_PROVINCE", stat.getProvince());
        ccv.put("UAS_WEEKS", stat.getWeeks());
        ccv.put("UAS_DAY_TYPE", stat.getDayType());
        ccv.put("UAS_SOCIAL_FLAG", stat.getSocialFlag());
        ccv.put("UAS_SERIAL_TIME", stat.getSerialTime());
        ccv.put("UAS_TIME", stat.getTime() == null ? 0 : stat.getTime().getTime());

        return ccv;
    }

    /**
     * Indexes 0 to 4 follow getColumns; user id, times, city, province, weeks and day type are not
     * read back.
     */
    private AreaSchedule readStat(Cursor cursor) {
        AreaSchedule schedule = new AreaSchedule();
        schedule.setName(cursor.getString(0));
        schedule.setLatitude(cursor.getDouble(1));
        schedule.setLongitude(cursor.getDouble(2));
        schedule.setSocialFlag(cursor.getInt(3));
        schedule.setSerialTime(cursor.getString(4));
        return schedule;
    }

    static UserAddressStatTable getInstance() {
        return new UserAddressStatTable();
    }

    /**
     * SQLite gives FLOAT(9, 6) REAL affinity, int(11) and BIGINT INTEGER affinity, and varchar
     * TEXT affinity; the declared sizes are not enforced.
     */
    public String getCreateSql() {
        return "CREATE TABLE [USER_ADDRESS_STAT] ( "
                // 2.用户ID
                + "[U_ID] int(11), "
                // 3.地址名称
                + "[UAS_NAME] varchar(120), "
                // 4.纬度
                + "[UAS_LAT] FLOAT(9, 6), "
                // 5.经度
                + "[UAS_LNG] FLOAT(9, 6), "
                // 6.开始时间
                + "[UAS_TIME_BEGIN] varchar(12), "
                // 7.结束时间
                + "[UAS_TIME_END] varchar(12), "
                // 8.城市
                + "[UAS_CITY] varchar(25), "
                // 9.省份
                + "[UAS_PROVINCE] varchar(20), "
                // 10.周次
                + "[UAS_WEEKS] varchar(20), "
                // 11.日期类型
                + "[UAS_DAY_TYPE] int(11), "
                // 12.社会分类
                + "[UAS_SOCIAL_FLAG] int(11), "
                // 13.序列时间
                + "[UAS_SERIAL_TIME] varchar(20), "
                // 14.更新时间
                + "[UAS_TIME] BIGINT"
                + ");";
    }

    @Override
    public LineRecordWrapper fromCursor(Cursor cursor) {
        return new LineRecordWrapper(readStat(cursor));
    }

    @Override
    public ContentValues toContentValues(LineRecordWrapper t) {
        return toContentValues(t.getValue());
    }

    int addStats(SQLiteDatabase database, List<AreaSchedule> stats) {
        if (stats == null || stats.isEmpty()) {
            return -1;
        }

        // The count is taken from the list size before inserting, so it reports every element
        // rather than rows actually written.
        int addCount = stats.size();

        database.beginTransaction();
        // If an insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row of the batch.
        try {
            for (AreaSchedule stat : stats) {
                insert(database, toContentValues(stat));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return addCount;
    }

    Date queryLastUpdateTime(SQLiteDatabase database, int user_id) {
        Cursor cursor = null;
        try {
            // The limit "0,1" means offset 0 and count 1, so with descending UAS_TIME only the
            // newest row is read.
            cursor =
                    database.query(
                            getTableName(),
                            new String[]{"UAS_TIME"},
                            "U_ID=?",
                            new String[]{String.valueOf(user_id)},
                            null,
                            null,
                            "UAS_TIME desc",
                            "0,1");

            if (cursor.moveToNext()) {
                long time = cursor.getLong(0);
                // A stored 0 means no time was set, so it maps to null just like an empty result.
                return time == 0 ? null : new Date(time);
            }
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    List<AreaSchedule> queryStats(SQLiteDatabase database, String whereClause, String[] whereArgs) {
        Cursor cursor = null;
        try {
            List<AreaSchedule> stats = new ArrayList<>();

            // whereClause and whereArgs pass straight through to queryCursor, and the cursor is
            // closed in finally even if reading fails.
            cursor = queryCursor(database, whereClause, whereArgs);

            while (cursor.moveToNext()) {
                stats.add(readStat(cursor));
            }

            return stats;
        } finally {
            closeCursor(cursor);
        }
    }

    AreaSchedule queryHomeStat(SQLiteDatabase database, int user_id) {
        // The flag is bound as the string "10", and the column's INTEGER affinity makes SQLite
        // compare it as the number 10.
        LineRecordWrapper item =
                queryOne(database, "U_ID=? and UAS_SOCIAL_FLAG=?", new String[]{String.valueOf(user_id), "10"});
        // Null when no home row exists.
        return item == null ? null : item.getValue();
    }

    AreaSchedule queryCompanyStat(SQLiteDatabase database, int user_id) {
        // Matches flags 20 or 21; sorting by flag descending puts 21 rows ahead of 20 rows for
        // queryOne.
        LineRecordWrapper item = queryOne(
                database,
                "U_ID=? and (UAS_SOCIAL_FLAG=? or UAS_SOCIAL_FLAG=?)",
                new String[]{String.valueOf(user_id), "20", "21"},
                "UAS_SOCIAL_FLAG desc");
        return item == null ? null : item.getValue();
    }

    @Override
    public String[] getColumns() {
        return new String[]{"UAS_NAME", "UAS_LAT", "UAS_LNG", "UAS_SOCIAL_FLAG", "UAS_SERIAL_TIME"};
    }
}
