package com.prirevan.gooddriver.obd.command;

/**
 * The GPS data file of one trip on the box.
 */
public abstract class GpsDataFile extends DeviceDataFile {
    protected GpsDataFile(String date, String time) {
        super(date, time, "Gps.txt");
    }
}
