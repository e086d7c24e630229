/*
 * Stores the trouble codes of one route-trouble row in VEHICLE_ROUTE_TROUBLE_CODE, keyed by the
 * parent LVRT_ID and the code string. replaceRouteTroubleCodes first marks every code of that
 * parent with LVRTC_STATE -1. It then saves each code of the new list with state 0, updating the
 * row that has the same parent and code or inserting a new one. getRouteTroubleCodes returns only
 * rows in state 0, so codes missing from a later list stay in the table but are hidden from reads.
 * Callers supply an open database, and no method here closes it.
 */
package com.prirevan.gooddriver.cache.trouble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE_CODE;

import java.util.ArrayList;
import java.util.List;

public class RouteTroubleCodeDao extends BaseDao<RouteTroubleCodeRecord>
{
    private RouteTroubleCodeDao()
    {
        super( "VEHICLE_ROUTE_TROUBLE_CODE" );
    }

    /**
     * Upsert keyed on parent id plus code string. Through this path the same pair never gets a
     * second row, and an update rewrites every mapped column, including the state.
     */
    private void saveRouteTroubleCode( SQLiteDatabase db, RouteTroubleCodeRecord record )
    {
        String whereClause = "LVRT_ID=? and VRTC_CODE=?";
        String[] whereArgs = new String[] { "" + record.getValue().getLVRT_ID(), record.getValue().getVRTC_CODE() };

        // The same clause and arguments drive both the lookup and the update, so the update
        // targets the rows the lookup matched.
        RouteTroubleCodeRecord existRecord = queryOne( db, whereClause, whereArgs );

        if( existRecord != null )
            update( db, toContentValues( record ), whereClause, whereArgs );
        else
            insertEntity( db, record );
    }

    static RouteTroubleCodeDao getInstance()
    {
        return new RouteTroubleCodeDao();
    }

    /**
     * Writes lvrt_id into each item of list, so the caller's objects change as well.
     */
    void replaceRouteTroubleCodes( SQLiteDatabase db, int lvrt_id, List<VEHICLE_ROUTE_TROUBLE_CODE> list )
    {
        ContentValues values = new ContentValues();
        // Example: if codes A and B are stored and the new list holds B and C, A ends at -1, B is
        // updated back to 0, and C is inserted with 0.
        values.put( "LVRTC_STATE", -1 );
        update( db, values, "LVRT_ID=? ", new String[] { "" + lvrt_id } );

        for( VEHICLE_ROUTE_TROUBLE_CODE r : list )
        {
            r.setLVRT_ID( lvrt_id );
            RouteTroubleCodeRecord record = new RouteTroubleCodeRecord( r );
            record.setState( 0 );
            saveRouteTroubleCode( db, record );
        }
    }

    List<VEHICLE_ROUTE_TROUBLE_CODE> getRouteTroubleCodes( SQLiteDatabase db, int lvrt_id )
    {
        // The state is bound as the string 0, so rows marked -1 are skipped; ordering by the
        // autoincrement LVRTC_ID gives insertion order.
        List<RouteTroubleCodeRecord> records = queryList( db, "LVRT_ID=? and LVRTC_STATE=?", new String[] { "" + lvrt_id, "0" }, "LVRTC_ID asc" );
        List<VEHICLE_ROUTE_TROUBLE_CODE> routeCodeTroubles = new ArrayList<VEHICLE_ROUTE_TROUBLE_CODE>();
        for( RouteTroubleCodeRecord record : records )
            routeCodeTroubles.add( record.getValue() );

        records.clear();
        return routeCodeTroubles;
    }

    public String createTableSql()
    {
        // LVRTC_ID is the local autoincrement key. It is not in getColumns, so it is never written
        // or read back through this DAO.
        String createTable = "CREATE TABLE [VEHICLE_ROUTE_TROUBLE_CODE] (" +
                " [LVRTC_ID] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "[LVRT_ID] INTEGER, " +
                "[VRTC_ID] INTEGER, " +
                "[VRT_ID] INTEGER, " +
                "[VRTC_CODE] varchar(10), " +
                "[VRTC_LEVEL] INTEGER, " +
                "[VRTC_LEVEL_CUSTOM] INTEGER, " +
                "[VRTC_MODULE] varchar(10), " +
                "[VRTC_TYPE] INTEGER, " +
                "[LVRTC_STATE] INTEGER);";
        return createTable;
    }

    @Override
    public String[] getColumns()
    {
        // fromCursor reads by position against this order: index 0 is LVRT_ID and index 8 is the
        // state.
        return new String[] { "LVRT_ID", "VRTC_ID", "VRT_ID", "VRTC_CODE", "VRTC_LEVEL", "VRTC_LEVEL_CUSTOM", "VRTC_MODULE", "VRTC_TYPE", "LVRTC_STATE" };
    }

    @Override
    public ContentValues toContentValues( RouteTroubleCodeRecord record )
    {
        VEHICLE_ROUTE_TROUBLE_CODE routeCodeTrouble = record.getValue();
        ContentValues values = new ContentValues();
        String[] columns = getColumns();
        // Values are written by index into getColumns, so reordering that array changes which
        // value lands in which column.
        values.put( columns[0], routeCodeTrouble.getLVRT_ID() );
        values.put( columns[1], routeCodeTrouble.getVRTC_ID() );
        values.put( columns[2], routeCodeTrouble.getVRT_ID() );
        values.put( columns[3], routeCodeTrouble.getVRTC_CODE() );
        values.put( columns[4], routeCodeTrouble.getVRTC_LEVEL() );
        values.put( columns[5], routeCodeTrouble.getVRTC_LEVEL_CUSTOM() );
        values.put( columns[6], routeCodeTrouble.getVRTC_MODULE() );
        values.put( columns[7], routeCodeTrouble.getVRTC_TYPE() );
        // The state comes from the wrapper, not from the bean.
        values.put( columns[8], record.getState() );
        return values;
    }

    @Override
    public RouteTroubleCodeRecord fromCursor( Cursor cursor )
    {
        VEHICLE_ROUTE_TROUBLE_CODE routeCodeTrouble = new VEHICLE_ROUTE_TROUBLE_CODE();
        routeCodeTrouble.setLVRT_ID( cursor.getInt( 0 ) );
        routeCodeTrouble.setVRTC_ID( cursor.getInt( 1 ) );
        routeCodeTrouble.setVRT_ID( cursor.getInt( 2 ) );
        routeCodeTrouble.setVRTC_CODE( cursor.getString( 3 ) );
        routeCodeTrouble.setVRTC_LEVEL( cursor.getInt( 4 ) );
        routeCodeTrouble.setVRTC_LEVEL_CUSTOM( cursor.getInt( 5 ) );
        routeCodeTrouble.setVRTC_MODULE( cursor.getString( 6 ) );
        routeCodeTrouble.setVRTC_TYPE( cursor.getInt( 7 ) );
        // Position 8 is LVRTC_STATE. It is carried back into the wrapper, so callers can tell rows
        // in state 0 from rows marked -1.
        int state = cursor.getInt( 8 );

        RouteTroubleCodeRecord record = new RouteTroubleCodeRecord( routeCodeTrouble );
        record.setState( state );
        return record;
    }
}
