/*
 * Maps TripRecord objects to rows of the ROUTE_SIMPLE table and back for the analysis agent.
 * Writes store user, route id, start and end times as epoch milliseconds, short addresses and a
 * position string. Reads return only times, addresses and positions. addRoutes inserts a batch in
 * one transaction and can instead update rows whose start time is within a second.
 */
package com.prirevan.gooddriver.database.analyze;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.area.schedule.TripRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 行程摘要表
 */
class RouteSimpleTable extends BaseDao<RouteItem> {
    private RouteSimpleTable() {
        super("ROUTE_SIMPLE");
    }

    /**
     * Null start or end times are stored as 0, which readRoute turns back into null.
     */
    private ContentValues toContentValues(TripRecord route) {
        ContentValues ccv = new ContentValues();
        ccv.put("U_ID", route.getUserId());
        ccv.put("R_ID", route.getId());
        ccv.put("R_START_TIME", route.getStartTime() == null ? 0 : route.getStartTime().getTime());
        ccv.put("R_END_TIME", route.getEndTime() == null ? 0 : route.getEndTime().getTime());
        ccv.put("R_START_ADDRESS", route.getStartAddress());
        ccv.put("R_END_ADDRESS", route.getEndAddress());

        String latlng = route.toPositionString();
        // LATLNG is left out when toPositionString returns null, so the column stays NULL on
        // insert and keeps its old value on update.
        if (latlng != null) {
            ccv.put("LATLNG", latlng);
        }
        return ccv;
    }

    /**
     * Reads by index in getColumns order; the user and route ids are not selected, so this method
     * does not set them.
     */
    private TripRecord readRoute(Cursor cursor) {
        TripRecord route = new TripRecord();

        long start_time = cursor.getLong(0);
        route.setStartTime(start_time == 0 ? null : new Date(start_time));

        long end_time = cursor.getLong(1);
        route.setEndTime(end_time == 0 ? null : new Date(end_time));

        route.setStartAddress(cursor.getString(2));
        route.setEndAddress(cursor.getString(3));

        String latlng = cursor.getString(4);
        route.parsePositions(latlng);

        return route;
    }

    /**
     * Returns a new instance on each call.
     */
    static RouteSimpleTable getInstance() {
        return new RouteSimpleTable();
    }

    /**
     * No key or unique constraint is declared, so duplicate trips are avoided only by the
     * rm_repair path of addRoutes.
     */
    public String getCreateSql() {
        return "CREATE TABLE [ROUTE_SIMPLE] ( "
                //  行程ID
                + "[R_ID] BIGINT, "
                // 用户ID
                + "[U_ID] INT(11), "
                // 开始时间
                + "[R_START_TIME] BIGINT, "
                // 结束时间
                + "[R_END_TIME] BIGINT, "
                // 开始地点简写
                + "[R_START_ADDRESS] varchar(25), "
                // 结束地点简写
                + "[R_END_ADDRESS] varchar(25), "
                // 行程形态点
                + "[LATLNG] varchar(50)"
                + ");";
    }

    @Override
    public RouteItem fromCursor(Cursor cursor) {
        return new RouteItem(readRoute(cursor));
    }

    @Override
    public ContentValues toContentValues(RouteItem t) {
        return toContentValues(t.getValue());
    }

    int addRoutes(SQLiteDatabase database, List<TripRecord> routeList, boolean rm_repair) {
        if (routeList == null || routeList.isEmpty()) {
            return -1;
        }

        int addCount = 0;

        database.beginTransaction();
        // 开始事务
        try {
            for (TripRecord trip : routeList) {
                ContentValues ccv = toContentValues(trip);

                // 是否更新已有的重复数据
                int deleteCount = 0;
                // Needs a non-null start time, because a NullPointerException here skips
                // setTransactionSuccessful and endTransaction rolls back the whole batch.
                if (rm_repair) {
                    // 获取行程开始时间
                    long startTime = trip.getStartTime().getTime();
                    // BETWEEN is inclusive, so a trip starting at 1,000,000 ms matches rows with
                    // R_START_TIME from 999,000 to 1,001,000, and those rows are overwritten with
                    // this trip's values.
                    deleteCount = update(database, ccv, "U_ID=? and R_START_TIME between ? and ?", new String[]{String.valueOf(trip.getUserId()), String.valueOf(startTime - 1000), String.valueOf(startTime + 1000)});
                }

                // Inserts only when no row was updated, and only inserts are counted; for example,
                // 3 trips with one of them updated give 2.
                if (deleteCount == 0) {
                    insert(database, ccv);
                    addCount++;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return addCount;
    }

    /**
     * Returns the user's routes with R_END_TIME strictly before end_time, ordered by start time;
     * the cursor is closed even if reading throws.
     */
    List<TripRecord> queryRoutes(SQLiteDatabase database, int user_id, long end_time) {
        Cursor cursor = null;
        try {
            cursor =
                    query(
                            database,
                            "U_ID=? and R_END_TIME<?",
                            new String[]{String.valueOf(user_id), String.valueOf(end_time)},
                            "R_ID",
                            null,
                            "R_START_TIME asc");
            List<TripRecord> routes = new ArrayList<>();

            while (cursor.moveToNext()) {
                routes.add(readRoute(cursor));
            }
            return routes;
        } finally {
            closeCursor(cursor);
        }
    }

    long getLastRouteId(SQLiteDatabase database, int user_id) {
        Cursor cursor = null;
        try {
            cursor = database.query("ROUTE_SIMPLE", new String[]{"R_ID"}, "U_ID=?", new String[]{String.valueOf(user_id)}, null, null, "R_ID desc", "1");
            // With descending R_ID and limit 1, the first row holds the user's largest route id,
            // and 0 means the user has none.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public String[] getColumns() {
        return new String[]{"R_START_TIME", "R_END_TIME", "R_START_ADDRESS", "R_END_ADDRESS", "LATLNG"};
    }
}
