/*
 * Maps addressing commands to rows of DICT_ADDRESSING_COMMAND, where a row is identified by its
 * set number and command text together. Writes build ContentValues in buildValues and then update
 * or insert, and saveCommand tries the update first. Reads fetch every command of one set, ordered
 * by DAC_SORT, and rebuild each object through readCommand.
 */
package com.prirevan.gooddriver.command.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.obd.dict.AddressingCommand;

import java.util.ArrayList;
import java.util.List;

class AddressingCommandTable extends BaseCommandTable
{
    private static final String KEY_DAC_COMMAND = "DAC_COMMAND";
    private static final String KEY_DAC_SET = "DAC_SET";
    private static final String KEY_DAC_SORT = "DAC_SORT";

    int insertCommand(SQLiteDatabase db, AddressingCommand command)
    {
        return insert(db, buildValues(command));
    }

    private ContentValues buildValues(AddressingCommand command) {
        ContentValues values = new ContentValues();
        values.put(KEY_DAC_COMMAND, command.getCommand());
        values.put(KEY_DAC_SET, Integer.valueOf(command.getSet()));
        values.put(KEY_DAC_SORT, Integer.valueOf(command.getSort()));
        return values;
    }

    /**
     * Reads by position: 0, 1 and 2 follow the order of getColumns, so changing one list without
     * the other would put values into the wrong fields.
     */
    private AddressingCommand readCommand(Cursor cursor) {
        AddressingCommand command = new AddressingCommand();
        command.setCommand(cursor.getString(0));
        command.setSet(cursor.getInt(1));
        command.setSort(cursor.getInt(2));
        return command;
    }

    /**
     * Returns a new table object on every call; the object holds no row data, only the table name
     * it passes to the base class.
     */
    static AddressingCommandTable getInstance()
    {
        return new AddressingCommandTable();
    }

    private AddressingCommandTable() {
        super("DICT_ADDRESSING_COMMAND");
    }

    @Override
    public String[] getColumns()
    {
        return new String[] { "DAC_COMMAND", "DAC_SET", "DAC_SORT" };
    }

    /**
     * Set and command together select the row, so the same command text in two sets stays as two
     * rows. For set 4 the bound arguments are "4" and the command text.
     */
    int updateCommand(SQLiteDatabase db, AddressingCommand command) {
        return update(db, buildValues(command), "DAC_SET=? and DAC_COMMAND=?",
                new String[] { "" + command.getSet(), command.getCommand() });
    }

    /**
     * A set with no rows gives an empty list. The finally block closes the cursor even if reading
     * a row throws.
     */
    List<AddressingCommand> queryByDictSet(SQLiteDatabase db, int set)
    {
        Cursor cursor = null;
        try
        {
            cursor = query(db, "DAC_SET=?", new String[] { "" + set }, null, null, "DAC_SORT ASC");

            List<AddressingCommand> addressingCommands = new ArrayList<>();
            while (cursor.moveToNext()) {
                addressingCommands.add(readCommand(cursor));
            }
            return addressingCommands;
        }
        finally
        {
            closeCursor(cursor);
        }
    }

    /** Updates the matching row, inserting it when none was changed. */
    int saveCommand(SQLiteDatabase db, AddressingCommand command)
    {
        // A result of 0 or less means no row had this set and command, so a new row is inserted.
        // The update path returns 0, and callers that count inserts rely on this.
        if (updateCommand(db, command) <= 0) {
            return insertCommand(db, command);
        }
        return 0;
    }

    public String getCreateSql()
    {
        return "CREATE TABLE [DICT_ADDRESSING_COMMAND] (  [DAC_ID] int(11),   [DAC_COMMAND] varchar(100),   [DAC_SET] int(11),   [DAC_SORT] int(11),   [DAC_INFO] varchar(255));";
    }
}
