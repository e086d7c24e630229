/*
 * Stores per-vehicle command configuration in CONFIG_DATA_COMMAND, with one row per U_ID, UV_ID,
 * DVN_ID, LCDC_TYPE and CDC_CODE. saveConfigList upserts each command and, through
 * CommandDictionary, also saves the addressing commands and dictionary data command that the
 * command carries. loadCommands does the reverse: it reads the rows back and reattaches both from
 * the dictionary tables. A type of -1 widens queries and counts to every type for the vehicle. A
 * version 1 file is upgraded by adding CDC_RETRY and emptying the table.
 */
package com.prirevan.gooddriver.command.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.dict.BrandDataCommand;
import com.prirevan.gooddriver.obd.dict.ObdCommand;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.CrashHandler;

import java.util.ArrayList;
import java.util.List;

class ConfigDataCommandTable extends BaseCommandTable
{
    private static final String KEY_U_ID = "U_ID";

    private static final String KEY_UV_ID = "UV_ID";

    private static final String KEY_DVN_ID = "DVN_ID";

    private static final String KEY_CDC_PROTOCOL = "CDC_PROTOCOL";

    private static final String KEY_DAC_SET = "DAC_SET";

    private static final String KEY_CDC_CODE = "CDC_CODE";

    private static final String KEY_CDC_WAIT_MS = "CDC_WAIT_MS";

    private static final String KEY_CDC_RETRY = "CDC_RETRY";

    private static final String KEY_LCDC_TYPE = "LCDC_TYPE";

    private int insertConfig(SQLiteDatabase db, ObdCommand command, USER_VEHICLE user_vehicle, int flag)
    {
        return insert(db, buildValues(command, user_vehicle, flag));
    }

    /**
     * user_vehicle is dereferenced here, so every save path needs a non-null vehicle. The type
     * flag is stored in LCDC_TYPE.
     */
    private static ContentValues buildValues(ObdCommand command, USER_VEHICLE user_vehicle, int flag) {
        ContentValues values = new ContentValues();
        values.put(KEY_U_ID, Integer.valueOf(user_vehicle.getU_ID()));
        values.put(KEY_UV_ID, Integer.valueOf(user_vehicle.getUV_ID()));
        values.put(KEY_DVN_ID, Integer.valueOf(user_vehicle.getDVN_ID()));

        values.put(KEY_CDC_PROTOCOL, command.getProtocol());
        values.put(KEY_DAC_SET, Integer.valueOf(command.getDataSet()));
        values.put(KEY_CDC_CODE, command.getDataCode());
        values.put(KEY_CDC_WAIT_MS, Integer.valueOf(command.getWaitMs()));
        values.put(KEY_CDC_RETRY, Integer.valueOf(command.getRetryCount()));
        values.put(KEY_LCDC_TYPE, Integer.valueOf(flag));
        return values;
    }

    /**
     * The where clause matches the same five keys that buildValues writes. For flag 1 and a
     * vehicle with U_ID 7, UV_ID 12 and DVN_ID 3, the arguments are "1", "7", "12", "3" and the
     * command code.
     */
    private int updateConfig(SQLiteDatabase db, ObdCommand command, USER_VEHICLE user_vehicle, int flag) {
        return update(db, buildValues(command, user_vehicle, flag), "LCDC_TYPE=? AND U_ID=? " + " AND UV_ID=? " + " AND DVN_ID=? " + "and CDC_CODE=?",
                new String[] { "" + flag, "" + user_vehicle.getU_ID(), "" + user_vehicle.getUV_ID(), "" + user_vehicle.getDVN_ID(), command.getDataCode() });
    }

    /**
     * Always builds a BrandDataCommand, and positions 0 to 4 follow getColumns. The user, vehicle
     * and type columns are not read back, because the caller already supplied them to the query.
     */
    private static ObdCommand readCommand(Cursor cursor)
    {
        ObdCommand obdCommand = new BrandDataCommand();
        obdCommand.setProtocol(cursor.getString(0));
        obdCommand.setDataSet(cursor.getInt(1));
        obdCommand.setDataCode(cursor.getString(2));
        obdCommand.setWaitMs(cursor.getInt(3));
        obdCommand.setRetryCount(cursor.getInt(4));
        return obdCommand;
    }

    /** A flag of -1 selects the rows of every config type. */
    private List<ObdCommand> queryCommands(SQLiteDatabase db, USER_VEHICLE user_vehicle, int flag) {
        Cursor cursor = null;
        try {
            if (flag == -1) {
                cursor = query(db, "U_ID=? " + " AND UV_ID=? " + " AND DVN_ID=?", new String[] { "" + user_vehicle.getU_ID(), "" + user_vehicle.getUV_ID(), "" + user_vehicle.getDVN_ID() }, null, null, "CDC_CODE asc");
            } else {
                cursor = query(db, "LCDC_TYPE=? AND U_ID=? " + " AND UV_ID=? " + " AND DVN_ID=?", new String[] { "" + flag, "" + user_vehicle.getU_ID(), "" + user_vehicle.getUV_ID(), "" + user_vehicle.getDVN_ID() }, null, null, "CDC_CODE asc");
            }

            List<ObdCommand> commands = new ArrayList<>();
            while (cursor.moveToNext()) {
                commands.add(readCommand(cursor));
            }
            return commands;
        }
        finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns a new object on each call. CommandDatabase calls it both to create the table and to
     * upgrade it.
     */
    static ConfigDataCommandTable getInstance()
    {
        return new ConfigDataCommandTable();
    }

    private ConfigDataCommandTable() {
        super("CONFIG_DATA_COMMAND");
    }

    /**
     * With a null vehicle, the delete removes every row of this type for all users and vehicles.
     * Otherwise only the given vehicle's rows of that type are removed.
     */
    int deleteByVehicle(SQLiteDatabase db, USER_VEHICLE user_vehicle, int type)
    {
        if (user_vehicle == null) {
            return delete(db, "LCDC_TYPE=? ", new String[] { "" + type });
        }

        return delete(db, "LCDC_TYPE=? AND U_ID =? AND UV_ID=? AND DVN_ID=?", new String[] { "" + type, "" + user_vehicle.getU_ID(), "" + user_vehicle.getUV_ID(), "" + user_vehicle.getDVN_ID() });
    }

    /**
     * Returns how many commands took the insert path; updated commands are not counted. The
     * dictionary saves run for every command, whether its row was updated or inserted. A null list
     * throws on isEmpty.
     */
    int saveConfigList(SQLiteDatabase db, List<ObdCommand> commandList, USER_VEHICLE user_vehicle, int type)
    {
        int count = 0;
        if (commandList.isEmpty()) return 0;
        for (ObdCommand command : commandList) {
            if (updateConfig(db, command, user_vehicle, type) <= 0) {
                insertConfig(db, command, user_vehicle, type);
                count++;
            }

            CommandDictionary.insertAddressingCommands(db, command.getAddressingCommands());
            CommandDictionary.insertDataCommand(db, command.getDictDataCommand());
        }
        return count;
    }

    /**
     * Runs only when upgrading from version 1. After CDC_RETRY is added, the table is emptied, so
     * old rows without a retry count are dropped. A failure is logged and not rethrown.
     */
    @Override
    public void onVersionChanged(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onVersionChanged(db, oldVersion, newVersion);
        if (oldVersion == 1) {
            try {
                String alertSql = "ALTER TABLE " + getTableName() + " ADD COLUMN CDC_RETRY int(11);";
                db.execSQL(alertSql);
                deleteAll(db);
                Log.d("TableConfigDataCommand", "onUpgrade succeed");
            } catch (Exception e) {
                LogHelper.write("TableConfigDataCommand onUpgrade failed:" + CrashHandler.getStackTrace(e));
            }
        }
    }

    @Override
    public String[] getColumns()
    {
        return new String[] { "CDC_PROTOCOL", "DAC_SET", "CDC_CODE", "CDC_WAIT_MS", "CDC_RETRY" };
    }

    /**
     * Each command gets its data command by CDC_CODE and its addressing list by DAC_SET. A missing
     * data command leaves null, and a set with no rows gives an empty list.
     */
    List<ObdCommand> loadCommands(SQLiteDatabase db, USER_VEHICLE user_vehicle, int type)
    {
        List<ObdCommand> commandList = queryCommands(db, user_vehicle, type);
        for (ObdCommand command : commandList) {
            command.setDictDataCommand(CommandDictionary.findDataCommand(db, command.getDataCode()));
            command.setAddressingCommands(CommandDictionary.findAddressingCommands(db, command.getDataSet()));
        }
        return commandList;
    }

    /**
     * Counts with SQL count(*), which returns one row even when nothing matches, so no matches
     * gives 0. The -1 result remains only if the cursor has no row at all. A null vehicle throws
     * here in both branches.
     */
    int countConfigs(SQLiteDatabase db, USER_VEHICLE user_vehicle, int type)
    {
        Cursor cursor = null;
        try {
            if (type == -1) {
                cursor = db.query(getTableName(), new String[] { "count(*)" }, "U_ID=? " + " AND UV_ID=? " + " AND DVN_ID=?", new String[] { "" + user_vehicle.getU_ID(), "" + user_vehicle.getUV_ID(), "" + user_vehicle.getDVN_ID() }, null, null, null);
            }else {
                cursor = db.query(getTableName(), new String[] { "count(*)" }, "LCDC_TYPE=? AND U_ID=? " + " AND UV_ID=? " + " AND DVN_ID=?", new String[] { "" + type, "" + user_vehicle.getU_ID(), "" + user_vehicle.getUV_ID(), "" + user_vehicle.getDVN_ID() }, null, null, null);
            }

            int count = -1;
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }

            return count;
        }
        finally {
            closeCursor(cursor);
        }
    }

    /**
     * CDC_RETRY is already in the create statement, so a file created fresh at version 2 needs no
     * upgrade step.
     */
    public String getCreateSql()
    {
        return "CREATE TABLE [CONFIG_DATA_COMMAND] (  [U_ID] int(11),   [UV_ID] int(11),   [DVN_ID] int(11),   [CDC_PROTOCOL] varchar(5),   [DAC_SET] int(11),   [CDC_CODE] varchar(5),     [CDC_WAIT_MS] INT(11),   [CDC_RETRY] INT(11),   [LCDC_TYPE] INTEGER(4));";
    }
}
