package com.prirevan.gooddriver.obd;

/**
 * Bound of PID 3C, the catalyst temperature (bank 1, sensor 1), for the live-data tiles: a reading
 * above MAX degrees Celsius is flagged.
 */
public class Pid3CReader {

    public static final float MAX = 900f;

    public static boolean isTooHigh(float temperature) {
        return temperature > MAX;
    }
}
