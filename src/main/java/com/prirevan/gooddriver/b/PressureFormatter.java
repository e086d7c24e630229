package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * Tyre pressures as text.
 */
public class PressureFormatter {

    /** kPa, whole. */
    public static String a(double kpa) {
        return NumberFormatter.formatWhole(kpa);
    }

    /** psi, one decimal at most. */
    public static String b(double psi) {
        return NumberFormatter.formatShortest1(psi);
    }
}
