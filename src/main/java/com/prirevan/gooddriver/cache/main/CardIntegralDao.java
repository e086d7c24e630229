/*
 * Maps card integral history objects to the SERVICE_CARD_INTEGRAL table. Each object is stored as
 * JSON, with its MACH_ID, MC_ID and operate time copied into separate columns. toValues flattens
 * the wrapped object and readHistory rebuilds it from the JSON column alone.
 */
package com.prirevan.gooddriver.cache.main;

import android.content.ContentValues;
import android.database.Cursor;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.model.bean.SERVICE_CARD_INTEGRAL_HISTORY;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.JsonHelper;

class CardIntegralDao extends BaseDao<CardIntegralHistoryRecord>
{
    private static final String LSCI_ID = "LSCI_ID";
    private static final String MACH_ID = "MACH_ID";
    private static final String MC_ID = "MC_ID";
    private static final String MACH_OPERATE_TIME = "MACH_OPERATE_TIME";
    private static final String LSCI_JSON = "LSCI_JSON";

    private CardIntegralDao()
    {
        super("SERVICE_CARD_INTEGRAL");
    }

    private ContentValues toValues(SERVICE_CARD_INTEGRAL_HISTORY info)
    {
        ContentValues values = new ContentValues();
        values.put(MACH_ID, info.getMACH_ID());
        values.put(MC_ID, info.getMC_ID());
        // A null operate time leaves the column out of the values, so an insert stores NULL there
        // rather than 0.
        if (info.getMACH_OPERATE_TIME() != null)
            values.put(MACH_OPERATE_TIME, info.getMACH_OPERATE_TIME().getTime());
        values.put(LSCI_JSON, JsonHelper.toJson(info));
        return values;
    }

    private SERVICE_CARD_INTEGRAL_HISTORY readHistory(Cursor cursor)
    {
        SERVICE_CARD_INTEGRAL_HISTORY history = null;
        // Finds the JSON column by name, so its position in getColumns does not matter. It must
        // still be listed there, or getColumnIndex returns -1.
        String realtime = cursor.getString(cursor.getColumnIndex(LSCI_JSON));
        Class<SERVICE_CARD_INTEGRAL_HISTORY> info = SERVICE_CARD_INTEGRAL_HISTORY.class;
        history = JsonListParser.parseObject(realtime, info);
        return history;
    }

    static CardIntegralDao getInstance()
    {
        return new CardIntegralDao();
    }

    @Override
    public ContentValues toContentValues(CardIntegralHistoryRecord data)
    {
        return toValues(data.getValue());
    }

    @Override
    public CardIntegralHistoryRecord fromCursor(Cursor cursor)
    {
        return new CardIntegralHistoryRecord(readHistory(cursor));
    }

    @Override
    public String[] getColumns()
    {
        // Only LSCI_JSON is used by fromCursor; the other four columns are fetched but not read.
        return new String[]{LSCI_ID, MACH_ID, MC_ID, MACH_OPERATE_TIME, LSCI_JSON};
    }

    public String getCreateSql()
    {
        return "CREATE TABLE [" + "SERVICE_CARD_INTEGRAL" + "] (\n" +
                "  [" + LSCI_ID + "] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [" + MACH_ID + "] BIGINT, \n" +
                "  [" + MC_ID + "] BIGINT, \n" +
                "  [" + MACH_OPERATE_TIME + "] BIGINT, \n" +
                "  [" + LSCI_JSON + "] text);\n";
    }
}
