/*
 * Converts service card messages between SERVICE_CARD_MESSAGE beans and rows of the
 * SERVICE_CARD_MESSAGE table for the shared BaseDao. Both directions depend on the column order of
 * getColumns. toContentValues puts each field under the name at a fixed index, and toMessage reads
 * a cursor back by the same positions 0 to 9. The send time is stored as epoch milliseconds in a
 * BIGINT column. The table's own LSCM_ID key is not in getColumns, so these methods neither write
 * nor read it.
 */
package com.prirevan.gooddriver.cache.main;

import android.content.ContentValues;
import android.database.Cursor;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.model.bean.SERVICE_CARD_MESSAGE;

import java.util.Date;

class ServiceCardMessageDao extends BaseDao<ServiceCardMessageRecord> {
    /**
     * Private, so instances come only from create(); the name passed up is the table the base
     * class works on.
     */
    private ServiceCardMessageDao() {
        super("SERVICE_CARD_MESSAGE");
    }

    /**
     * Each index must match the name at that position in getColumns, because toMessage reads the
     * values back by position in the same order. getSEND_TIME() is dereferenced, so a message
     * needs a send time before it can be written.
     */
    private ContentValues toContentValues(SERVICE_CARD_MESSAGE message) {
        ContentValues rContentValues = new ContentValues();

        rContentValues.put(getColumns()[0], message.getID());
        rContentValues.put(getColumns()[1], message.getSP_ID());
        rContentValues.put(getColumns()[2], message.getTITLE());
        rContentValues.put(getColumns()[3], message.getCONTENT());
        rContentValues.put(getColumns()[4], message.getSEND_TIME().getTime());
        rContentValues.put(getColumns()[5], message.getTYPE());
        rContentValues.put(getColumns()[6], message.getTYPE_NAME());
        rContentValues.put(getColumns()[7], message.getRECEIVER());
        rContentValues.put(getColumns()[8], message.getSTATE());
        rContentValues.put(getColumns()[9], message.getLSCM_STATE());

        return rContentValues;
    }

    private SERVICE_CARD_MESSAGE toMessage(Cursor cursor) {
        SERVICE_CARD_MESSAGE message = new SERVICE_CARD_MESSAGE();

        // Starting at -1 makes each ++index hand out 0, 1, 2 and so on, so the tenth read lands on
        // column 9 (LSCM_STATE). A cursor with its columns in any other order fills the wrong
        // fields.
        int index = -1;

        message.setID(cursor.getLong(++index));
        message.setSP_ID(cursor.getLong(++index));
        message.setTITLE(cursor.getString(++index));
        message.setCONTENT(cursor.getString(++index));
        // toContentValues stores the time as milliseconds, so the Date is rebuilt from the long.
        message.setSEND_TIME(new Date(cursor.getLong(++index)));
        message.setTYPE(cursor.getInt(++index));
        message.setTYPE_NAME(cursor.getString(++index));
        message.setRECEIVER(cursor.getLong(++index));
        message.setSTATE(cursor.getInt(++index));
        message.setLSCM_STATE(cursor.getInt(++index));

        return message;
    }

    @Override
    public ContentValues toContentValues(ServiceCardMessageRecord message) {
        return toContentValues(message.getValue());
    }

    /**
     * A new array is built on every call. Both mapping methods rely on the positions, not the
     * names, so reordering the array shifts every field.
     */
    @Override
    public String[] getColumns() {
        return new String[]{
                "SCM_ID", // 0
                "S_ID", // 1
                "SCM_TITLE", // 2
                "SCM_CONTENT",  //3
                "SCM_SEND_TIME",  // 4
                "SCM_TYPE",  //5
                "SCM_TYPE_NAME",  //6
                "SC_ID",  //7
                "SCM_STATE",  //8
                "LSCM_STATE"   //9
        };
    }

    @Override
    public ServiceCardMessageRecord fromCursor(Cursor cursor) {
        return new ServiceCardMessageRecord(toMessage(cursor));
    }

    /**
     * SQLite fills LSCM_ID on insert, and it is not one of the mapped columns.
     */
    public String getCreateTableSql() {
        return "CREATE TABLE [SERVICE_CARD_MESSAGE] (\n" +
                "  [LSCM_ID] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [SCM_ID] BIGINT, \n" +
                "  [S_ID] BIGINT, \n" +
                "  [SCM_TITLE] VARCHAR(100), \n" +
                "  [SCM_CONTENT] text, \n" +
                "  [SCM_SEND_TIME] BIGINT, \n" +
                "  [SCM_TYPE] INTEGER, \n" +
                "  [SCM_TYPE_NAME] VARCHAR(20), \n" +
                "  [SC_ID] BIGINT, \n" +
                "  [SCM_STATE] INTEGER, \n" +
                "  [LSCM_STATE] INTEGER" +
                ");";
    }

    static ServiceCardMessageDao create() {
        return new ServiceCardMessageDao();
    }

}
