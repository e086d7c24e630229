package com.prirevan.gooddriver.g.c;

/**
 * What the box reads of the fuel left: the range, the percentage and the litres.
 */
public class aw {

    /** Below this range (km) the car is short of fuel. */
    private static final float LOW_MILEAGE = 50;

    protected float restMileage;
    protected float restFuelPercent;
    protected float restFuel;
    protected boolean error;

    /** True when the range is short: under 50 km. */
    public static boolean f(float restMileage) {
        return restMileage < LOW_MILEAGE;
    }

    /** The fuel left in percent. */
    public float h() {
        return restFuelPercent;
    }

    /** The fuel left in litres. */
    public float i() {
        return restFuel;
    }

    /** The range left in km. */
    public float j() {
        return restMileage;
    }

    /** True when the reading is not usable. */
    public boolean k() {
        return error;
    }
}
