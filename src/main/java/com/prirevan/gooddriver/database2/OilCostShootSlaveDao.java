/*
 * Keeps refuel pictures in USER_OIL_COST_SHOOT_SLAVE; each row points to a refuel row through both
 * the server id UOCS_ID and the local id LUOCS_ID. Every public method takes the shared lock,
 * opens a writable database, and closes it and unlocks in finally. Failures come back as false, -1
 * or an empty list. saveAll merges a batch by server picture id inside a transaction, while update
 * and updateAll match rows by the picture's own local id. Lookups list the pictures of one refuel
 * row by either of its ids.
 */
package com.prirevan.gooddriver.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prirevan.gooddriver.capture.RefuelPicture;

import java.util.ArrayList;
import java.util.List;

public class OilCostShootSlaveDao extends DatabaseAccess
{
    /* package */ final static String TABLE_NAME = "USER_OIL_COST_SHOOT_SLAVE";
    final static String COLUMN_LOCAL_ID = "LUOCSS_ID";
    final static String COLUMN_PICTURE_ID = "UOCSS_ID";
    /**
     * These two names match OilCostShootDao's COLUMN_ID and COLUMN_LOCAL_ID, so a refuel row's
     * pictures can be found by either of its ids.
     */
    final static String COLUMN_REFUEL_ID = "UOCS_ID";
    final static String COLUMN_SYNC_ID = "LUOCS_ID";
    final static String COLUMN_PICTURE_PATH = "UOCSS_PICTURE_PATH";
    /**
     * The description is kept in the column named LUOCSS_PICTURE_PATH; toValues writes it, but
     * toNamedValues leaves it out.
     */
    final static String COLUMN_DESCRIPTION = "LUOCSS_PICTURE_PATH";

    /**
     * toValues reads this array by index and skips index 0, so the order must stay as it is.
     */
    private final static String[] columnNames = {
            COLUMN_LOCAL_ID, COLUMN_PICTURE_ID, COLUMN_REFUEL_ID, COLUMN_SYNC_ID, COLUMN_PICTURE_PATH, COLUMN_DESCRIPTION
    };

    /**
     * Adds one picture row from toValues and returns its row ID, or -1 when insert reports an
     * error or an exception is caught; the local id is never taken from the picture.
     */
    public static long insert(final RefuelPicture refuelPicture)
    {
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            return sqLiteDatabase.insert(TABLE_NAME, null, toValues(refuelPicture));
        } catch (Exception e)
        {
            e.printStackTrace();
            return -1L;
        } finally
        {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            unlockDatabase();
        }
    }

    /**
     * Merges a batch by server picture id in one transaction. Each picture first updates the rows
     * with its picture id through toNamedValues, and a full toValues row is inserted only when
     * that update touches 0 rows: with only picture 7 stored, a batch of 7 and 8 updates 7 and
     * inserts 8. Any exception rolls back the whole batch and returns false; a null or empty list
     * returns false without locking.
     */
    public static boolean saveAll(List<RefuelPicture> refuelPictures)
    {
        if (refuelPictures == null || refuelPictures.size() == 0)
            return false;
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            int id;
            for (RefuelPicture refuelPicture : refuelPictures)
            {
                // When several rows share the picture id, all of them are updated and nothing is
                // inserted.
                id = sqLiteDatabase.update(TABLE_NAME, toNamedValues(refuelPicture), COLUMN_PICTURE_ID + "=?", new String[]{String.valueOf(refuelPicture.getPictureId())});
                if (id == 0)
                    sqLiteDatabase.insertOrThrow(TABLE_NAME, null, toValues(refuelPicture));
            }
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
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
            unlockDatabase();
        }
    }

    /**
     * Removes every picture linked to the refuel row's local id (COLUMN_SYNC_ID), not one picture
     * by its own local id. It returns true unless an exception is caught, even when nothing was
     * deleted.
     */
    public static boolean deleteByLocalId(long LUOCS_ID)
    {
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            sqLiteDatabase.delete(TABLE_NAME, COLUMN_SYNC_ID + "=?", new String[]{String.valueOf(LUOCS_ID)});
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
     * Reads all six columns by name, so it needs a full-column query; the callers pass a null
     * projection.
     */
    private static RefuelPicture readRow(Cursor cursor)
    {
        RefuelPicture refuelPicture = new RefuelPicture();
        refuelPicture.setLocalId(cursor.getLong(cursor.getColumnIndex(COLUMN_LOCAL_ID)));
        refuelPicture.setPictureId(cursor.getLong(cursor.getColumnIndex(COLUMN_PICTURE_ID)));
        refuelPicture.setRefuelId(cursor.getLong(cursor.getColumnIndex(COLUMN_REFUEL_ID)));
        refuelPicture.setSyncId(cursor.getLong(cursor.getColumnIndex(COLUMN_SYNC_ID)));
        refuelPicture.setPicturePath(cursor.getString(cursor.getColumnIndex(COLUMN_PICTURE_PATH)));
        refuelPicture.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        return refuelPicture;
    }

    /**
     * Lists the pictures of one refuel row, found by that row's local id, in no fixed order. After
     * an exception, the pictures read before it are still returned.
     */
    public static List<RefuelPicture> findByLocalId(final long LUOCS_ID)
    {
        List<RefuelPicture> list = new ArrayList<RefuelPicture>();
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            cursor = sqLiteDatabase.query(TABLE_NAME, null, COLUMN_SYNC_ID + "=?", new String[]{String.valueOf(LUOCS_ID)}, null, null, null);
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
     * Rewrites every column except the local id, description included, on the row with the
     * picture's local id. It returns true only when exactly one row changed; result starts at -1,
     * so an exception returns false.
     */
    public static boolean update(RefuelPicture refuelPicture)
    {
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        int result = -1;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            result = sqLiteDatabase.update(TABLE_NAME, toValues(refuelPicture), COLUMN_LOCAL_ID + "=?", new String[]{String.valueOf(refuelPicture.getLocalId())});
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
     * Updates each picture by local id with no transaction, so a failure partway returns false but
     * keeps the earlier updates. A null list throws inside the try and gives false, an empty list
     * gives true, and row counts are ignored, so pictures that match no row still give true.
     */
    public static boolean updateAll(final List<RefuelPicture> refuelPictures)
    {
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            for (RefuelPicture refuelPicture : refuelPictures)
                sqLiteDatabase.update(TABLE_NAME, toValues(refuelPicture), COLUMN_LOCAL_ID + "=?", new String[]{String.valueOf(refuelPicture.getLocalId())});
        } catch (Exception e)
        {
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
     * Index 0, the local id, is skipped, so inserts and updates never set it from the picture.
     */
    private static ContentValues toValues(RefuelPicture refuelPicture)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(columnNames[1], refuelPicture.getPictureId());
        contentValues.put(columnNames[2], refuelPicture.getRefuelId());
        contentValues.put(columnNames[3], refuelPicture.getSyncId());
        contentValues.put(columnNames[4], refuelPicture.getPicturePath());
        contentValues.put(columnNames[5], refuelPicture.getDescription());
        return contentValues;
    }

    /**
     * Lists the pictures linked to a refuel row's server id, in no fixed order; an exception
     * returns whatever was read before it.
     */
    public static List<RefuelPicture> findByOilCostShootId(final long UOCS_ID)
    {
        List<RefuelPicture> list = new ArrayList<RefuelPicture>();
        lockDatabase();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try
        {
            sqLiteDatabase = getWritableDatabase();
            cursor = sqLiteDatabase.query(TABLE_NAME, null, COLUMN_REFUEL_ID + "=?", new String[]{String.valueOf(UOCS_ID)}, null, null, null);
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

    // Values for the sync update: the local picture path is left untouched
    private static ContentValues toNamedValues(RefuelPicture refuelPicture)
    {
        // Unlike toValues, this names its columns directly, so the order of columnNames does not
        // affect it, and the local id is not written here either.
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_PICTURE_ID, refuelPicture.getPictureId());
        contentValues.put(COLUMN_REFUEL_ID, refuelPicture.getRefuelId());
        contentValues.put(COLUMN_SYNC_ID, refuelPicture.getSyncId());
        contentValues.put(COLUMN_PICTURE_PATH, refuelPicture.getPicturePath());
        return contentValues;
    }
}
