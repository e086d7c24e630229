/*
 * Holds one row per command code in DICT_COMMAND_CODE, with its name, unit, type and two level
 * numbers. CommandDictionary saves codes through saveCode or insertCode and reads them with
 * findByCode. After reading, it attaches states from the state table when the code reports having
 * them.
 */
package com.prirevan.gooddriver.command.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.obd.dict.DictCommandCode;

class DictCommandCodeTable extends BaseCommandTable
{
    private static final String KEY_DCC_CODE = "DCC_CODE";
    private static final String KEY_DCC_NAME = "DCC_NAME";
    private static final String KEY_DCC_UNIT = "DCC_UNIT";
    private static final String KEY_DCC_TYPE = "DCC_TYPE";
    private static final String KEY_DCC_LEVEL_SECOND = "DCC_LEVEL_SECOND";
    private static final String KEY_DCC_FREQ_LEVEL = "DCC_FREQ_LEVEL";

    int insertCode(SQLiteDatabase db, DictCommandCode dictCommandCode)
    {
        return insert(db, buildValues(dictCommandCode));
    }

    private ContentValues buildValues(DictCommandCode code) {
        ContentValues values = new ContentValues();
        values.put(KEY_DCC_CODE, code.getCode());
        values.put(KEY_DCC_NAME, code.getName());
        values.put(KEY_DCC_UNIT, code.getUnit());
        values.put(KEY_DCC_TYPE, Integer.valueOf(code.getType()));
        values.put(KEY_DCC_LEVEL_SECOND, Integer.valueOf(code.getLevelSecond()));
        values.put(KEY_DCC_FREQ_LEVEL, Integer.valueOf(code.getFreqLevel()));
        return values;
    }

    /**
     * Returns null when no row matches. If several rows share the code, only the first row read is
     * returned.
     */
    DictCommandCode findByCode(SQLiteDatabase db, String dcc_code)
    {
        Cursor cursor = null;
        try {
            cursor = query(db, "DCC_CODE=?", new String[] { dcc_code }, null, null, null, "0,1");

            if (cursor.moveToNext()) {
                return readCode(cursor);
            }

            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Positions 0 to 5 follow getColumns, from DCC_CODE through DCC_FREQ_LEVEL.
     */
    private DictCommandCode readCode(Cursor cursor)
    {
        DictCommandCode dictCommandCode = new DictCommandCode();
        dictCommandCode.setCode(cursor.getString(0));
        dictCommandCode.setName(cursor.getString(1));
        dictCommandCode.setUnit(cursor.getString(2));
        dictCommandCode.setType(cursor.getInt(3));
        dictCommandCode.setLevelSecond(cursor.getInt(4));
        dictCommandCode.setFreqLevel(cursor.getInt(5));
        return dictCommandCode;
    }

    /**
     * Returns a new object per call; it holds no rows.
     */
    static DictCommandCodeTable getInstance()
    {
        return new DictCommandCodeTable();
    }

    private DictCommandCodeTable() {
        super("DICT_COMMAND_CODE");
    }

    @Override
    public String[] getColumns()
    {
        return new String[] { "DCC_CODE", "DCC_NAME", "DCC_UNIT", "DCC_TYPE", "DCC_LEVEL_SECOND", "DCC_FREQ_LEVEL" };
    }

    /**
     * DCC_CODE alone selects the rows, so every row carrying that code is rewritten with the same
     * values.
     */
    int updateCode(SQLiteDatabase db, DictCommandCode dictCommandCode)
    {
        return update(db, buildValues(dictCommandCode), "DCC_CODE=?", new String[] { dictCommandCode.getCode() });
    }

    /**
     * Updates first and inserts only when nothing matched, so a returned 0 means the code already
     * existed. addDictCommandList calls insertCode directly instead, because it has just emptied
     * the table.
     */
    int saveCode(SQLiteDatabase db, DictCommandCode dictCommandCode)
    {
        if (updateCode(db, dictCommandCode) <= 0) {
            return insertCode(db, dictCommandCode);
        }
        return 0;
    }

    public String getCreateSql()
    {
        return "CREATE TABLE [DICT_COMMAND_CODE] (  [DCC_ID] INT,   [DCC_CODE] varchar(5),   [DCC_NAME] varchar(120),   [DCC_UNIT] VARCHAR,   [DCC_TYPE] INT,   [DCC_LEVEL_SECOND] INT,   [DCC_ADD_TIME] BIGINT,   [DCC_INFO] varchar(255),   [DCC_FREQ_LEVEL] int);";
    }
}
