/*
 * Keeps the named states of each command code in DICT_COMMAND_CODE_STATE, one row per code and
 * numeric value. saveState updates the row for that pair, or inserts it when none matched.
 * findStatesByCode returns every state of one code as DictCommandState objects.
 */
package com.prirevan.gooddriver.command.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.obd.dict.DictCommandState;

import java.util.ArrayList;
import java.util.List;

class DictCommandCodeStateTable extends BaseCommandTable
{
    private static final String KEY_DCC_CODE = "DCC_CODE";
    private static final String KEY_DCCS_VALUE = "DCCS_VALUE";
    private static final String KEY_DCCSNAME = "DCCS_NAME";

    int insertState(SQLiteDatabase db, DictCommandState state)
    {
        return insert(db, buildValues(state));
    }

    private ContentValues buildValues(DictCommandState state) {
        ContentValues values = new ContentValues();
        values.put(KEY_DCC_CODE, state.getCode());
        values.put(KEY_DCCS_VALUE, Integer.valueOf(state.getValue()));
        values.put(KEY_DCCSNAME, state.getName());
        return values;
    }

    /**
     * The query sets no order, so the list comes back in whatever order SQLite returns. An unknown
     * code gives an empty list.
     */
    List<DictCommandState> findStatesByCode(SQLiteDatabase db, String dcc_code)
    {
        Cursor cursor = null;
        try
        {
            cursor = query(db, "DCC_CODE=?", new String[] { dcc_code }, null, null, null);

            List<DictCommandState> dictCommandStates = new ArrayList<>();
            while (cursor.moveToNext()) {
                dictCommandStates.add(readState(cursor));
            }

            return dictCommandStates;
        }
        finally {
            closeCursor(cursor);
        }
    }

    /**
     * Positions 0 to 2 follow getColumns: DCC_CODE, DCCS_VALUE, DCCS_NAME.
     */
    private DictCommandState readState(Cursor cursor)
    {
        DictCommandState state = new DictCommandState();
        state.setCode(cursor.getString(0));
        state.setValue(cursor.getInt(1));
        state.setName(cursor.getString(2));

        return state;
    }

    static DictCommandCodeStateTable getInstance()
    {
        return new DictCommandCodeStateTable();
    }

    private DictCommandCodeStateTable() {
        super("DICT_COMMAND_CODE_STATE");
    }

    @Override
    public String[] getColumns()
    {
        return new String[] { "DCC_CODE", "DCCS_VALUE", "DCCS_NAME" };
    }

    /**
     * Code and value together identify the row, so value 2 of one code never overwrites value 2 of
     * another. The value is bound as text, so 2 becomes the string "2".
     */
    int updateState(SQLiteDatabase db, DictCommandState state)
    {
        return update(db, buildValues(state), "DCC_CODE=? and DCCS_VALUE=?", new String[] { state.getCode(), "" + state.getValue() });
    }

    /**
     * Returns 0 after an update and the insert result otherwise. CommandDictionary ignores this
     * value when it saves a code's states.
     */
    int saveState(SQLiteDatabase db, DictCommandState state)
    {
        if (updateState(db, state) <= 0) {
            return insertState(db, state);
        }
        return 0;
    }

    public String getCreateSql()
    {
        return "CREATE TABLE [DICT_COMMAND_CODE_STATE] (  [DCCS_ID] int(11),   [DCC_CODE] varchar(5),   [DCC_NAME] varchar(120),   [DCCS_VALUE] int(11),   [DCCS_NAME] varchar(120),   [DCCS_INFO] varchar(255));";
    }
}
