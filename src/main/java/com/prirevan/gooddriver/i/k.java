package com.prirevan.gooddriver.i;

import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * Decimal text for display.
 */
public class k {

    /** Up to two decimals, trailing zeros dropped: litres, money. */
    public static String a(double value) {
        return NumberFormatter.formatShortest2(value);
    }

    /** One decimal: volts, litres of displacement, kilometres. */
    public static String b(double value) {
        return NumberFormatter.format1Decimal(value);
    }

    /** Two decimals: prices, seconds. */
    public static String c(double value) {
        return NumberFormatter.format2Decimals(value);
    }
}
