package com.prirevan.gooddriver.obd.command;

/**
 * The motion sensor (MPU) data file of one trip on the box.
 */
public abstract class MpuDataFile extends DeviceDataFile {
    protected MpuDataFile(String date, String time) {
        super(date, time, "Mpu.txt");
    }
}
