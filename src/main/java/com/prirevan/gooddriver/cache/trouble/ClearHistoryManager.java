/*
 * Public entry points for clear-history storage. Each one opens a writable or readable database
 * through the base agent, hands it to a fresh ClearHistoryDao, and closes the database in finally
 * whether the call succeeds or throws. On failure the error is printed and logged under the
 * method's name. The method then returns -1, or null for the list query, so callers can tell an
 * error apart from a zero result.
 */
package com.prirevan.gooddriver.cache.trouble;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.json.drivesetting.record.VehicleChangeRecord;

import java.util.List;

public class ClearHistoryManager extends BaseTroubleDatabaseAgent
{
    // 删除已上传的清除记录
    public static int deleteUploadHistory( int uv_id )
    {
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            ClearHistoryDao dao = ClearHistoryDao.getInstance();
            // Only rows of this vehicle with UCH_ID above 0 are removed.
            return dao.deleteByUserVehicle( db, uv_id );
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            logError( "deleteUploadHistory", ex );
        }
        finally
        {
            closeDatabase();
        }
        // Reached only after an exception is caught, because the try block returns on success.
        return -1;
    }

    // 增加清除记录
    public static int addClear( VehicleChangeRecord row )
    {
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            ClearHistoryDao dao = ClearHistoryDao.getInstance();
            return dao.addClear( db, row );
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            logError( "addClear", ex );
        }
        finally
        {
            closeDatabase();
        }
        return -1;
    }

    // 增加清除记录列表
    public static int addHistoryList( List<VehicleChangeRecord> list )
    {
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            ClearHistoryDao dao = ClearHistoryDao.getInstance();
            // Returns how many records were newly inserted; records that match a stored UCH_ID are
            // updated instead and are not counted.
            return dao.addClearList( db, list );
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            logError( "addHistoryList", ex );
        }
        finally
        {
            closeDatabase();
        }
        return -1;
    }

    // 更新清除记录
    public static int updateHistory( VehicleChangeRecord row )
    {
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            ClearHistoryDao dao = ClearHistoryDao.getInstance();
            return dao.updateClear( db, row );
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            logError( "updateHistory", ex );
        }
        finally
        {
            closeDatabase();
        }
        return -1;
    }

    // 获取清除记录列表
    public static List<VehicleChangeRecord> getHistoryList( int uv_id )
    {
        try
        {
            // closeDatabase runs in finally only after getClearList has copied the rows into its
            // own list, so the returned list does not need the database to stay open.
            SQLiteDatabase db = getReadableDatabase();
            ClearHistoryDao dao = ClearHistoryDao.getInstance();
            return dao.getClearList( db, uv_id );
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            logError( "getHistoryList", ex );
        }
        finally
        {
            closeDatabase();
        }
        // null only when an exception was caught; a vehicle with no rows gets an empty list
        // instead.
        return null;
    }
}
