/*
 * Caches service member objects in SERVICE_MEMBER, keeping one row per MB_ID through
 * insertIfAbsent, with the whole object stored as JSON. MB_ID, SP_ID and SS_ID are copied into
 * columns for lookups. Reads return only the JSON column, which readMember parses back.
 */
package com.prirevan.gooddriver.cache.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.JsonHelper;

class ServiceMemberDao extends BaseDao<ServiceMemberRecord>
{
    private static final String MB_ID = "MB_ID";
    private static final String SP_ID = "SP_ID";
    private static final String SS_ID = "SS_ID";
    private static final String LSM_JSON = "LSM_JSON";

    private ServiceMemberDao()
    {
        super("SERVICE_MEMBER");
    }

    private ContentValues toValues(SERVICE_MEMBER member)
    {
        ContentValues values = new ContentValues();
        values.put(MB_ID, member.getMB_ID());
        // The member's service port must be non-null; otherwise this throws NullPointerException
        // and nothing is written.
        values.put(SP_ID, member.getSERVICE_PORT().getSP_ID());
        values.put(SS_ID, member.getSERVICE_PORT().getSS_ID());
        values.put(LSM_JSON, JsonHelper.toJson(member));
        return values;
    }

    private SERVICE_MEMBER readMember(Cursor cursor)
    {
        SERVICE_MEMBER member;
        Class<SERVICE_MEMBER> clsinfo = SERVICE_MEMBER.class;
        // Index 0 is LSM_JSON, the only column getColumns returns.
        member = JsonListParser.parseObject(cursor.getString(0), clsinfo);
        return member;
    }

    static ServiceMemberDao getInstance()
    {
        return new ServiceMemberDao();
    }

    /**
     * Updates first and inserts only if no row had this MB_ID. An existing member yields 0 and a
     * new one yields insertEntity's result, so repeated calls through this method never add a
     * second row for an MB_ID.
     */
    public int insertIfAbsent(SQLiteDatabase db, SERVICE_MEMBER member)
    {
        ServiceMemberRecord record = new ServiceMemberRecord(member);

        int count = updateEntity(db, record, MB_ID + "=?", new String[]{"" + member.getMB_ID()});
        if (count <= 0)
            return insertEntity(db, record);

        return 0;
    }

    @Override
    public ContentValues toContentValues(ServiceMemberRecord data)
    {
        return toValues(data.getValue());
    }

    public SERVICE_MEMBER queryMember(SQLiteDatabase db, long sm_id)
    {
        ServiceMemberRecord record = queryOne(db, MB_ID + "=?", new String[]{"" + sm_id});
        if (record == null)
            return null;
        return record.getValue();
    }

    @Override
    public ServiceMemberRecord fromCursor(Cursor cursor)
    {
        return new ServiceMemberRecord(readMember(cursor));
    }

    @Override
    public String[] getColumns()
    {
        return new String[]{LSM_JSON};
    }

    public String getCreateSql()
    {
        // The key column is named ID and is not one of the column constants. MB_ID has no unique
        // constraint, so one row per member rests on insertIfAbsent.
        return "CREATE TABLE SERVICE_MEMBER (\n" +
                "  ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \n" +
                "  MB_ID   BIGINT ,\n" +
                "  SP_ID BIGINT ,\n" +
                "  SS_ID BIGINT,\n" +
                "  LSM_JSON text\n" +
                " );";
    }
}
