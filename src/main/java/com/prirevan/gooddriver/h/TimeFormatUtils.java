package com.prirevan.gooddriver.h;

import com.prirevan.gooddriver.tool.TimeUtils;

import java.util.Date;

/**
 * Times as text.
 */
public class TimeFormatUtils {

    /** A measured time in milliseconds as seconds and hundredths, e.g. "08:52". */
    public static String formatSecondsAndHundredths(int millis) {
        return TimeUtils.formatMillisAsSecCentis(millis);
    }

    /** A moment relative to today: "今天 12:30", "昨天 08:00", or its date. */
    public static String formatRelativeDate(Date date) {
        return TimeUtils.formatRelativeDateTime(date);
    }

    /** A duration in milliseconds as hours and minutes, e.g. "1小时30分钟". */
    public static String formatDuration(long millis) {
        return TimeUtils.formatDurationChinese(millis);
    }
}
