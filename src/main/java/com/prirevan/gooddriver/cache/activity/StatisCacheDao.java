/*
 * Stores statistics records in STATIS_CACHE as one plain column per field rather than as JSON.
 * toContentValues writes every field except the auto-increment LSC_ID. fromCursor reads the fields
 * back by position, in the order getColumns lists them. queryStatis fetches a single record by
 * member, UU_ID and type.
 */
package com.prirevan.gooddriver.cache.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;

public class StatisCacheDao extends BaseDao<StatisRecord>
{
    private static final String LSC_ID = "LSC_ID";
    private static final String U_ID = "U_ID";
    private static final String UV_ID = "UV_ID";
    private static final String SP_ID = "SP_ID";
    private static final String MB_ID = "MB_ID";
    private static final String UU_ID = "UU_ID";
    private static final String LSC_TIME = "LSC_TIME";
    private static final String LSC_TYPE = "LSC_TYPE";
    private static final String LSC_LINK_ID = "LSC_LINK_ID";

    private StatisCacheDao()
    {
        super("STATIS_CACHE");
    }

    static StatisCacheDao getInstance()
    {
        return new StatisCacheDao();
    }

    @Override
    public ContentValues toContentValues(StatisRecord data)
    {
        ContentValues values = new ContentValues();
        values.put(U_ID, data.getUserId());
        values.put(UV_ID, data.getUV_ID());
        values.put(SP_ID, data.getSpId());
        values.put(MB_ID, data.getMbId());
        values.put(UU_ID, data.getUuId());
        values.put(LSC_TIME, data.getTime());
        values.put(LSC_LINK_ID, data.getLinkId());
        values.put(LSC_TYPE, data.getType());
        return values;
    }

    /**
     * Filters on MB_ID, UU_ID and LSC_TYPE only; SP_ID and the user ids play no part in the match.
     */
    StatisRecord queryStatis(SQLiteDatabase db, long mb_id, long uu_id, int lsc_type)
    {
        return queryOne(db, MB_ID + "=? and " + UU_ID + "=? and " + LSC_TYPE + "=?", new String[]{mb_id + "", uu_id + "", lsc_type + ""});
    }

    @Override
    public String[] getColumns()
    {
        // LSC_TYPE must stay first because fromCursor passes index 0 to the StatisRecord
        // constructor. Indexes 1 to 7 are read in exactly this sequence, so reordering here swaps
        // fields.
        return new String[]{LSC_TYPE, U_ID, UV_ID, SP_ID, MB_ID, UU_ID, LSC_TIME, LSC_LINK_ID};
    }

    @Override
    public StatisRecord fromCursor(Cursor cursor)
    {
        // U_ID and UV_ID are read as int to match their INT columns and int fields; the others are
        // read as long.
        StatisRecord record = new StatisRecord(cursor.getInt(0));
        record.setUserId(cursor.getInt(1));
        record.setUvId(cursor.getInt(2));
        record.setSpId(cursor.getLong(3));
        record.setMbId(cursor.getLong(4));
        record.setUuId(cursor.getLong(5));
        record.setTime(cursor.getLong(6));
        record.setLinkId(cursor.getLong(7));
        return record;
    }

    public String getCreateSql()
    {
        return "CREATE TABLE [STATIS_CACHE] ( " +
                "[" + LSC_ID + "] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "[" + U_ID + "] INT, " +
                "[" + UV_ID + "] INT, " +
                "[" + SP_ID + "] BIGINT, " +
                "[" + MB_ID + "] BIGINT, " +
                "[" + UU_ID + "] BIGINT, " +
                "[" + LSC_TIME + "] BIGINT, " +
                "[" + LSC_LINK_ID + "] BIGINT, " +
                "[" + LSC_TYPE + "] INTEGER);";
    }
}
