/*
 * Wraps String.format with fixed-decimal patterns. The formatShortest methods start at N decimals
 * and fall back to fewer while the last printed character is '0'. No locale is passed, so the
 * decimal separator follows the default locale.
 */
package com.prirevan.gooddriver.util;

public class NumberFormatter {
    public static String formatWhole(double d) {
        // Formatter rounds half up here, so 2.5 gives "3".
        return formatDoubleWith("%1.0f", d);
    }

    private static String formatDoubleWith(String format, double d) {
        return format(format, d);
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static String formatShortest1(double d) {
        String sd = format1Decimal(d);
        // Only the final character is checked: 2.5 stays "2.5", while 2.0 prints "2.0" and drops
        // to "2".
        return sd.charAt(sd.length() - 1) == '0' ? formatWhole(d) : sd;
    }

    public static String formatShortest2(double d) {
        String sd = format2Decimals(d);
        return sd.charAt(sd.length() - 1) == '0' ? formatShortest1(d) : sd;
    }

    public static String formatShortest3(double d) {
        String sd = format3Decimals(d);
        // The fallbacks chain: 1.2 prints "1.200", then "1.20", and ends as "1.2".
        return sd.charAt(sd.length() - 1) == '0' ? formatShortest2(d) : sd;
    }

    public static String formatRounded(double d) {
        // The cast truncates toward zero after adding 0.5, so 2.5 gives "3" but -2.5 gives "-2".
        return "" + (int) (d + 0.5);
    }

    public static String format1Decimal(double d) {
        return formatDoubleWith("%1.1f", d);
    }

    public static String format2Decimals(double d) {
        return formatDoubleWith("%1.2f", d);
    }

    public static String format3Decimals(double d) {
        return formatDoubleWith("%1.3f", d);
    }

    public static String format4Decimals(double d) {
        return formatDoubleWith("%1.4f", d);
    }

    public static String format6Decimals(double d) {
        return formatDoubleWith("%1.6f", d);
    }
}
