package com.prirevan.gooddriver.obd;

/**
 * Bounds of PID 42, the control module (supply) voltage, for the live-data tiles: a reading
 * outside NORMAL_MIN..NORMAL_MAX volts is flagged.
 */
public class Pid42Reader {

    public static final float NORMAL_MIN = 12.0f;
    public static final float NORMAL_MAX = 15.0f;

    public static boolean isTooLow(float volt) {
        return volt < NORMAL_MIN;
    }

    public static boolean isTooHigh(float volt) {
        return volt > NORMAL_MAX;
    }
}
