package com.prirevan.gooddriver.i;

import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * Decimal text for display.
 */
public class DecimalFormatUtils {

    /** Up to two decimals, trailing zeros dropped: litres, money. */
    public static String formatUpTo2Decimals(double value) {
        return NumberFormatter.formatShortest2(value);
    }

    /** One decimal: volts, litres of displacement, kilometres. */
    public static String format1Decimal(double value) {
        return NumberFormatter.format1Decimal(value);
    }

    /** Two decimals: prices, seconds. */
    public static String format2Decimals(double value) {
        return NumberFormatter.format2Decimals(value);
    }
}
