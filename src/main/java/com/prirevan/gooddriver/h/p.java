package com.prirevan.gooddriver.h;

import com.prirevan.gooddriver.tool.TimeUtils;

import java.util.Date;

/**
 * Times as text.
 */
public class p {

    /** A measured time in milliseconds as seconds and hundredths, e.g. "08:52". */
    public static String a(int millis) {
        return TimeUtils.formatMillisAsSecCentis(millis);
    }

    /** A moment relative to today: "今天 12:30", "昨天 08:00", or its date. */
    public static String a(Date date) {
        return TimeUtils.formatRelativeDateTime(date);
    }

    /** A duration in milliseconds as hours and minutes, e.g. "1小时30分钟". */
    public static String b(long millis) {
        return TimeUtils.formatDurationChinese(millis);
    }
}
