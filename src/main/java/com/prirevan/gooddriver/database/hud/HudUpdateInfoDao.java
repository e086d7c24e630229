/*
 * Reads and writes HUD_UPDATE_INFO rows, one per user, UV_ID, P_ID and mark code. The key fields
 * are copied into columns for lookup. The whole entity is stored as JSON in the JSON column and
 * rebuilt from it, with L_ID as the local id.
 */
package com.prirevan.gooddriver.database.hud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;

public class HudUpdateInfoDao extends BaseDao<HudUpdateInfo> {
    private HudUpdateInfoDao() {
        super("HUD_UPDATE_INFO");
    }

    static HudUpdateInfoDao getInstance() {
        return new HudUpdateInfoDao();
    }

    /**
     * Returns whatever delete reports for rows matching all four key parts.
     */
    int deleteByKey(SQLiteDatabase database, int uId, int uvId, int pId, String dictMark) {
        return delete(database, "U_ID=? and UV_ID=? and P_ID=? and D_MARK_CODE=?", new String[]{uId + "", uvId + "", pId + "", dictMark});
    }

    /**
     * Upsert on the four-part key. Returns 0 after updating the matched row by L_ID; otherwise
     * returns insertEntity's result, which is also stored on info as its local id.
     */
    int addOrUpdate(SQLiteDatabase database, HudUpdateInfo info) {
        HudUpdateInfo dbInfo = queryOne(database, "U_ID=? and UV_ID=? and P_ID=? and D_MARK_CODE=?", new String[]{info.getUId() + "", info.getUV_ID() + "", info.getPId() + "", info.getDictMark()});
        if (dbInfo != null) {
            info.setLocalId(dbInfo.getLocalId());
            updateById(database, info);
            return 0;
        } else {
            int localId = insertEntity(database, info);
            info.setLocalId(localId);
            return localId;
        }
    }

    public String getCreateTableSql() {
        // @formatter:off
        final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE [HUD_UPDATE_INFO] (" +
                " [L_ID] INTEGER PRIMARY KEY AUTOINCREMENT," +
                " [U_ID] INTEGER," +
                " [UV_ID] INTEGER," +
                " [P_ID] INTEGER," +
                " [D_MARK_CODE] TEXT," +
                " [JSON] TEXT);";
        // @formatter:on

        return CREATE_TABLE_IF_NOT_EXISTS;
    }

    /**
     * L_ID is left out so SQLite's AUTOINCREMENT assigns it on insert, and an update by L_ID does
     * not change it.
     */
    @Override
    public ContentValues toContentValues(HudUpdateInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("U_ID", info.getUId());
        cv.put("UV_ID", info.getUV_ID());
        cv.put("P_ID", info.getPId());
        cv.put("D_MARK_CODE", info.getDictMark());
        cv.put("JSON", info.toJson());
        return cv;
    }

    @Override
    public String[] getColumns() {
        return new String[]{"L_ID", "JSON"};
    }

    int updateById(SQLiteDatabase database, HudUpdateInfo info) {
        return updateEntity(database, info, "L_ID=?", new String[]{info.getLocalId() + ""});
    }

    /**
     * Column order follows getColumns: index 0 is L_ID and index 1 is JSON. The id is set after
     * parsing so the column value replaces the localId stored in the JSON.
     */
    @Override
    public HudUpdateInfo fromCursor(Cursor cursor) {
        int localId = cursor.getInt(0);
        HudUpdateInfo info = new HudUpdateInfo();
        info.parseJson(cursor.getString(1));
        info.setLocalId(localId);
        return info;
    }

    HudUpdateInfo findByKey(SQLiteDatabase database, int uId, int UV_ID, int P_ID, String D_MARK_CODE) {
        return queryOne(database, "U_ID=? and UV_ID=? and P_ID=? and D_MARK_CODE=?", new String[]{uId + "", UV_ID + "", P_ID + "", D_MARK_CODE});
    }
}
