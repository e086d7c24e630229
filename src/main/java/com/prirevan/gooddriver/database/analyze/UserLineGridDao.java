/*
 * Stores the grid points of commute lines in USER_LINE_GRID, one row per point, each carrying its
 * user and line ids. UserCommonLineDao writes rows through savePoint inside its own transaction
 * and queries this table directly to find lines near a position. Reads here return only the lat
 * and lng indexes and the distance, in the positions getColumns lists.
 */
package com.prirevan.gooddriver.database.analyze;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.calendar2.GridPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线
 * CREATE TABLE [USER_LINE_GRID] (
 * [ULG_ID] INTEGER(10) NOT NULL,
 * [U_ID] INTEGER(10),
 * [UCL_ID] INTEGER(10),
 * [ULG_INDEX] INTEGER(3),
 * [ULG_LAT] FLOAT(9,6),
 * [ULG_LNG] FLOAT(9,6),
 * [ULG_DISTANCE] INTEGER(8)
 * );
 */

class UserLineGridDao extends BaseDao<GridPointWrapper> {

    private UserLineGridDao() {
        super("USER_LINE_GRID");
    }

    /**
     * Lat and lng are stored as the point's integer grid indexes, though the columns are declared
     * FLOAT.
     */
    private ContentValues toContentValues(GridPoint obj, int id, int userId, int lineId) {
        ContentValues cv = new ContentValues();
        cv.put("ULG_ID", id);
        cv.put("U_ID", userId);
        cv.put("UCL_ID", lineId);
        cv.put("ULG_LAT", obj.getLatIndex());
        cv.put("ULG_LNG", obj.getLngIndex());
        cv.put("ULG_DISTANCE", obj.getDistance());
        return cv;
    }

    private GridPoint readPoint(Cursor cursor) {
        GridPoint obj = new GridPoint();
        obj.setLatIndex(cursor.getInt(0));
        obj.setLngIndex(cursor.getInt(1));
        obj.setDistance(cursor.getInt(2));
        return obj;
    }

    static UserLineGridDao create() {
        return new UserLineGridDao();
    }

    /**
     * Opens no transaction of its own; UserCommonLineDao.saveWithGrid calls it inside one.
     */
    int savePoint(SQLiteDatabase db, GridPoint obj, int id, int userId, int lineId) {
        return insert(db, toContentValues(obj, id, userId, lineId));
    }

    @Override
    public ContentValues toContentValues(GridPointWrapper obj) {
        // The wrapper carries no ids, so this path writes 0 for ULG_ID, U_ID and UCL_ID.
        return toContentValues(obj.getValue(), 0, 0, 0);
    }

    @Override
    public String[] getColumns() {
        // The order matches readPoint: index 0 is lat, 1 is lng and 2 is distance.
        return new String[]{"ULG_LAT", "ULG_LNG", "ULG_DISTANCE"};
    }

    @Override
    public GridPointWrapper fromCursor(Cursor cursor) {
        return new GridPointWrapper(readPoint(cursor));
    }

    /**
     * Returns the line's points nearest first by ULG_DISTANCE, or an empty list when the line has
     * no points.
     */
    List<GridPoint> findPointsByLine(SQLiteDatabase db, int lineId) {
        Cursor cursor = null;
        try {
            cursor = query(db, "UCL_ID=?", new String[]{"" + lineId}, null, null, "ULG_DISTANCE asc", null);
            List<GridPoint> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                result.add(readPoint(cursor));
            }
            return result;
        } finally {
            closeCursor(cursor);
        }
    }

    public String getCreateTableSql() {
        return "CREATE TABLE [USER_LINE_GRID] ( " +
                "[ULG_ID] INTEGER(10) NOT NULL, " +
                " [U_ID] INTEGER(10), " +
                "[UCL_ID] INTEGER(10), " +
                "[ULG_INDEX] INTEGER(3), " +
                "[ULG_LAT] FLOAT(9,6), " +
                "[ULG_LNG] FLOAT(9,6), " +
                "[ULG_DISTANCE] INTEGER(8));";
    }
}
