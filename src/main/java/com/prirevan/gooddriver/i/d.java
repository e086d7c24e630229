package com.prirevan.gooddriver.i;

import com.prirevan.gooddriver.util.FloatFormatter;

/**
 * Rounding.
 */
public class d {

    /** The value rounded to a whole number. */
    public static int a(float value) {
        return FloatFormatter.roundToInt(value);
    }
}
