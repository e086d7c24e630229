/*
 * Stores data commands in DICT_DATA_COMMAND, one per DDC_CODE, each linking through DCC_CODE to a
 * row of the command code table. buildValues writes ten fields, and readDataCommand reads them
 * back in the same column order as getColumns. saveDataCommand upserts on DDC_CODE, and findByCode
 * returns the first match, which CommandDictionary then joins with its code and states.
 */
package com.prirevan.gooddriver.command.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.obd.dict.DictDataCommand;

class DictDataCommandTable extends BaseCommandTable
{
    private static final String KEY_DDC_CODE = "DDC_CODE";
    private static final String KEY_DCC_CODE = "DCC_CODE";
    private static final String KEY_DDC_COMMAND = "DDC_COMMAND";
    private static final String KEY_DDC_COMMAND_TYPE = "DDC_COMMAND_TYPE";
    private static final String KEY_DDC_COMMAND_FORMAT = "DDC_COMMAND_FORMAT";
    private static final String KEY_DDC_TYPE = "DDC_TYPE";
    private static final String KEY_DDC_FORMAT = "DDC_FORMAT";
    private static final String KEY_DDC_EXPRESSION = "DDC_EXPRESSION";
    private static final String KEY_DDC_RESULT_SAMPLE = "DDC_RESULT_SAMPLE";
    private static final String KEY_DDC_ISPAST = "DDC_ISPAST";

    int insertDataCommand(SQLiteDatabase db, DictDataCommand dictDataCommand)
    {
        return insert(db, buildValues(dictDataCommand));
    }

    /**
     * The DCC_CODE value written here is the key that CommandDictionary.findDataCommand follows to
     * the command code table.
     */
    private ContentValues buildValues(DictDataCommand dictDataCommand) {
        ContentValues values = new ContentValues();
        values.put(KEY_DDC_CODE, dictDataCommand.getCode());
        values.put(KEY_DCC_CODE, dictDataCommand.getDictCode());
        values.put(KEY_DDC_COMMAND, dictDataCommand.getCommand());
        values.put(KEY_DDC_COMMAND_TYPE, Integer.valueOf(dictDataCommand.getCommandType()));
        values.put(KEY_DDC_COMMAND_FORMAT, dictDataCommand.getCommandFormat());
        values.put(KEY_DDC_TYPE, Integer.valueOf(dictDataCommand.getType()));
        values.put(KEY_DDC_FORMAT, dictDataCommand.getFormat());
        values.put(KEY_DDC_EXPRESSION, dictDataCommand.getExpression());
        values.put(KEY_DDC_RESULT_SAMPLE, dictDataCommand.getResultSample());
        values.put(KEY_DDC_ISPAST, Integer.valueOf(dictDataCommand.getPastFlag()));
        return values;
    }

    /**
     * The code is appended to an empty string, so a null code is bound as the text "null" and not
     * as SQL NULL. No match returns null, and only the first of several matches is read.
     */
    DictDataCommand findByCode(SQLiteDatabase db, String ddc_code)
    {
        Cursor cursor = null;
        try
        {
            cursor = query(db, "DDC_CODE=?", new String[] { "" + ddc_code }, null, null, null, "0,1");

            if (cursor.moveToNext()) {
                return readDataCommand(cursor);
            }

            return null;
        }
        finally {
            closeCursor(cursor);
        }
    }

    /**
     * Positions 0 to 9 follow getColumns exactly. Adding a column means updating getColumns,
     * buildValues and this method together.
     */
    private static DictDataCommand readDataCommand(Cursor cursor) {
        DictDataCommand dictDataCommand = new DictDataCommand();
        dictDataCommand.setCode(cursor.getString(0));
        dictDataCommand.setDictCode(cursor.getString(1));
        dictDataCommand.setCommand(cursor.getString(2));
        dictDataCommand.setCommandType(cursor.getInt(3));
        dictDataCommand.setCommandFormat(cursor.getString(4));
        dictDataCommand.setType(cursor.getInt(5));
        dictDataCommand.setFormat(cursor.getString(6));
        dictDataCommand.setExpression(cursor.getString(7));
        dictDataCommand.setResultSample(cursor.getString(8));
        dictDataCommand.setPastFlag(cursor.getInt(9));
        return dictDataCommand;
    }

    static DictDataCommandTable getInstance()
    {
        return new DictDataCommandTable();
    }

    private DictDataCommandTable() {
        super("DICT_DATA_COMMAND");
    }

    @Override
    public String[] getColumns()
    {
        return new String[] { "DDC_CODE", "DCC_CODE", "DDC_COMMAND", "DDC_COMMAND_TYPE", "DDC_COMMAND_FORMAT", "DDC_TYPE", "DDC_FORMAT", "DDC_EXPRESSION", "DDC_RESULT_SAMPLE", "DDC_ISPAST" };
    }

    /**
     * Rewrites every row with this DDC_CODE. saveDataCommand compares the result with 0 to decide
     * whether an insert is needed.
     */
    int updateDataCommand(SQLiteDatabase db, DictDataCommand dictDataCommand)
    {
        return update(db, buildValues(dictDataCommand), "DDC_CODE=?", new String[] { dictDataCommand.getCode() });
    }

    /**
     * Returns 0 when an existing row was updated and the insert result otherwise.
     * CommandDictionary.insertDataCommand passes this on as its own count.
     */
    int saveDataCommand(SQLiteDatabase db, DictDataCommand dictDataCommand)
    {
        if (updateDataCommand(db, dictDataCommand) <= 0) {
            return insertDataCommand(db, dictDataCommand);
        }
        return 0;
    }

    public String getCreateSql()
    {
        return "CREATE TABLE [DICT_DATA_COMMAND] (  [DDC_ID] int(11),   [DDC_CODE] varchar(10),   [DCC_CODE] varchar(5),   [DDC_COMMAND] varchar(20),   [DDC_COMMAND_TYPE] INTEGER,   [DDC_COMMAND_FORMAT] VARCHAR(10),   [DDC_TYPE] int(11),   [DDC_FORMAT] varchar(255),   [DDC_EXPRESSION] varchar(255),   [DDC_RESULT_SAMPLE] varchar(255),   [DDC_ISPAST] INT(11),   [DDC_ADD_TIME] BIGINT,   [DDC_REMARK] varchar(255));";
    }
}
