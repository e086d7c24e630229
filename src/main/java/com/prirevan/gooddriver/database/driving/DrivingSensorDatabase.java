/*
 * Stores phone gravity and gyroscope readings as DRIVING_SENSOR_DATA rows keyed by a route's
 * LR_ID; the class is marked deprecated. insertSensor writes to a database the caller has opened
 * and ignores the insert result, which SQLiteDatabase.insert reports as -1 on failure.
 */
package com.prirevan.gooddriver.database.driving;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.module.phone.display.PhoneEvent;
import com.prirevan.gooddriver.util.NumberFormatter;

@Deprecated
public class DrivingSensorDatabase extends VehicleDatabaseUtil {

    /**
     * The column array order sets the indexes used here: 0 is time, 1 to 3 are gravity x, y, z,
     * and 4 to 6 are gyro x, y, z. Each reading passes through format4Decimals.
     */
    private static ContentValues buildSensorValues(int LR_ID, PhoneEvent phoneEvent) {
        ContentValues values = new ContentValues();
        String[] columns = getSensorColumns();
        values.put("LR_ID", LR_ID);
        values.put(columns[0], phoneEvent.getTime());
        values.put(columns[1], NumberFormatter.format4Decimals(phoneEvent.getGravityX()));
        values.put(columns[2], NumberFormatter.format4Decimals(phoneEvent.getGravityY()));
        values.put(columns[3], NumberFormatter.format4Decimals(phoneEvent.getGravityZ()));
        values.put(columns[4], NumberFormatter.format4Decimals(phoneEvent.getGyroX()));
        values.put(columns[5], NumberFormatter.format4Decimals(phoneEvent.getGyroY()));
        values.put(columns[6], NumberFormatter.format4Decimals(phoneEvent.getGyroZ()));
        return values;
    }

    public static void insertSensor(SQLiteDatabase reusedOb, int LR_ID, PhoneEvent phoneEvent) {
        reusedOb.insert("DRIVING_SENSOR_DATA", null, buildSensorValues(LR_ID, phoneEvent));
    }

    private static String[] getSensorColumns() {
        return new String[]{"SD_TIME", "SD_GRA_X", "SD_GRA_Y", "SD_GRA_Z", "SD_GY_X", "SD_GY_Y", "SD_GY_Z"};
    }
}
