package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * Distances as text.
 */
public class DistanceFormatter {

    /** Kilometres with one decimal. */
    public static String formatKilometers(double km) {
        return NumberFormatter.format1Decimal(km);
    }

    /** Whole metres. */
    public static String formatMeters(double metres) {
        return NumberFormatter.formatWhole(metres);
    }
}
