/*
 * Keeps one row per user, vehicle and code string in VEHICLE_TROUBLE_CODE_IGNORE. addCodeIgnore
 * first tries an update on that triple and inserts only when no row changed. Rows are mapped by
 * position through getColumns, with dates held as epoch milliseconds and 0 for none. The caller
 * supplies an open database.
 */
package com.prirevan.gooddriver.cache.trouble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.db.BaseDao;

import java.util.Date;

// 故障码忽略管理
// 同一车辆的同一故障码只记录一次
public class TroubleCodeIgnoreDao extends BaseDao<TroubleCodeIgnoreRecord>
{
    private TroubleCodeIgnoreDao()
    {
        super( "VEHICLE_TROUBLE_CODE_IGNORE" );
    }

    static TroubleCodeIgnoreDao getInstance()
    {
        return new TroubleCodeIgnoreDao();
    }

    // 增加故障码忽略
    int addCodeIgnore( SQLiteDatabase db, TroubleCodeRecord troubleCode )
    {
        TroubleCodeIgnoreRecord record = new TroubleCodeIgnoreRecord( troubleCode );
        // State 1 is written on both the update and the insert path.
        record.setState( 1 );

        // Zero or fewer changed rows means there is no entry yet, so the record is inserted and
        // the insert result returned. Otherwise 0 is returned, so this method never gives the
        // existing row's key.
        if( updateEntity( db, record, "U_ID=? and UV_ID=? and VTCI_CODE=?", new String[] { "" + troubleCode.getUserId(), "" + troubleCode.getUV_ID(), troubleCode.getCode() } ) <= 0 )
            return insertEntity( db, record );

        return 0;
    }

    // 创建故障码忽略表
    public String createTableSql()
    {
        // LVTCI_ID is the local autoincrement key. It is not in getColumns, so it is never written
        // or read back.
        String createTable = "CREATE TABLE [VEHICLE_TROUBLE_CODE_IGNORE] ( [LVTCI_ID] INTEGER PRIMARY KEY AUTOINCREMENT, [VTCI_ID] INTEGER, [U_ID] INTEGER, [UV_ID] INTEGER, [VTCI_CODE] varchar(10), [VTCI_LEVEL] INTEGER, [VTCI_ADD_TIME] BIGINT, [VTCI_LAST_TIME] BIGINT, [VTCI_STATE] INTEGER);";
        return createTable;
    }

    @Override
    public String[] getColumns()
    {
        // Both toContentValues and fromCursor depend on this order: VTCI_ID at 0 and VTCI_STATE at
        // 7.
        return new String[] { "VTCI_ID", "U_ID", "UV_ID", "VTCI_CODE", "VTCI_LEVEL", "VTCI_ADD_TIME", "VTCI_LAST_TIME", "VTCI_STATE" };
    }

    @Override
    public ContentValues toContentValues( TroubleCodeIgnoreRecord ignoreRecord )
    {
        TroubleCodeRecord record = ignoreRecord.getValue();
        ContentValues cv = new ContentValues();
        String[] columns = getColumns();
        cv.put( columns[0], record.getTroubleCodeId() );
        cv.put( columns[1], record.getUserId() );
        cv.put( columns[2], record.getUV_ID() );
        cv.put( columns[3], record.getCode() );
        cv.put( columns[4], record.getLevel() );
        // Null times are stored as 0, and fromCursor turns 0 back into null.
        cv.put( columns[5], record.getAddTime() == null ? 0 : record.getAddTime().getTime() );
        cv.put( columns[6], record.getLastTime() == null ? 0 : record.getLastTime().getTime() );
        cv.put( columns[7], ignoreRecord.getState() );
        return cv;
    }

    @Override
    public TroubleCodeIgnoreRecord fromCursor( Cursor cursor )
    {
        TroubleCodeRecord record = new TroubleCodeRecord();
        record.setTroubleCodeId( cursor.getInt( 0 ) );
        record.setUserId( cursor.getInt( 1 ) );
        record.setVehicleId( cursor.getInt( 2 ) );
        record.setCode( cursor.getString( 3 ) );
        record.setLevel( cursor.getInt( 4 ) );
        long time = cursor.getLong( 5 );
        record.setAddTime( time == 0 ? null : new Date( time ) );
        time = cursor.getLong( 6 );
        record.setLastTime( time == 0 ? null : new Date( time ) );
        // Position 7 is VTCI_STATE, placed on the wrapper rather than on the code record.
        int state = cursor.getInt( 7 );

        TroubleCodeIgnoreRecord ignoreRecord = new TroubleCodeIgnoreRecord( record );
        ignoreRecord.setState( state );
        return ignoreRecord;
    }
}
