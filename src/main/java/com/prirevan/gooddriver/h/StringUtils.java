package com.prirevan.gooddriver.h;

/**
 * Text for display.
 */
public class StringUtils {

    /** The text, or "" for null and the text "null". */
    public static String format(String text) {
        return TextCheckUtils.isNullOrEmpty(text) ? "" : text;
    }
}
