/*
 * Keeps refuel records in the USER_OIL_COST_SHOOT table as static helpers over DatabaseAccess.
 * toValues turns a RefuelRecord into column values for insert, insertAll and update, and readRow
 * builds a record back from the current cursor row for the list and find methods. A row whose
 * COLUMN_ID is 0 counts as unsynced: listUnsynced and countUnsynced select those rows, and
 * deleteSynced removes rows whose COLUMN_ID is above 0. Single rows are found by head id or by
 * local head id, and are updated or deleted by local id.
 */
package com.prirevan.gooddriver.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prirevan.gooddriver.capture.RefuelRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DAO for USER_OIL_COST_SHOOT rows. Every public method opens and closes its own database between
 * lockDatabase() and unlockDatabase(). Each turns exceptions into -1, false, null, 0 or an empty list, so
 * callers never see them.
 */
public class OilCostShootDao extends DatabaseAccess
{
    /* package */ final static String TABLE_NAME = "USER_OIL_COST_SHOOT";
    final static String COLUMN_LOCAL_ID = "LUOCS_ID";
    final static String COLUMN_ID = "UOCS_ID";
    final static String COLUMN_HEAD_ID = "UOCH_ID";
    final static String COLUMN_EXTRA_ID = "LUOCH_ID";
    final static String COLUMN_USER_ID = "U_ID";
    final static String COLUMN_V_ID = "UV_ID";
    final static String COLUMN_TIME = "UOCS_TIME";
    final static String COLUMN_GAS_STATIONS = "UOCS_GAS_STATIONS";
    final static String COLUMN_GS_BAIDU_LNG = "UOCS_GS_BAIDU_LNG";
    final static String COLUMN_GS_BAIDU_LAT = "UOCS_GS_BAIDU_LAT";

    /**
     * Order matters here: toValues reads this array by index and skips index 0, so reordering or
     * inserting names would send values to the wrong columns.
     */
    private final static String[] columnNames = {
            COLUMN_LOCAL_ID, COLUMN_ID, COLUMN_HEAD_ID, COLUMN_EXTRA_ID, COLUMN_USER_ID, COLUMN_V_ID, COLUMN_TIME, COLUMN_GAS_STATIONS, COLUMN_GS_BAIDU_LNG, COLUMN_GS_BAIDU_LAT
    };

    /**
     * Adds one row built by toValues, so the record's sequence id is never written. The result is
     * the row ID that SQLiteDatabase.insert returns, or -1 when insert reports an error or an
     * exception is caught.
     */
    public static long insert(final RefuelRecord refuelRecord)
    {
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            return sqLiteDatabase.insert(TABLE_NAME, null, toValues(refuelRecord));
        } catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        } finally
        {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            unlockDatabase();
        }
    }

    /**
     * Inserts the whole list in one transaction. insertOrThrow makes a failed row throw, which
     * skips setTransactionSuccessful, so endTransaction in finally rolls back every row inserted
     * so far. A null or empty list returns false before the lock is taken.
     */
    public static boolean insertAll(final List<RefuelRecord> refuelRecords)
    {
        if (refuelRecords == null || refuelRecords.size() == 0)
            return false;
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            for (RefuelRecord refuelRecord : refuelRecords)
                sqLiteDatabase.insertOrThrow(TABLE_NAME, null, toValues(refuelRecord));
            sqLiteDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            if (sqLiteDatabase != null)
            {
                // endTransaction must run before close, and it commits only when
                // setTransactionSuccessful was reached.
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
            unlockDatabase();
        }
    }

    /**
     * Removes the user's and vehicle's rows that already carry a server id (COLUMN_ID above 0) and
     * keeps the unsynced rows with id 0. It returns true even when no row matched, because the
     * deleted count is ignored.
     */
    public static boolean deleteSynced(long USER_ID, long USER_V_ID)
    {
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            sqLiteDatabase.delete(TABLE_NAME, COLUMN_USER_ID + "=? and " + COLUMN_V_ID + "=? and " + OilCostShootDao.COLUMN_ID + ">0", new String[]{String.valueOf(USER_ID), String.valueOf(USER_V_ID)});
        } catch (Exception e)
        {
            Log.e("TAG", e.toString());
            e.printStackTrace();
            return false;
        } finally
        {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            unlockDatabase();
        }
        return true;
    }

    /**
     * Returns the user's and vehicle's unsynced rows, newest first: record times 300 and 100 come
     * back as 300 then 100. If an exception stops the loop, the rows read before it are still
     * returned.
     */
    public static List<RefuelRecord> listUnsynced(int USER_ID, int USER_V_ID)
    {
        List<RefuelRecord> list = new ArrayList<RefuelRecord>();
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            cursor = sqLiteDatabase.query(TABLE_NAME, null, COLUMN_USER_ID + "=? and " + COLUMN_V_ID + "=? and " + OilCostShootDao.COLUMN_ID + "=0", new String[]{String.valueOf(USER_ID), String.valueOf(USER_V_ID)}, null, null, OilCostShootDao.COLUMN_TIME + " DESC");
            while (cursor.moveToNext())
                list.add(readRow(cursor));
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
                cursor.close();
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            unlockDatabase();
        }
        return list;
    }

    /**
     * Rewrites every column except the local id on the row whose local id equals the record's
     * sequence id. result starts at -1, so an exception gives false; a match of zero rows also
     * gives false, and true needs exactly one updated row.
     */
    public static boolean update(RefuelRecord refuelRecord)
    {
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        int result = -1;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            result = sqLiteDatabase.update(TABLE_NAME, toValues(refuelRecord), OilCostShootDao.COLUMN_LOCAL_ID + "=?", new String[]{String.valueOf(refuelRecord.getSequenceId())});
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            unlockDatabase();
        }
        return result == 1;
    }

    /**
     * Returns the first row with a matching head id. The query has no ORDER BY, so when several
     * rows share the head id, which one comes back is not fixed; no match gives null.
     */
    public static RefuelRecord findByHeadId(final long UOCH_ID)
    {
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            cursor = sqLiteDatabase.query(TABLE_NAME, null, OilCostShootDao.COLUMN_HEAD_ID + "=?", new String[]{String.valueOf(UOCH_ID)}, null, null, null);
            if (cursor.moveToFirst())
                return readRow(cursor);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
                cursor.close();
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            unlockDatabase();
        }
        return null;
    }

    /**
     * Same lookup as findByHeadId, but on the local head id column COLUMN_EXTRA_ID.
     */
    public static RefuelRecord findByLocalHeadId(final long LUOCH_ID)
    {
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            cursor = sqLiteDatabase.query(TABLE_NAME, null, COLUMN_EXTRA_ID + "=?", new String[]{String.valueOf(LUOCH_ID)}, null, null, null);
            if (cursor.moveToFirst())
                return readRow(cursor);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
                cursor.close();
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            unlockDatabase();
        }
        return null;
    }

    /**
     * Counts the unsynced rows for the user and vehicle; the int ids are joined into the SQL text
     * instead of being bound. A COUNT query always yields one row, so the 0 at the end is returned
     * only after a caught exception.
     */
    public static int countUnsynced(int USER_ID, int USER_V_ID)
    {
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            cursor = sqLiteDatabase.rawQuery("SELECT COUNT(" + COLUMN_ID + ") FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + "=0 AND " + COLUMN_USER_ID + "=" + USER_ID + " AND " + COLUMN_V_ID + "=" + USER_V_ID, null);
            if (cursor.moveToFirst())
                return cursor.getInt(0);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
                cursor.close();
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            unlockDatabase();
        }
        return 0;
    }

    /**
     * Deletes the row with this local id. It returns true whether or not such a row existed, and
     * false only on an exception.
     */
    public static boolean deleteByLocalId(long LUOCS_ID)
    {
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            sqLiteDatabase.delete(TABLE_NAME, COLUMN_LOCAL_ID + "=?", new String[]{String.valueOf(LUOCS_ID)});
        } catch (Exception e)
        {
            Log.e("TAG", e.toString());
            e.printStackTrace();
            return false;
        } finally
        {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            unlockDatabase();
        }
        return true;
    }

    /**
     * Builds a record from the cursor's current row and finds each column by name, so the query
     * must return all of them; every caller passes a null projection. Time is stored as epoch
     * milliseconds, so a row saved with no time (stored as 0) reads back as new Date(0).
     */
    private static RefuelRecord readRow(Cursor cursor)
    {
        RefuelRecord refuelRecord = new RefuelRecord();
        refuelRecord.setSequenceId(cursor.getLong(cursor.getColumnIndex(COLUMN_LOCAL_ID)));
        refuelRecord.setRecordId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
        refuelRecord.setHistoryId(cursor.getLong(cursor.getColumnIndex(COLUMN_HEAD_ID)));
        refuelRecord.setExtraId(cursor.getLong(cursor.getColumnIndex(COLUMN_EXTRA_ID)));
        refuelRecord.setUserId(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ID)));
        // This column is filled from getUV_ID in toValues and read back here through setVehicleId.
        refuelRecord.setVehicleId(cursor.getInt(cursor.getColumnIndex(COLUMN_V_ID)));
        refuelRecord.setRecordTime(new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME))));
        refuelRecord.setGasStations(cursor.getString(cursor.getColumnIndex(COLUMN_GAS_STATIONS)));
        refuelRecord.setLongitude(cursor.getDouble(cursor.getColumnIndex(COLUMN_GS_BAIDU_LNG)));
        refuelRecord.setLatitude(cursor.getDouble(cursor.getColumnIndex(COLUMN_GS_BAIDU_LAT)));
        return refuelRecord;
    }

    private static ContentValues toValues(RefuelRecord refuelRecord)
    {
        ContentValues contentValues = new ContentValues();
        // Index 0, the local id, is skipped, so no insert or update sets the local id from the
        // record.
        contentValues.put(columnNames[1], refuelRecord.getRecordId());
        contentValues.put(columnNames[2], refuelRecord.getHistoryId());
        contentValues.put(columnNames[3], refuelRecord.getExtraId());
        contentValues.put(columnNames[4], refuelRecord.getUserId());
        contentValues.put(columnNames[5], refuelRecord.getUV_ID());
        // A missing record time is stored as 0, not null, so COLUMN_TIME is never null from here
        // on, and such rows sort last in listUnsynced's DESC order.
        contentValues.put(columnNames[6], refuelRecord.getRecordTime() == null ? 0 : refuelRecord.getRecordTime().getTime());
        contentValues.put(columnNames[7], refuelRecord.getGasStations());
        contentValues.put(columnNames[8], refuelRecord.getLongitude());
        contentValues.put(columnNames[9], refuelRecord.getLatitude());
        return contentValues;
    }
}
