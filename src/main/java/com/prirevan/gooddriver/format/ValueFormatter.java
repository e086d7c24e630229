package com.prirevan.gooddriver.format;

import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * Values of the route map's pop-ups.
 */
public class ValueFormatter {

    /** Kilometres, at most two decimals (12.50 gives "12.5"). */
    public static String formatMileage(float km) {
        return NumberFormatter.formatShortest2(km);
    }

    /** Speed as a whole number. */
    public static String formatSpeed(float speed) {
        return NumberFormatter.formatWhole(speed);
    }

    /** Minutes, at most one decimal (2.5 gives "2.5", 3.0 gives "3"). */
    public static String formatMinutes(float minutes) {
        return NumberFormatter.formatShortest1(minutes);
    }
}
