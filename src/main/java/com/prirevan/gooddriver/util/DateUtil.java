package com.prirevan.gooddriver.util;

import java.util.Date;

public class DateUtil {

    /** The date in the pattern; null for a null date. */
    public static String formatDate(Date date, String pattern) {
        return DateUtils.formatDate(date, pattern);
    }

    /** The text read in the pattern; null when it does not parse. */
    public static Date parseDateWithPattern(String text, String pattern) {
        return DateUtils.parseDateWithPattern(text, pattern);
    }
}
