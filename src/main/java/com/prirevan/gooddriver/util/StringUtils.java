package com.prirevan.gooddriver.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Text checks and number formatting for the screens of the older version.
 * Numbers are rounded half-up; "0.#" patterns drop trailing zeros (40.0 gives "40").
 */
public class StringUtils {

    private static String fmt(String pattern, double value) {
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return df.format(value);
    }

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Splits on the literal separator; empty parts between separators are kept. */
    /** True when both are null or both hold the same text. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String[] split(String text, String separator) {
        if (text == null)
            return new String[0];
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, index));
            start = index + separator.length();
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    /** The comma separated items of text as a list; empty text gives an empty list. */
    public static ArrayList<String> toList(String text) {
        ArrayList<String> list = new ArrayList<>();
        if (isEmpty(text))
            return list;
        for (String s : split(text, ",")) {
            if (s.trim().length() > 0)
                list.add(s.trim());
        }
        return list;
    }

    /** The bytes as ISO-8859-1 text (one character each). */
    public static String join(ArrayList<Byte> bytes) {
        StringBuilder sb = new StringBuilder(bytes.size());
        for (Byte b : bytes)
            sb.append((char) (b & 0xFF));
        return sb.toString();
    }

    /** Message text for display: null gives "", escaped line breaks become real ones. */
    public static String formatText(String text) {
        if (text == null)
            return "";
        return text.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\r\n", "\n");
    }

    // ---- at most one decimal, trailing zero dropped ----

    public static String formatFloat(float value) {
        return fmt("0.#", value);
    }

    public static String formatFloat(int value) {
        return String.valueOf(value);
    }

    public static String formatDouble(double value) {
        return fmt("0.#", value);
    }

    public static String format(double value) {
        return fmt("0.#", value);
    }

    public static String formatNumber(double value) {
        return fmt("0.#", value);
    }

    public static String formatNumber(float value) {
        return fmt("0.#", value);
    }

    // ---- at most two decimals, trailing zeros dropped ----

    public static String formatDecimal(float value) {
        return fmt("0.##", value);
    }

    public static String formatDecimal(double value) {
        return fmt("0.##", value);
    }

    public static String formatFuel(float value) {
        return fmt("0.##", value);
    }

    public static String formatValue(float value) {
        return fmt("0.##", value);
    }

    /** Coordinates in degrees, up to six decimals (31230000 E6 gives "31.23"). */
    public static String formatValue(double value) {
        return fmt("0.######", value);
    }

    // ---- fixed decimals ----

    public static String formatNoDecimal(double value) {
        return fmt("0", value);
    }

    public static String formatScore(float value) {
        return fmt("0", value);
    }

    public static String formatSpeed(float value) {
        return fmt("0", value);
    }

    /** Whole numbers for large values (10 km and more in the rank lists). */
    public static String formatPlain(float value) {
        return fmt("0", value);
    }

    public static String formatFixed(float value) {
        return fmt("0.0", value);
    }

    public static String formatOneDecimal(float value) {
        return fmt("0.0", value);
    }

    public static String formatDecimal1(float value) {
        return fmt("0.0", value);
    }

    public static String formatAvgSpeed(float value) {
        return fmt("0.0", value);
    }

    public static String formatTwoDecimals(float value) {
        return fmt("0.00", value);
    }

    public static String formatDecimal2(float value) {
        return fmt("0.00", value);
    }

    public static String formatCost(float value) {
        return fmt("0.00", value);
    }

    public static String formatMoney(double value) {
        return fmt("0.00", value);
    }
}
