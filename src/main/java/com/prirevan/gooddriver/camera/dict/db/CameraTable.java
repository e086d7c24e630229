/*
 * Read-only data access for the DICT_CAMERA table. queryCameras builds a WHERE clause that selects
 * rows by their DC_INDEX_LNG and DC_INDEX_LAT grid indices around a point. It maps each cursor row
 * through fromCursor into a DictCamera wrapped in a CameraRow, then unwraps it. The database is
 * closed after every query, and converting rows for writing throws.
 */
package com.prirevan.gooddriver.camera.dict.db;

import com.prirevan.gooddriver.camera.dict.DictCamera;
import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.db.BaseEntity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CameraTable extends BaseDao {
    private CameraTable() {
        super("DICT_CAMERA");
    }

    /**
     * Any exception from the query is printed and becomes a null result. The finally block closes
     * the database on success and on failure, so each call reopens it through getDatabase.
     */
    public static List<DictCamera> queryCameras(CameraDbHelper db, int lng, int lat, int radiusMeter) {
        List<DictCamera> cameras = null;
        try {
            cameras = getInstance().queryByGrid(db.getDatabase(), lng, lat, radiusMeter);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.closeDatabase();
        }
        return cameras;
    }

    /**
     * Grid indices are the integer coordinates divided by 10000, truncated toward zero, and the
     * radius divided the same way gives how many cells to reach on each side. Example: lng
     * 116397000, lat 39908000 and radius 25000 give lng2 11639, lat2 3990 and gridLength 2, so the
     * clause covers DC_INDEX_LNG 11637 to 11641 and DC_INDEX_LAT 3988 to 3992. A radius below
     * 10000 gives gridLength 0, which selects only the centre cell.
     */
    private List<DictCamera> queryByGrid(SQLiteDatabase db, int lng, int lat, int radiusMeter) {
        int lng2 = lng / 10000;
        int lat2 = lat / 10000;
        int gridLength = radiusMeter / 10000;
        StringBuilder sb = new StringBuilder();
        sb.append("(DC_INDEX_LNG between ").append(lng2 - gridLength).append(" and ").append(lng2 + gridLength).append(")");
        sb.append("and(DC_INDEX_LAT between ").append(lat2 - gridLength).append(" and ").append(lat2 + gridLength).append(")");
        return queryByWhere(db, sb.toString());
    }

    private List<DictCamera> queryByWhere(SQLiteDatabase db, String where) {
        List<DictCamera> cameras = new ArrayList();
        for (Object r : queryList(db, where, null)) {
            cameras.add(((CameraRow) r).getValue());
        }
        return cameras;
    }

    /**
     * Creates a new instance on every call rather than caching one.
     */
    static CameraTable getInstance() {
        return new CameraTable();
    }

    /**
     * The order of these columns matters because fromCursor reads them by index. It takes DC_ANGLE
     * as the direction and DC_SPEEDLIMIT as the limit, and it reads index 5 (DC_LAT) before index
     * 4 (DC_LNG) to match DictCamera's lat-then-lng parameters.
     */
    @Override
    public String[] getColumns() {
        return new String[]{"DC_ID", "DC_TYPE", "DC_ANGLE", "DC_SPEEDLIMIT", "DC_LNG", "DC_LAT"};
    }

    @Override
    public CameraRow fromCursor(Cursor cursor) {
        // coordinates are stored as integer micro-degrees
        return new CameraRow(new DictCamera(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), ((double) cursor.getInt(5)) / 1000000.0d, ((double) cursor.getInt(4)) / 1000000.0d));
    }

    /**
     * Both write paths end here and throw, so rows can be read but never turned into
     * ContentValues. toContentValues casts first, so an entity that is not a CameraRow fails with
     * ClassCastException instead.
     */
    public ContentValues getContentValues2(CameraRow row) {
        throw new UnsupportedOperationException("TableDictCamera getContentValues()");
    }

    @Override
    public ContentValues toContentValues(BaseEntity entity) {
        return getContentValues2((CameraRow) entity);
    }
}
