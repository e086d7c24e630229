/*
 * Caches activity base-info objects in the ACTIVITY_CACHE SQLite table. Each whole object is
 * stored as JSON, next to the id and publish-time columns used to filter and sort. Writes go
 * through toContentValues. Reads come back through getColumns and fromCursor, which must agree on
 * the single JSON column. insertNewRecords upserts a batch in one transaction, queryActivities
 * lists rows for a member, port and type, and countByIds removes such rows.
 */
package com.prirevan.gooddriver.cache.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.List;

public class ActivityCacheDao extends BaseDao<ActivityRecord>
{
    public static final String LAC_ID = "LAC_ID";
    public static final String SS_ID = "SS_ID";
    public static final String SP_ID = "SP_ID";
    public static final String MB_ID = "MB_ID";
    public static final String AB_ID = "AB_ID";
    public static final String AB_TYPE = "AB_TYPE";
    public static final String AB_TIME = "AB_TIME";
    public static final String LAB_JSON = "LAB_JSON";
    public static final String LAB_TYPE = "LAB_TYPE";

    private ActivityCacheDao()
    {
        super("ACTIVITY_CACHE");
    }

    static ActivityCacheDao getInstance()
    {
        return new ActivityCacheDao();
    }

    /**
     * Removes rather than counts: it passes the member, port and type filter to BaseDao's delete
     * and returns that call's result.
     */
    int countByIds(SQLiteDatabase db, long mb_id, long sp_id, int lac_type)
    {
        return delete(db, MB_ID + "=? and " + SP_ID + "=? and " + LAB_TYPE + "=? ", new String[]{"" + mb_id, "" + sp_id, lac_type + ""});
    }

    /**
     * 新增一个数据列表,已存在的记录只更新
     *
     * @param db
     * @param acb_ids
     * @return 新插入的条数
     */
    int insertNewRecords(SQLiteDatabase db, List<ActivityRecord> acb_ids)
    {
        // Only inserted rows are counted; rows matched by AB_ID are updated in place and not
        // counted, so resending 3 items of which 2 exist returns 1.
        int cout = 0;
        try
        {
            // The single transaction means a throw on any item skips setTransactionSuccessful, so
            // endTransaction discards every change in the batch.
            db.beginTransaction();
            for (ActivityRecord acb_id : acb_ids)
            {
                // Matches on AB_ID alone, so an activity already cached under another member or
                // port is overwritten rather than given a second row.
                int count = updateEntity(db, acb_id, AB_ID + "=? ", new String[]{"" + acb_id.getValue().getAB_ID()});
                if (count <= 0)
                {
                    insertEntity(db, acb_id);
                    cout++;
                }
            }
            db.setTransactionSuccessful();
        } finally
        {
            db.endTransaction();
        }
        return cout;
    }

    @Override
    public ContentValues toContentValues(ActivityRecord data)
    {
        ACTIVITY_BASEINFO acb_id = data.getValue();
        ContentValues values = new ContentValues();
        values.put(SS_ID, acb_id.getSS_ID());
        values.put(SP_ID, acb_id.getSP_ID());
        values.put(MB_ID, acb_id.getMB_ID());
        values.put(AB_ID, acb_id.getAB_ID());
        values.put(AB_TYPE, acb_id.getAB_TYPE());

        // A missing publish date is stored as 0, which puts such rows after all dated ones in the
        // descending order used by queryActivities.
        long time = 0;
        if (acb_id.getAB_PUBLISH_DATE() != null)
            time = acb_id.getAB_PUBLISH_DATE().getTime();
        values.put(AB_TIME, time);

        values.put(LAB_JSON, JsonHelper.toJson(acb_id));
        values.put(LAB_TYPE, data.getType());
        return values;
    }

    @Override
    public ActivityRecord fromCursor(Cursor cursor)
    {
        // Index 0 is LAB_JSON, the only column getColumns returns; the record's type is not read
        // back and stays 0.
        ACTIVITY_BASEINFO info = JsonListParser.parseObject(cursor.getString(0), ACTIVITY_BASEINFO.class);
        return new ActivityRecord(info);
    }

    @Override
    public String[] getColumns()
    {
        return new String[]{LAB_JSON};
    }

    List<ActivityRecord> queryActivities(SQLiteDatabase db, long mb_id, long sp_id, int lac_type)
    {
        // Newest first, with ties broken by AB_ID descending: times 500, 500, 0 with ids 7, 9, 3
        // come out as 9, 7, 3.
        return queryList(db, MB_ID + "=? and " + SP_ID + "=? and " + LAB_TYPE + "=?", new String[]{"" + mb_id, "" + sp_id, "" + lac_type}, AB_TIME + " desc," + AB_ID + " desc");
    }

    public String getCreateSql()
    {
        return "CREATE TABLE [ACTIVITY_CACHE] (\n" +
                "  [" + LAC_ID + "] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [" + SS_ID + "] BIGINT, \n" +
                "  [" + SP_ID + "] BIGINT, \n" +
                "  [" + MB_ID + "] BIGINT, \n" +
                "  [" + AB_ID + "] BIGINT, \n" +
                "  [" + AB_TYPE + "] INT, \n" +
                "  [" + AB_TIME + "] BIGINT, \n" +
                "  [" + LAB_JSON + "] text, \n" +
                "  [" + LAB_TYPE + "] INT);";
    }
}
