package com.prirevan.gooddriver.util;

import java.util.Date;

public class TimeUtils {

    /** The date in the pattern; "" for a null date. */
    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : DateUtils.formatDate(date, pattern);
    }

    public static boolean isSameDay(long time1, long time2) {
        return DateUtils.isSameDay(time1, time2);
    }

    /** A duration in milliseconds as "HH:mm:ss". */
    public static String formatDuration(long millis) {
        return DateUtils.formatDuration(millis);
    }
}
