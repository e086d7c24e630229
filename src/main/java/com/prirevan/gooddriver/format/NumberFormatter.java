package com.prirevan.gooddriver.format;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number texts of the service, membership and violation screens, rounded half up.
 */
public class NumberFormatter {

    private static String fmt(String pattern, double value) {
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    /** At most two decimals, trailing zeros dropped. */
    public static String formatDecimal(float value) {
        return fmt("0.##", value);
    }

    public static String formatDecimal(double value) {
        return fmt("0.##", value);
    }

    public static String formatNumber(float value) {
        return fmt("0.##", value);
    }

    public static String formatNumber(int value) {
        return String.valueOf(value);
    }

    /** Money with two decimals. */
    public static String formatMoney(double value) {
        return fmt("0.00", value);
    }

    /** A whole number. */
    public static String formatInteger(double value) {
        return fmt("0", value);
    }

    public static String formatSpeed(int value) {
        return String.valueOf(value);
    }

    public static String formatSpeed(float value) {
        return fmt("0", value);
    }

    /** A percentage as a whole number, without the sign. */
    public static String formatPercent(float value) {
        return fmt("0", value);
    }

    /**
     * A discount as the figure before "折": a rate of at most 1 is scaled (0.85 gives "8.5"),
     * a larger value is already in tenths (8.5 gives "8.5").
     */
    public static String formatDiscount(float rate) {
        float tenths = rate <= 1f ? rate * 10f : rate;
        return fmt("0.#", tenths);
    }
}
