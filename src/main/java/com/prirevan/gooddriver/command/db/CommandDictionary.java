/*
 * Coordinates the dictionary tables so callers work with whole objects instead of rows. Writes
 * save a data command together with its command code and that code's states, or save a list of
 * addressing commands. Reads rebuild the same graph by following DCC_CODE from a data command to
 * its code and states. The public methods open and close the database themselves, while the
 * package-level ones use the caller's database and leave it open.
 */
package com.prirevan.gooddriver.command.db;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.obd.dict.AddressingCommand;
import com.prirevan.gooddriver.obd.dict.DictCommandCode;
import com.prirevan.gooddriver.obd.dict.DictCommandState;
import com.prirevan.gooddriver.obd.dict.DictDataCommand;

import java.util.List;

public class CommandDictionary extends CommandDatabaseAgent {

    /** Clears the command code and state tables before a full reload. */
    private static int insertDictBase(SQLiteDatabase db)
    {
        DictCommandCodeTable.getInstance().deleteAll(db);
        DictCommandCodeStateTable.getInstance().deleteAll(db);
        return 0;
    }

    /**
     * Returns only the result of saving the data command; the code and its states are saved too
     * but not counted. States are written only when hasStates is true and the list is non-null.
     */
    static int insertDataCommand(SQLiteDatabase db, DictDataCommand dataCommand)
    {
        if (dataCommand == null) return 0;
        int count = DictDataCommandTable.getInstance().saveDataCommand(db, dataCommand);

        DictCommandCode commandCode = dataCommand.getDictCommand();
        if (commandCode != null) {
            DictCommandCodeTable.getInstance().saveCode(db, commandCode);

            if ((commandCode.hasStates()) && (commandCode.getStates() != null)) {
                DictCommandCodeStateTable dictCommandCodeStateTable = DictCommandCodeStateTable.getInstance();
                for (DictCommandState dictCommandState : commandCode.getStates())
                    dictCommandCodeStateTable.saveState(db, dictCommandState);
            }
        }
        return count;
    }

    /**
     * Counts only the commands that saveCommand inserted, because an update returns 0. A null list
     * gives 0.
     */
    static int insertAddressingCommands(SQLiteDatabase db, List<AddressingCommand> addressingCommands)
    {
        if (addressingCommands == null) return 0;
        int count = 0;
        AddressingCommandTable addressingCommandTable = AddressingCommandTable.getInstance();
        for (AddressingCommand addressingCommand : addressingCommands) {
            if (addressingCommandTable.saveCommand(db, addressingCommand) > 0) count++;
        }
        return count;
    }

    /**
     * Returns 0 on success and -1 on any exception, including a null dict. The old codes and
     * states are deleted first, so a reload replaces them instead of merging with them.
     */
    public static int addDictCommandList(com.prirevan.gooddriver.obd.dict.CommandDictionary dict)
    {
        SQLiteDatabase db = null;
        try
        {
            db = getWritableDatabase();
            // Everything up to setTransactionSuccessful is one unit. If any delete or insert
            // throws, endTransaction in the finally block runs without the success mark, and all
            // the changes are rolled back.
            db.beginTransaction();

            insertDictBase(db);

            if (dict.getCommandCodes() != null) {
                DictCommandCodeTable tableDictCommandCode = DictCommandCodeTable.getInstance();
                for (DictCommandCode dictCommandCode : dict.getCommandCodes()) {
                    tableDictCommandCode.insertCode(db, dictCommandCode);
                }
            }
            if (dict.getCommandCodeStates() != null) {
                DictCommandCodeStateTable tableDictCommandCodeState = DictCommandCodeStateTable.getInstance();
                for (DictCommandState dictCommandState : dict.getCommandCodeStates()) {
                    tableDictCommandCodeState.insertState(db, dictCommandState);
                }
            }

            db.setTransactionSuccessful();
            return 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            logError("addDictCommandList", ex);

            return -1;
        }
        finally
        {
            // db stays null when getWritableDatabase itself failed, and then no transaction was
            // begun, so there is none to end.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ignored) {
                }

            }

            close();
        }
    }

    /**
     * Returns null when no row has this code or when reading fails. States are attached only when
     * the code reports hasStates, and the database is closed on every path.
     */
    public static DictCommandCode findDict(String dcc_code)
    {
        try {
            SQLiteDatabase db = getReadableDatabase();

            DictCommandCode dictCommandCode = DictCommandCodeTable.getInstance().findByCode(db, dcc_code);
            if ((dictCommandCode != null) && (dictCommandCode.hasStates())) {
                dictCommandCode.setStates(DictCommandCodeStateTable.getInstance().findStatesByCode(db, dcc_code));
            }

            return dictCommandCode;
        } catch (Exception ex) {
            ex.printStackTrace();
            logError("findDict", ex);
        }
        finally
        {
            close();
        }

        return null;
    }

    /**
     * Uses the caller's database and does not close it. The data command's DCC_CODE leads to its
     * code row, and setDictCommand runs even when that lookup returns null.
     */
    static DictDataCommand findDataCommand(SQLiteDatabase db, String ddc_code)
    {
        DictDataCommand dataCommand = DictDataCommandTable.getInstance().findByCode(db, ddc_code);
        if (dataCommand != null) {
            DictCommandCode commandCode = DictCommandCodeTable.getInstance().findByCode(db, dataCommand.getDictCode());
            dataCommand.setDictCommand(commandCode);
            if ((commandCode != null) && (commandCode.hasStates()))
                commandCode.setStates(DictCommandCodeStateTable.getInstance().findStatesByCode(db, dataCommand.getDictCode()));
        }
        return dataCommand;
    }

    static List<AddressingCommand> findAddressingCommands(SQLiteDatabase db, int dac_set)
    {
        return AddressingCommandTable.getInstance().queryByDictSet(db, dac_set);
    }
}
