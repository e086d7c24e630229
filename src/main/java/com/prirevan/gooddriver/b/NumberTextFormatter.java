package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * Number text for display: whole numbers, one or two decimals, distances with their unit.
 */
public class NumberTextFormatter {

    /** Rounded to a whole number: money, metres, rpm, mileage. */
    public static String formatWhole(double value) {
        return NumberFormatter.formatWhole(value);
    }

    /** Up to two decimals, trailing zeros dropped: voltage, pressure, price. */
    public static String formatUpTo2Decimals(double value) {
        return NumberFormatter.formatShortest2(value);
    }

    /** One decimal: kilometres, litres, percent. */
    public static String format1Decimal(double value) {
        return NumberFormatter.format1Decimal(value);
    }

    /** Two decimals: cost per kilometre. */
    public static String format2Decimals(double value) {
        return NumberFormatter.format2Decimals(value);
    }

    /** A distance in metres with its unit: "850米", "12.3公里". */
    public static String formatDistance(double metres) {
        return DisplayFormatter.formatDistanceCn((float) metres);
    }
}
