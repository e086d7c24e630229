package com.prirevan.gooddriver.util;

/**
 * Speeds and times of the gear settings: at most one decimal, a trailing ".0" dropped.
 */
public class NumberFormatUtil {

    public static String format(double value) {
        return StringUtils.format(value);
    }

    public static String format(float value) {
        return StringUtils.format(value);
    }
}
