package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.util.NumberFormatter;

public class UnitFormatter {

    /** Kilometres as a whole number. */
    public static String formatMileage(float km) {
        return NumberFormatter.formatWhole(km);
    }
}
