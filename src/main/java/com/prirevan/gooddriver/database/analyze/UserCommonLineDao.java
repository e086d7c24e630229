/*
 * Stores users' commute lines in USER_COMMON_LINE and their grid points in USER_LINE_GRID, linked
 * by UCL_ID. saveWithGrid writes a line and all its points in one transaction. readCommonLine
 * turns a row, read in getColumns order, back into a CommuteLine, which the finders wrap as a
 * RouteNavigator or a RouteBase. findNearby works the other way round: it matches grid rows near a
 * position, then loads each matched line through findLine. The update time is written as epoch
 * milliseconds and is read back only by getLastUpdateTime.
 */
package com.prirevan.gooddriver.database.analyze;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.calendar2.CommuteLine;
import com.prirevan.gooddriver.calendar2.GridPoint;
import com.prirevan.gooddriver.calendar2.RouteBase;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.TimeWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DAO for USER_COMMON_LINE. Each row is one CommuteLine. Its grid points go into USER_LINE_GRID
 * under the same UCL_ID.
 */
class UserCommonLineDao extends BaseDao<CommonLineWrapper> {

    private UserCommonLineDao() {
        super("USER_COMMON_LINE");
    }

    private ContentValues toContentValues(CommuteLine obj) {
        ContentValues cv = new ContentValues();
        cv.put("UCL_ID", obj.getLineId());
        cv.put("U_ID", obj.getUserId());
        cv.put("UCL_INDEX_PAIRED", obj.getPairedIndex());
        cv.put("UCL_RATE_PAIRED", obj.getGroupRate());
        cv.put("UCL_INDEX_OWN", obj.getOwnIndex());
        cv.put("UCL_RATE_OWN", obj.getOwnRate());
        // Both the JSON time spans and the week-day and hour fields are written, so readCommonLine
        // can rebuild segments from the latter when the spans are empty.
        cv.put("UCL_TIME_SPANS", obj.getTimeSpans());
        cv.put("UCL_WEEK_DAYS", obj.getWeekDays());
        cv.put("UCL_BEGIN_HOUR", obj.getBeginHour());
        cv.put("UCL_END_HOUR", obj.getEndHour());
        cv.put("UCL_BEGIN_LAT", obj.getBeginLat());
        cv.put("UCL_BEGIN_LNG", obj.getBeginLng());
        cv.put("UCL_END_LAT", obj.getEndLat());
        cv.put("UCL_END_LNG", obj.getEndLng());
        cv.put("UCL_BEGIN_ADDR", obj.getBeginAddr());
        cv.put("UCL_END_ADDR", obj.getEndAddr());
        cv.put("UCL_VIA_LINE", obj.getViaLine());
        cv.put("UCL_MILEAGE", obj.getMileage());
        cv.put("UCL_DURATION", obj.getDuration());
        cv.put("UCL_DECISION_NODES", obj.getDecisionNodes());
        {
            Date updateTime = obj.getUpdateTime();
            // A missing update time is stored as 0, which getLastUpdateTime turns back into null.
            cv.put("UCL_UPDATE_TIME", updateTime == null ? 0L : updateTime.getTime());
        }
        return cv;
    }

    private int insertLine(SQLiteDatabase db, CommuteLine obj) {
        return insert(db, toContentValues(obj));
    }

    /**
     * Reads by position, so the cursor must carry its columns in getColumns order: index 6 is
     * UCL_TIME_SPANS, and 7 to 9 are the week days, the begin hour and the end hour.
     */
    private CommuteLine readCommonLine(Cursor cursor) {
        CommuteLine obj = new CommuteLine();
        obj.setLineId(cursor.getInt(0));
        obj.setUserId(cursor.getInt(1));
        obj.setPairedIndex(cursor.getInt(2));
        obj.setGroupRate(cursor.getInt(3));
        obj.setOwnIndex(cursor.getInt(4));
        obj.setOwnRate(cursor.getInt(5));
        obj.setSegments(TimeWindow.fromJsonArray(cursor.getString(6)));
        // When the JSON spans give null or an empty list, segments are built instead from the
        // week-day text and the begin and end hours.
        if (obj.getSegments() == null || obj.getSegments().isEmpty()) {
            obj.setSegments(TimeWindow.fromCsv(cursor.getString(7), cursor.getInt(8), cursor.getInt(9)));
        }
        obj.setBeginLat(cursor.getDouble(10));
        obj.setBeginLng(cursor.getDouble(11));
        obj.setEndLat(cursor.getDouble(12));
        obj.setEndLng(cursor.getDouble(13));
        obj.setBeginAddr(cursor.getString(14));
        obj.setEndAddr(cursor.getString(15));
        obj.setViaLine(cursor.getString(16));
        obj.setMileage(cursor.getInt(17));
        obj.setDuration(cursor.getInt(18));
        obj.setDecisionNodes(cursor.getString(19));
        return obj;
    }

    /**
     * Returns the first row with this UCL_ID wrapped as a RouteNavigator, or null if there is
     * none; closeCursor runs in every case.
     */
    private RouteNavigator findLine(SQLiteDatabase db, int lineId) {
        Cursor cursor = null;
        try {
            cursor = queryCursor(db, "UCL_ID=?", new String[]{"" + lineId});
            if (cursor.moveToNext()) {
                return new RouteNavigator(readCommonLine(cursor));
            }
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    static UserCommonLineDao create() {
        return new UserCommonLineDao();
    }

    /**
     * Returns 0 without writing when the line yields no grid points or a row with its UCL_ID
     * already exists; otherwise it returns insertLine's result.
     */
    int saveWithGrid(SQLiteDatabase db, CommuteLine line) {
        List<GridPoint> gridPoints = line.parseGridList();
        if (gridPoints == null || gridPoints.isEmpty()) return 0;
        if (queryOne(db, "UCL_ID=?", new String[]{"" + line.getLineId()}) != null) return 0;
        // The line row and all its point rows share one transaction: if anything in the block
        // throws, setTransactionSuccessful is skipped and endTransaction discards every insert.
        db.beginTransaction();
        try {
            int result = insertLine(db, line);
            UserLineGridDao dao = UserLineGridDao.create();
            for (int i = 0; i < gridPoints.size(); i++) {
                // Each point's list position goes in as its ULG_ID, so the first point of every
                // line gets 0; the user and line ids tie the rows to this line.
                dao.savePoint(db, gridPoints.get(i), i, line.getUserId(), line.getLineId());
            }
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * BaseDao entry point; it unwraps the value and reuses the CommuteLine mapping.
     */
    @Override
    public ContentValues toContentValues(CommonLineWrapper obj) {
        return toContentValues(obj.getValue());
    }

    /**
     * 查找网格点位于指定坐标附近的路线，并附带匹配到的网格点
     */
    List<RouteNavigator> findNearby(SQLiteDatabase db, int userId, int lat, int lng) {
        // Half-width of the search box, in the grid index units stored in ULG_LAT and ULG_LNG: for
        // lat 1000 and lng 2000 it matches ULG_LAT 960 to 1040 and ULG_LNG 1960 to 2040, both ends
        // included.
        int step = 40;
        Cursor cursor = null;
        try {
            // Sorting by UCL_ID keeps each line's matches next to each other, nearest ULG_DISTANCE
            // first, so the loop can group them in one pass.
            cursor = db.query("USER_LINE_GRID", new String[]{"UCL_ID", "ULG_LAT", "ULG_LNG", "ULG_DISTANCE"},
                    "U_ID=? and (ULG_LAT between " + (lat - step) + " and " + (lat + step) + ") and (ULG_LNG between " + (lng - step) + " and " + (lng + step) + ")",
                    new String[]{"" + userId}, null, null, "UCL_ID asc,ULG_DISTANCE asc");
            List<RouteNavigator> result = new ArrayList<>();
            RouteNavigator line = null;
            while (cursor.moveToNext()) {
                int lineId = cursor.getInt(0);
                // A line is loaded only when UCL_ID changes from the previous row; its route
                // points are replaced by an empty list that then collects just the matched points,
                // in distance order.
                if (line == null || line.getLineId() != lineId) {
                    line = findLine(db, lineId);
                    if (line != null) {
                        line.setRoutePoints(new ArrayList<GridPoint>());
                        result.add(line);
                    }
                }
                // Grid rows whose UCL_ID has no row in USER_COMMON_LINE leave line null and are
                // skipped.
                if (line != null) {
                    GridPoint point = new GridPoint();
                    point.setLatIndex(cursor.getInt(1));
                    point.setLngIndex(cursor.getInt(2));
                    point.setDistance(cursor.getInt(3));
                    line.getRoutePoints().add(point);
                }
            }
            return result;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Order here is the cursor index order that readCommonLine relies on. UCL_UPDATE_TIME is not
     * included, so it is never read into a CommuteLine.
     */
    @Override
    public String[] getColumns() {
        return new String[]{"UCL_ID", "U_ID", "UCL_INDEX_PAIRED", "UCL_RATE_PAIRED", "UCL_INDEX_OWN", "UCL_RATE_OWN",
                "UCL_TIME_SPANS", "UCL_WEEK_DAYS", "UCL_BEGIN_HOUR", "UCL_END_HOUR",
                "UCL_BEGIN_LAT", "UCL_BEGIN_LNG", "UCL_END_LAT", "UCL_END_LNG",
                "UCL_BEGIN_ADDR", "UCL_END_ADDR", "UCL_VIA_LINE",
                "UCL_MILEAGE", "UCL_DURATION", "UCL_DECISION_NODES"
        };
    }

    @Override
    public CommonLineWrapper fromCursor(Cursor cursor) {
        return new CommonLineWrapper(readCommonLine(cursor));
    }

    /**
     * Groups the user's rows by UCL_INDEX_PAIRED, giving one row per paired index, and orders
     * those rows by UCL_RATE_PAIRED, highest first; SQLite decides which row of each group is
     * returned.
     */
    List<RouteBase> findAllByUser(SQLiteDatabase db, int userId) {
        Cursor cursor = null;
        try {
            List<RouteBase> result = new ArrayList<>();
            cursor = query(db, "U_ID=?", new String[]{"" + userId}, "UCL_INDEX_PAIRED", null, "UCL_RATE_PAIRED desc");
            while (cursor.moveToNext()) {
                result.add(new RouteBase(readCommonLine(cursor)));
            }
            return result;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 获取对应路线的最有可能路线
     */
    List<RouteNavigator> findOwnByPair(SQLiteDatabase db, int userId, int pairedIndex) {
        // Returns at most three lines for this paired index, highest UCL_RATE_OWN first, with ties
        // going to the lower UCL_INDEX_OWN; the limit "0,3" means offset 0 and count 3.
        Cursor cursor = null;
        try {
            cursor = query(db, "U_ID=? and UCL_INDEX_PAIRED=?", new String[]{"" + userId, "" + pairedIndex}, null, null, "UCL_RATE_OWN desc,UCL_INDEX_OWN asc", "0,3");
            List<RouteNavigator> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                result.add(new RouteNavigator(readCommonLine(cursor)));
            }
            return result;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns the newest UCL_UPDATE_TIME among the user's lines, or null when the user has no rows
     * or that newest value is 0.
     */
    Date getLastUpdateTime(SQLiteDatabase db, int userId) {
        Cursor cursor = null;
        try {
            cursor = db.query(getTableName(), new String[]{"UCL_UPDATE_TIME"}, "U_ID=?", new String[]{"" + userId}, null, null, "UCL_UPDATE_TIME desc", "0,1");
            if (!cursor.moveToNext()) return null;
            long time = cursor.getLong(0);
            return time == 0 ? null : new Date(time);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Column order here differs from getColumns, since UCL_INDEX_OWN comes before
     * UCL_INDEX_PAIRED; this does no harm as long as queries name their columns, as getColumns
     * does. The table puts no key or unique constraint on UCL_ID, so saveWithGrid checks for an
     * existing id before inserting.
     */
    public String getCreateTableSql() {
        return "CREATE TABLE [USER_COMMON_LINE] ( " +
                "[UCL_ID] INTEGER(10), " +
                "[U_ID] INTEGER(10), " +
                "[UCL_INDEX_OWN] INTEGER(5), " +
                "[UCL_INDEX_PAIRED] INTEGER(5), " +
                "[UCL_RATE_OWN] INTEGER(5), " +
                "[UCL_RATE_PAIRED] INTEGER(5), " +
                "[UCL_WEEK_DAYS] varchar(50), " +
                "[UCL_BEGIN_HOUR] INTEGER, " +
                "[UCL_END_HOUR] INTEGER, " +
                "[UCL_TIME_SPANS] VARCHAR(1000), " +
                "[UCL_BEGIN_LAT] FLOAT(9,6), " +
                "[UCL_BEGIN_LNG] FLOAT(9,6), " +
                "[UCL_END_LAT] FLOAT(9,6), " +
                "[UCL_END_LNG] FLOAT(9,6), " +
                "[UCL_BEGIN_ADDR] varchar(100), " +
                "[UCL_END_ADDR] varchar(100), " +
                "[UCL_VIA_LINE] varchar(255), " +
                "[UCL_MILEAGE] INTEGER, " +
                "[UCL_DURATION] INTEGER, " +
                "[UCL_DECISION_NODES] VARCHAR(255), " +
                "[UCL_UPDATE_TIME] BIGINT);";
    }
}
