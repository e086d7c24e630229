package com.prirevan.gooddriver.obd;

/**
 * Bounds of PID 15, the voltage of the oxygen sensor behind the catalyst (bank 1, sensor 2), for
 * the live-data tiles: a narrow-band sensor reads 0..MAX volts, so a value above MAX or below 0 is
 * flagged.
 */
public class OxygenSensor2 {

    public static final float MAX = 1.0f;

    public static boolean isTooHigh(float volt) {
        return volt > MAX;
    }

    public static boolean isTooLow(float volt) {
        return volt < 0;
    }
}
