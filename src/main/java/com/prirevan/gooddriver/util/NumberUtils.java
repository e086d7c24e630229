package com.prirevan.gooddriver.util;

public class NumberUtils {

    /** At most two decimals, trailing zeros dropped (1.60 gives "1.6"). */
    public static String formatDecimal(double value) {
        return StringUtils.formatDecimal(value);
    }

    /** At most one decimal, a trailing ".0" dropped. */
    public static String format(double value) {
        return StringUtils.format(value);
    }

    /** Rounded half up to a whole number. */
    public static int roundToInt(float value) {
        return Math.round(value);
    }
}
