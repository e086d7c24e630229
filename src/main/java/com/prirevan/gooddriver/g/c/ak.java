package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.SensorStatistics;

/**
 * The fuel-cost totals of a vehicle.
 */
public class ak extends SensorStatistics {

    /** A copy of the computed totals; null for null. */
    public static ak of(SensorStatistics statistics) {
        if (statistics == null) return null;
        ak totals = new ak();
        totals.setStartValue(statistics.getStartValue());
        totals.setAvgValue(statistics.getAvgValue());
        totals.setMaxValue(statistics.getMaxValue());
        totals.setMinValue(statistics.getMinValue());
        totals.setEndValue(statistics.getEndValue());
        totals.setCount(statistics.getCount());
        return totals;
    }

    /** Kilometres driven between the first and last refuelling. */
    public float a() {
        return getMinValue();
    }

    /** Litres per 100 km. */
    public float b() {
        return getAvgValue();
    }

    /** The total cost. */
    public float c() {
        return getMaxValue();
    }

    /** The cost per kilometre. */
    public float d() {
        return getStartValue();
    }

    /** The total litres. */
    public float e() {
        return getEndValue();
    }

    /** The number of refuellings. */
    public int f() {
        return getCount();
    }
}
