package com.prirevan.gooddriver.i;

import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;

/**
 * Dates as text and back, and day arithmetic in the device's time zone.
 */
public class DateTimeUtils {

    /** The date in the pattern, null for a null date. */
    public static String format(Date date, String pattern) {
        return DateUtils.formatDate(date, pattern);
    }

    /** The text read with the pattern, null when it does not parse. */
    public static Date parse(String text, String pattern) {
        return DateUtils.parseDateWithPattern(text, pattern);
    }

    /** True when both times fall on the same local day. */
    public static boolean isSameDay(long time1, long time2) {
        return DateUtils.isSameDay(time1, time2);
    }

    /** The start (00:00:00.000) of the local day holding the time. */
    public static long startOfDay(long time) {
        return DateUtils.startOfDay(time);
    }
}
