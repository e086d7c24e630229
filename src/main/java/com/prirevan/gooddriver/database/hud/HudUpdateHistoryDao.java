/*
 * Reads and writes HUD_UPDATE_HISTORY rows. Only L_ID and INFO_JSON are read back. INFO_JSON holds
 * the entity's own JSON, whose INFO_JSON key in turn holds the firmware history JSON. UFHUH_ID,
 * U_ID, UV_ID and D_MARK_CODE are copied into columns so rows can be found by key.
 */
package com.prirevan.gooddriver.database.hud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;

public class HudUpdateHistoryDao extends BaseDao<HudUpdateHistory> {
    private HudUpdateHistoryDao() {
        super("HUD_UPDATE_HISTORY");
    }

    /**
     * Builds a new DAO on each call.
     */
    static HudUpdateHistoryDao getInstance() {
        return new HudUpdateHistoryDao();
    }

    /**
     * Upsert on (U_ID, UV_ID, D_MARK_CODE). Returns 0 after updating the matched row by its L_ID;
     * otherwise returns what insertEntity returns, which is also stored as the local id.
     */
    int addOrUpdate(SQLiteDatabase database, HudUpdateHistory info) {
        HudUpdateHistory dbInfo = queryOne(database, "U_ID=? and UV_ID=? and D_MARK_CODE=?", new String[]{info.getUId() + "", info.getUV_ID() + "", info.getDictMark()});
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
        final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE [HUD_UPDATE_HISTORY] (" +
                " [L_ID] INTEGER PRIMARY KEY AUTOINCREMENT," +
                " [UFHUH_ID] INTEGER," +
                " [U_ID] INTEGER," +
                " [UV_ID] INTEGER," +
                " [D_MARK_CODE] TEXT," +
                " [INFO_JSON] TEXT);";
        // @formatter:on

        return CREATE_TABLE_IF_NOT_EXISTS;
    }

    @Override
    public ContentValues toContentValues(HudUpdateHistory info) {
        ContentValues cv = new ContentValues();
        cv.put("UFHUH_ID", info.getUfhuhId());
        cv.put("U_ID", info.getUId());
        cv.put("UV_ID", info.getUV_ID());
        cv.put("D_MARK_CODE", info.getDictMark());
        cv.put("INFO_JSON", info.toJson());
        return cv;
    }

    HudUpdateHistory findByKey(SQLiteDatabase database, int uId, int uvId, String dictMark) {
        return queryOne(database, "U_ID=? and UV_ID=? and D_MARK_CODE=?", new String[]{uId + "", uvId + "", dictMark});
    }

    @Override
    public String[] getColumns() {
        return new String[]{"L_ID", "INFO_JSON"};
    }

    int updateById(SQLiteDatabase database, HudUpdateHistory info) {
        return updateEntity(database, info, "L_ID=?", new String[]{info.getLocalId() + ""});
    }

    /**
     * setLocalId runs after parseJson so the L_ID column wins over the localId inside the stored
     * JSON, which was written before an inserted row had its id. If parsing fails, its null result
     * is ignored and the entity comes back with only the local id set.
     */
    @Override
    public HudUpdateHistory fromCursor(Cursor cursor) {
        int localId = cursor.getInt(0);
        HudUpdateHistory info = new HudUpdateHistory();
        info.parseJson(cursor.getString(1));
        info.setLocalId(localId);
        return info;
    }
}
