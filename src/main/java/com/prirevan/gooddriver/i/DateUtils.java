package com.prirevan.gooddriver.i;

import java.util.Date;

/**
 * Dates as text.
 */
public class DateUtils {

    /** The date in the pattern, null for a null date. */
    public static String format(Date date, String pattern) {
        return com.prirevan.gooddriver.util.DateUtils.formatDate(date, pattern);
    }
}
