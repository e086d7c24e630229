/*
 * Maps vehicle clear-history records to rows of VEHICLE_TROUBLE_CLEAR and back, wrapping each
 * VehicleChangeRecord in a ClearHistoryRecord for the generic BaseDao insert, update and query
 * calls. The local key LVTC_ID travels in the record's last-record id, while UCH_ID holds the
 * record id. addClearList uses UCH_ID to choose between updating an existing row and inserting a
 * new one, and updateClear then finds the row by LVTC_ID. Every method works on a database the
 * caller has already opened and never closes it.
 */
package com.prirevan.gooddriver.cache.trouble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.json.drivesetting.record.VehicleChangeRecord;
import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.db.ValueEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 清除故障码记录
public class ClearHistoryDao extends BaseDao<ClearHistoryRecord>
{
    /**
     * Private, so instances come only from getInstance; binds the base DAO to its table name.
     */
    private ClearHistoryDao()
    {
        super( "VEHICLE_TROUBLE_CLEAR" );
    }

    /**
     * Builds a new instance on each call; the DAO keeps no state between calls.
     */
    static ClearHistoryDao getInstance()
    {
        return new ClearHistoryDao();
    }

    // 增加一条清除历史记录
    int addClear( SQLiteDatabase db, VehicleChangeRecord row )
    {
        ClearHistoryRecord clearHistoryRecord = new ClearHistoryRecord( row );
        // addClearList stores this return value as the record's last-record id, which is the
        // LVTC_ID that later updates use as their key.
        return insert( db, toContentValues( clearHistoryRecord ) );
    }

    // 删除用户车辆中UCH_ID>0的清除历史记录
    int deleteByUserVehicle( SQLiteDatabase db, int uv_id )
    {
        // Rows with UCH_ID of 0 or less are kept; for uv_id 5 the condition becomes UV_ID=5 and
        // UCH_ID>0.
        return delete( db, "UV_ID=? and UCH_ID>0", new String[] { "" + uv_id } );
    }

    // 增加一个清除历史记录列表
    int addClearList( SQLiteDatabase db, List<VehicleChangeRecord> list )
    {
        // Counts only inserts; records that match an existing row are updated and add nothing to
        // the result.
        int r = 0;
        for( VehicleChangeRecord clearHistory : list )
        {
            // The lookup uses UCH_ID alone, not the vehicle, so a stored row with the same UCH_ID
            // from any vehicle counts as a match.
            ValueEntity<VehicleChangeRecord> record = queryOne( db, "UCH_ID=?", new String[] { "" + clearHistory.getRecordId() } );
            if( record != null )
            {
                // Copies the stored LVTC_ID into the incoming record so that updateClear targets
                // that row.
                clearHistory.setLastRecordId( record.getValue().getLastRecordId() );
                updateClear( db, clearHistory );
            }
            else
            {
                clearHistory.setLastRecordId( addClear( db, clearHistory ) );
                r++;
            }
        }
        return r;
    }

    // 更新一条清除历史记录
    int updateClear( SQLiteDatabase db, VehicleChangeRecord row )
    {
        // The row is chosen by LVTC_ID, read from getLastRecordId, so the record must already
        // carry the stored key; every mapped column is overwritten.
        return update( db, toContentValues( new ClearHistoryRecord( row ) ), "LVTC_ID=?", new String[] { "" + row.getLastRecordId() } );
    }

    // 获取车辆清除故障码历史记录
    List<VehicleChangeRecord> getClearList( SQLiteDatabase db, int uv_id )
    {
        // Sorted by the autoincrement LVTC_ID, so rows come back in the order they were inserted.
        List<ClearHistoryRecord> records = queryList( db, "UV_ID=?", new String[] { "" + uv_id }, "LVTC_ID asc" );

        List<VehicleChangeRecord> list = new ArrayList<VehicleChangeRecord>();
        for( ValueEntity<VehicleChangeRecord> record : records )
            list.add( record.getValue() );
        return list;
    }

    public String createTableSql()
    {
        // LVTC_ID is the local autoincrement key; UCH_TIME holds epoch milliseconds, and 0 means
        // no time.
        String createTable = "CREATE TABLE [VEHICLE_TROUBLE_CLEAR] (\n" + "  [LVTC_ID] integer PRIMARY KEY AUTOINCREMENT, \n" + "  [UCH_ID] BIGINT, \n"
                + "  [U_ID] BIGINT, \n" + "  [UV_ID] BIGINT, \n" + "  [DVN_ID] INTEGER, \n" + "  [UCH_TIME] BIGINT, \n"
                + "  [UCH_BEFORE] VARCHAR(1000), \n" + "  [UCH_AFTER] VARCHAR(1000), \n" + "  [LVTC_STATE] INT);";
        return createTable;
    }

    @Override
    public String[] getColumns()
    {
        // fromCursor reads columns by these positions, so LVTC_ID must stay at index 0 and
        // UCH_AFTER at 7.
        return new String[] { "LVTC_ID", "UCH_ID", "U_ID", "UV_ID", "DVN_ID", "UCH_TIME", "UCH_BEFORE", "UCH_AFTER", "LVTC_STATE" };
    }

    @Override
    public ContentValues toContentValues( ClearHistoryRecord record )
    {
        VehicleChangeRecord clearHistory = record.getValue();

        ContentValues cv = new ContentValues();
        // LVTC_ID is left out, so an insert gets a new autoincrement key and an update keeps the
        // existing one.
        cv.put( "UCH_ID", clearHistory.getRecordId() );
        cv.put( "U_ID", clearHistory.getUserId() );
        cv.put( "UV_ID", clearHistory.getUV_ID() );
        cv.put( "DVN_ID", clearHistory.getDvnId() );
        // A null change time is stored as 0, and fromCursor turns 0 back into null.
        cv.put( "UCH_TIME", clearHistory.getChangeTime() == null ? 0 : clearHistory.getChangeTime().getTime() );
        cv.put( "UCH_BEFORE", clearHistory.getBefore() );
        cv.put( "UCH_AFTER", clearHistory.getAfter() );
        // Stored as 1 when the record reports a previous record and 0 otherwise; fromCursor does
        // not read this column back.
        cv.put( "LVTC_STATE", clearHistory.hasPreviousRecord() ? 1 : 0 );
        return cv;
    }

    @Override
    public ClearHistoryRecord fromCursor( Cursor cursor )
    {
        VehicleChangeRecord clearHistory = new VehicleChangeRecord();
        // Position 0 is LVTC_ID. It is restored into the last-record id, which updateClear uses as
        // its key.
        clearHistory.setLastRecordId( cursor.getInt( 0 ) );
        clearHistory.setRecordId( cursor.getInt( 1 ) );
        clearHistory.setUserId( cursor.getInt( 2 ) );
        clearHistory.setVehicleId( cursor.getInt( 3 ) );
        clearHistory.setDvnId( cursor.getInt( 4 ) );
        long time = cursor.getLong( 5 );
        clearHistory.setChangeTime( time == 0 ? null : new Date( time ) );
        clearHistory.setBefore( cursor.getString( 6 ) );
        clearHistory.setAfter( cursor.getString( 7 ) );
        return new ClearHistoryRecord( clearHistory );
    }
}
