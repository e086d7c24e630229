/*
 * Keeps one row per vehicle and VRT_ID in VEHICLE_ROUTE_TROUBLE. Times are stored as epoch
 * milliseconds, and LVRT_STATE marks a row as current (1) or superseded (-1). saveRouteTrouble
 * first demotes this vehicle's current rows with a later VRT_TIME, then updates the row matching
 * vehicle and VRT_ID or inserts a new one, writing the local key back into the bean.
 * getLatestRouteTrouble returns the newest row for a vehicle that is not in state -1. Columns are
 * mapped by position through getColumns.
 */
package com.prirevan.gooddriver.cache.trouble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;

import java.util.Date;

public class RouteTroubleDao extends BaseDao<RouteTroubleRecord>
{
    private RouteTroubleDao()
    {
        super( "VEHICLE_ROUTE_TROUBLE" );
    }

    static RouteTroubleDao getInstance()
    {
        return new RouteTroubleDao();
    }

    /**
     * Returns the new LVRT_ID on insert and 0 on update. In both cases the bean's LVRT_ID is set
     * to the row's key, so the bean carries the key either way.
     */
    int saveRouteTrouble( SQLiteDatabase db, VEHICLE_ROUTE_TROUBLE routeTrouble )
    {
        RouteTroubleRecord record = new RouteTroubleRecord( routeTrouble );
        // Every saved row is written with state 1, including an update of a row that was marked -1
        // before.
        record.setState( 1 );

        // Without a time nothing is demoted, and toContentValues stores the time as 0.
        if( routeTrouble.getVRT_TIME() != null )
        {
            // 将该车辆时间更晚、状态为1的记录标记为-1
            ContentValues values = new ContentValues();
            values.put( "LVRT_STATE", "-1" );
            // Example: saving a trouble at time 1000 for vehicle 7 sets every state-1 row of
            // vehicle 7 with VRT_TIME above 1000 to -1, so the incoming event becomes that
            // vehicle's latest. If the row matched below is one of them, the update sets it back
            // to 1.
            update( db, values, " UV_ID=? and LVRT_STATE=? and VRT_TIME>?", new String[] {
                    "" + routeTrouble.getUV_ID(), // 车辆
                    "1",
                    "" + routeTrouble.getVRT_TIME().getTime()
            } );
        }

        // Matched by vehicle and VRT_ID, so saving the same event again updates its row rather
        // than adding a duplicate.
        RouteTroubleRecord existRecord = queryOne( db, "UV_ID=? and VRT_ID=?", new String[] { "" + routeTrouble.getUV_ID(), "" + routeTrouble.getVRT_ID() } );
        if( existRecord != null )
        {
            routeTrouble.setLVRT_ID( existRecord.getValue().getLVRT_ID() );
            // All mapped columns are rewritten; LVRT_ID stays the same because toContentValues
            // leaves it out.
            updateEntity( db, record, "LVRT_ID=? ", new String[] { "" + routeTrouble.getLVRT_ID() } );
            return 0;
        }
        else
        {
            // The insert result becomes the bean's local key.
            routeTrouble.setLVRT_ID( insertEntity( db, record ) );
            return routeTrouble.getLVRT_ID();
        }
    }

    // 获取最新故障
    VEHICLE_ROUTE_TROUBLE getLatestRouteTrouble( SQLiteDatabase db, int uv_id )
    {
        // Any state other than -1 qualifies. The newest VRT_TIME wins and LVRT_ID breaks ties, so
        // of two rows with the same time the one inserted later is returned; null when the vehicle
        // has no such row.
        RouteTroubleRecord record = queryOne( db, "UV_ID=? and LVRT_STATE<>?", new String[] {
                "" + uv_id, "-1"
        }, "VRT_TIME desc,LVRT_ID desc" );
        return record == null ? null : record.getValue();
    }

    // 创建路程故障表
    public String createTableSql()
    {
        // R_START_TIME and VRT_TIME hold epoch milliseconds, with 0 meaning no time; LVRT_STATE is
        // the local row state.
        String createTable = "CREATE TABLE [VEHICLE_ROUTE_TROUBLE] (" +
                " [LVRT_ID] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "[VRT_ID] INTEGER, " +
                "[U_ID] INTEGER, " +
                "[UV_ID] INTEGER, " +
                "[R_START_TIME] BIGINT, " +
                "[VRT_TIME] BIGINT, " +
                "[VRT_LNG] FLOAT(9, 6), " +
                "[VRT_LAT] FLOAT(9, 6), " +
                "[VRT_ADDRESS] varchar(100), " +
                "[VRT_CODE_COUNT] INTEGER, " +
                "[VRT_FREEZE_FRAMES] text, " +
                "[VRT_LEVEL] INTEGER, " +
                "[VRT_STATE] INTEGER, " +
                "[VRT_FILE_PATH] varchar(50), " +
                "[LVRT_STATE] INTEGER);";
        return createTable;
    }

    @Override
    public String[] getColumns()
    {
        // LVRT_ID sits at index 0 so fromCursor can read the key back, while toContentValues
        // starts at index 1 so it never writes it.
        return new String[] { "LVRT_ID", "VRT_ID", "U_ID", "UV_ID", "R_START_TIME", "VRT_TIME", "VRT_LNG", "VRT_LAT", "VRT_ADDRESS", "VRT_CODE_COUNT", "VRT_FREEZE_FRAMES", "VRT_LEVEL", "VRT_STATE", "VRT_FILE_PATH", "LVRT_STATE" };
    }

    @Override
    public ContentValues toContentValues( RouteTroubleRecord record )
    {
        VEHICLE_ROUTE_TROUBLE routeTrouble = record.getValue();
        ContentValues values = new ContentValues();
        String[] columns = getColumns();
        // Index 0 (LVRT_ID) is skipped, so an insert gets a new autoincrement key and an update
        // keeps the old one.
        values.put( columns[1], routeTrouble.getVRT_ID() );
        values.put( columns[2], routeTrouble.getU_ID() );
        values.put( columns[3], routeTrouble.getUV_ID() );
        // Null dates are stored as 0, and fromCursor maps 0 back to null.
        values.put( columns[4], routeTrouble.getR_START_TIME() == null ? 0 : routeTrouble.getR_START_TIME().getTime() );
        values.put( columns[5], routeTrouble.getVRT_TIME() == null ? 0 : routeTrouble.getVRT_TIME().getTime() );
        values.put( columns[6], routeTrouble.getVRT_LNG() );
        values.put( columns[7], routeTrouble.getVRT_LAT() );
        values.put( columns[8], routeTrouble.getVRT_ADDRESS() );
        values.put( columns[9], routeTrouble.getVRT_CODE_COUNT() );
        values.put( columns[10], routeTrouble.getVRT_FREEZE_FRAMES() );
        values.put( columns[11], routeTrouble.getVRT_LEVEL() );
        values.put( columns[12], routeTrouble.getVRT_STATE() );
        values.put( columns[13], routeTrouble.getVRT_FILE_PATH() );
        values.put( columns[14], record.getState() );
        return values;
    }

    @Override
    public RouteTroubleRecord fromCursor( Cursor cursor )
    {
        VEHICLE_ROUTE_TROUBLE routeTrouble = new VEHICLE_ROUTE_TROUBLE();
        routeTrouble.setLVRT_ID( cursor.getInt( 0 ) );
        routeTrouble.setVRT_ID( cursor.getInt( 1 ) );
        routeTrouble.setU_ID( cursor.getInt( 2 ) );
        routeTrouble.setUV_ID( cursor.getInt( 3 ) );
        long r_start_time = cursor.getLong( 4 );
        routeTrouble.setR_START_TIME( r_start_time == 0 ? null : new Date( r_start_time ) );
        long vrt_time = cursor.getLong( 5 );
        routeTrouble.setVRT_TIME( vrt_time == 0 ? null : new Date( vrt_time ) );
        routeTrouble.setVRT_LNG( cursor.getDouble( 6 ) );
        routeTrouble.setVRT_LAT( cursor.getDouble( 7 ) );
        routeTrouble.setVRT_ADDRESS( cursor.getString( 8 ) );
        routeTrouble.setVRT_CODE_COUNT( cursor.getInt( 9 ) );
        routeTrouble.setVRT_FREEZE_FRAMES( cursor.getString( 10 ) );
        routeTrouble.setVRT_LEVEL( cursor.getInt( 11 ) );
        routeTrouble.setVRT_STATE( cursor.getInt( 12 ) );
        routeTrouble.setVRT_FILE_PATH( cursor.getString( 13 ) );
        // Position 14 is LVRT_STATE, kept on the wrapper rather than on the bean.
        int state = cursor.getInt( 14 );

        RouteTroubleRecord record = new RouteTroubleRecord( routeTrouble );
        record.setState( state );
        return record;
    }
}
