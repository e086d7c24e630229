package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.SensorStatistics;

/**
 * The fuel-cost totals of a vehicle.
 */
public class FuelCostTotals extends SensorStatistics {

    /** A copy of the computed totals; null for null. */
    public static FuelCostTotals of(SensorStatistics statistics) {
        if (statistics == null) return null;
        FuelCostTotals totals = new FuelCostTotals();
        totals.setStartValue(statistics.getStartValue());
        totals.setAvgValue(statistics.getAvgValue());
        totals.setMaxValue(statistics.getMaxValue());
        totals.setMinValue(statistics.getMinValue());
        totals.setEndValue(statistics.getEndValue());
        totals.setCount(statistics.getCount());
        return totals;
    }

    /** Kilometres driven between the first and last refuelling. */
    public float getDistanceKm() {
        return getMinValue();
    }

    /** Litres per 100 km. */
    public float getLitresPer100Km() {
        return getAvgValue();
    }

    /** The total cost. */
    public float getTotalCost() {
        return getMaxValue();
    }

    /** The cost per kilometre. */
    public float getCostPerKm() {
        return getStartValue();
    }

    /** The total litres. */
    public float getTotalLitres() {
        return getEndValue();
    }

    /** The number of refuellings. */
    public int getRefuelCount() {
        return getCount();
    }
}
