/*
 * Writes call-state snapshots into DRIVING_CELL_DATA, one row per insert, on a database handle the
 * caller supplies.
 */
package com.prirevan.gooddriver.database.driving;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.module.phone.state.CallStateSnapshot;

/**
 * 已废弃
 */
@Deprecated
public class DrivingCellDatabaseOperation extends VehicleDatabaseUtil
{
    private static String[] getColumns()
    {
        String[] columns = {"CD_TIME", 	// long		运行时间
                "CD_LAC",		// int		位置区编号
                "CD_CID"		// int		小区编号
        };
        return columns;
    }

    /**
     * The timestamp goes into CD_TIME, the previous state into CD_LAC and the current state into
     * CD_CID, with LR_ID added by name.
     */
    private static ContentValues toContentValues(int lrId, CallStateSnapshot cellInfo)
    {
        ContentValues values = new ContentValues();
        values.put("LR_ID", lrId);
        String[] columns = getColumns();
        values.put(columns[0], cellInfo.getTimestamp());
        values.put(columns[1], cellInfo.getPreviousState());
        values.put(columns[2], cellInfo.getCurrentState());
        return values;
    }

    /**
     * The insert result is discarded; the caller owns the database and any transaction.
     */
    public static void insert(SQLiteDatabase db, int lrId, CallStateSnapshot cellInfo)
    {
        db.insert("DRIVING_CELL_DATA", null, toContentValues(lrId, cellInfo));
    }
}
