package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * Values of a route for the screens of the older version. Units are added by the callers.
 */
public class FormatUtils {

    // ---- distances in km, at most two decimals ----

    public static String formatDistance(float km) {
        return NumberFormatter.formatShortest2(km);
    }

    // ---- fuel in litres and consumption in L/100km or L/h, at most two decimals ----

    public static String formatFuelVolume(float litres) {
        return NumberFormatter.formatShortest2(litres);
    }

    public static String formatFuelConsumption(float consumption) {
        return NumberFormatter.formatShortest2(consumption);
    }

    /** A value with at most one decimal. */
    public static String formatValue(float value) {
        return NumberFormatter.formatShortest1(value);
    }

    /** Minutes with at most one decimal (2.5). */
    public static String formatMinutes(float minutes) {
        return NumberFormatter.formatShortest1(minutes);
    }

    // ---- durations given in minutes, as hours and minutes in words ----

    public static String formatDuration(float minutes) {
        return TimeUtils.formatDurationChinese((long) (minutes * 60000f));
    }
}
