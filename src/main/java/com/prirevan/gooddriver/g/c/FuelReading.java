package com.prirevan.gooddriver.g.c;

/**
 * What the box reads of the fuel left: the range, the percentage and the litres.
 */
public class FuelReading {

    /** Below this range (km) the car is short of fuel. */
    private static final float LOW_MILEAGE = 50;

    protected float restMileage;
    protected float restFuelPercent;
    protected float restFuel;
    protected boolean error;

    /** True when the range is short: under 50 km. */
    public static boolean isLowRange(float restMileage) {
        return restMileage < LOW_MILEAGE;
    }

    /** The fuel left in percent. */
    public float getFuelPercent() {
        return restFuelPercent;
    }

    /** The fuel left in litres. */
    public float getFuelLitres() {
        return restFuel;
    }

    /** The range left in km. */
    public float getRangeKm() {
        return restMileage;
    }

    /** True when the reading is not usable. */
    public boolean hasError() {
        return error;
    }
}
