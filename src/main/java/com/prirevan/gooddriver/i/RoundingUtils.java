package com.prirevan.gooddriver.i;

import com.prirevan.gooddriver.util.FloatFormatter;

/**
 * Rounding.
 */
public class RoundingUtils {

    /** The value rounded to a whole number. */
    public static int roundToInt(float value) {
        return FloatFormatter.roundToInt(value);
    }
}
