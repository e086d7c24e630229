package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * Tyre pressures as text.
 */
public class PressureFormatter {

    /** kPa, whole. */
    public static String formatKpa(double kpa) {
        return NumberFormatter.formatWhole(kpa);
    }

    /** psi, one decimal at most. */
    public static String formatPsi(double psi) {
        return NumberFormatter.formatShortest1(psi);
    }
}
