/*
 * Static shortcuts to the VehicleDatabase singleton: each accessor gets the singleton, which on
 * first use may replace the database file, and forwards to its context, readable or writable
 * database, or lock and unlock. resetDatabase calls lock and releaseDatabase calls unlock.
 */
package com.prirevan.gooddriver.net.api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class VehicleDatabaseUtil
{
    public static Context getContext()
    {
        return getVehicleDatabase().getContext();
    }

    /**
     * Null is ignored and any exception from close is swallowed, so a failed close never reaches
     * the caller; closeDatabase below works the same way.
     */
    public static void closeCursor(Cursor cursor)
    {
        if (cursor == null)
            return;
        try
        {
            cursor.close();
        } catch (Exception e)
        {

        }
    }

    public static void closeDatabase(SQLiteDatabase database)
    {
        if (database == null)
            return;
        try
        {
            database.close();
        } catch (Exception e)
        {

        }
    }

    public static SQLiteDatabase getReadableDatabase2()
    {
        return getVehicleDatabase().getReadableDatabase();
    }

    public static SQLiteDatabase getWritableDatabase2()
    {
        return getVehicleDatabase().getWritableDatabase();
    }

    public static void resetDatabase()
    {
        getVehicleDatabase().lock();
    }

    public static void releaseDatabase()
    {
        getVehicleDatabase().unlock();
    }

    private static VehicleDatabase getVehicleDatabase()
    {
        return VehicleDatabase.getInstance();
    }
}
