package com.prirevan.gooddriver.obd.command;

/**
 * The OBD data file of one trip on the box.
 */
public abstract class ObdDataFile extends DeviceDataFile {
    protected ObdDataFile(String date, String time) {
        super(date, time, "Obd.txt");
    }
}
