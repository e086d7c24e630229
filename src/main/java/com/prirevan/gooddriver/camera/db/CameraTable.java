/*
 * Maps CameraDictItem objects to rows of the USER_CAMERA table and back, on top of BaseDao's
 * generic query, update and insert helpers. toContentValues and fromCursor both depend on the
 * column order given by getColumns. Writes are upserts keyed on UC_ID: an update is tried first,
 * and a row is inserted only when no row was changed. Reads filter by user id, and can also filter
 * by modification type or by an exact match on type, position and course.
 */
package com.prirevan.gooddriver.camera.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;

import java.util.ArrayList;
import java.util.List;

public class CameraTable extends BaseDao<CameraRecord> {
    static CameraTable create() {
        return new CameraTable();
    }

    private CameraTable() {
        super("USER_CAMERA");
    }

    /**
     * fromCursor reads by position, so this order must stay in step with the index sequence there.
     * LUC_ID, the local autoincrement key in the DDL, is deliberately not listed.
     */
    @Override
    public String[] getColumns() {
        return new String[]{
                "UC_ID",
                "U_ID",
                "DC_ID",
                "DC_TYPE",
                "DC_LNG",
                "DC_LAT",
                "DC_COURSE",
                "UC_MOD_TYPE",
                "UC_LIMIT_SPEED"
        };
    }

    @Override
    public ContentValues toContentValues(CameraRecord value) {
        CameraDictItem obj = value.getValue();

        ContentValues values = new ContentValues();
        String[] columns = getColumns();

        // Columns are addressed through getColumns indices, so reordering that array changes which
        // field lands in which column.
        values.put(columns[0], obj.getUcId());
        values.put(columns[1], obj.getUId());
        values.put(columns[2], obj.getId());
        values.put(columns[3], obj.getType());
        values.put(columns[4], obj.getLng());
        values.put(columns[5], obj.getLat());
        values.put(columns[6], obj.getDirection());
        values.put(columns[7], obj.getModType());
        values.put(columns[8], obj.getLimitSpeed());

        return values;
    }

    @Override
    public CameraRecord fromCursor(Cursor cursor) {
        CameraDictItem obj = new CameraDictItem();

        // Values are read strictly in getColumns order (UC_ID at 0 through UC_LIMIT_SPEED at 8). A
        // cursor with any other column order would fill the fields silently wrong.
        int index = 0;

        obj.setUcId(cursor.getInt(index++));
        obj.setUId(cursor.getInt(index++));
        obj.setId(cursor.getInt(index++));
        obj.setType(cursor.getInt(index++));

        obj.setLng(cursor.getDouble(index++));
        obj.setLat(cursor.getDouble(index++));

        obj.setDirection(cursor.getInt(index++));
        obj.setModType(cursor.getInt(index++));
        // The last read uses index without incrementing, since 8 is the final column.
        obj.setLimitSpeed(cursor.getInt(index));

        return new CameraRecord(obj);
    }

    public String getCreateTableSql() {
        // UC_ID is not declared unique; only LUC_ID is a key, so avoiding duplicate UC_ID rows
        // depends on the update-then-insert logic below.
        return "CREATE TABLE [USER_CAMERA] (\n" +
                "  [LUC_ID] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [UC_ID] BIGINT, \n" +
                "  [U_ID] BIGINT, \n" +
                "  [DC_ID] INTEGER, \n" +
                "  [DC_TYPE] INTEGER, \n" +
                "  [DC_LNG] FLOAT(9, 6), \n" +
                "  [DC_LAT] FLOAT(9, 6), \n" +
                "  [DC_COURSE] INTEGER, \n" +
                "  [UC_MOD_TYPE] INTEGER, \n" +
                "  [UC_LIMIT_SPEED] INTEGER);";
    }

    /**
     * Tries an update matched on UC_ID first; only when it changes zero rows is the camera
     * inserted. Example: if UcId 5 already exists, the update touches 1 row and 0 is returned; if
     * not, a row is inserted and 1 is returned.
     */
    int insertCamera(SQLiteDatabase db, CameraDictItem camera) {
        CameraRecord record = new CameraRecord(camera);
        if (updateEntity(db, record, "UC_ID=?", new String[]{camera.getUcId() + ""}) == 0) {
            insertEntity(db, record);
            return 1;
        }

        return 0;
    }

    /**
     * Each camera is upserted on its own, with no surrounding transaction, so an exception partway
     * leaves earlier rows written. The count covers inserts only, not updates.
     */
    int insertCameraList(SQLiteDatabase db, List<CameraDictItem> cameras) {
        int insertCnt = 0;
        for (CameraDictItem camera : cameras) {
            CameraRecord record = new CameraRecord(camera);
            if (updateEntity(db, record, "UC_ID=?", new String[]{camera.getUcId() + ""}) == 0) {
                insertEntity(db, record);
                insertCnt++;
            }
        }
        return insertCnt;
    }

    //查找匹一致的摄像头
    CameraDictItem findCamera(SQLiteDatabase db, ROUTE_CAMERA data) {
        // All five criteria are turned into strings for the bind arguments. Longitude and latitude
        // are compared with plain equality, so they must equal the stored values exactly to match.
        String u_id = data.getU_ID() + "";
        String type = data.getDC_TYPE() + "";
        String lng = data.getDC_LNG() + "";
        String lat = data.getDC_LAT() + "";
        String course = data.getDC_COURSE() + "";

        CameraRecord camera = queryOne(db, "U_ID=? and DC_TYPE =? and DC_LNG=? and DC_LAT=? and DC_COURSE=?", new String[]{u_id, type, lng, lat, course});
        // A missing row yields null rather than an empty item.
        return camera == null ? null : camera.getValue();
    }

    //查找全部摄像头
    List<CameraDictItem> queryAllByUser(SQLiteDatabase db, int u_id) {
        // Finds every row for the user id, whatever its modification type.
        List<CameraRecord> list = queryList(db, "U_ID=?", new String[]{u_id + ""});
        List<CameraDictItem> datas = new ArrayList<>();
        for (CameraRecord data : list) {
            datas.add(data.getValue());
        }
        return datas;
    }

    //查找 用户摄像头删除或修改的摄像头
    List<CameraDictItem> queryModifiedByUser(SQLiteDatabase db, int u_id) {
        // UC_MOD_TYPE <> 0 keeps only rows with a non-zero modification type; rows stored with 0
        // are left out.
        List<CameraRecord> list = queryList(db, "U_ID=? and UC_MOD_TYPE <>0", new String[]{u_id + ""});
        List<CameraDictItem> datas = new ArrayList<>();
        for (CameraRecord data : list) {
            datas.add(data.getValue());
        }
        return datas;
    }

}
