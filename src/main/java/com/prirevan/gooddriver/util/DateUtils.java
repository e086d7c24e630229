/*
 * Static helpers for local-calendar day boundaries, for date parsing and formatting with Locale.US
 * patterns, and for clock-style duration text. dayNumber divides the millis of startOfDay by the
 * length of a day, and isSameDay compares two such numbers. parseDate tries a fixed chain of
 * formats and keeps the first result that parses. Day boundaries come from Calendar.getInstance,
 * so they follow the default time zone.
 */
package com.prirevan.gooddriver.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static int dayNumber(long time) {
        long startOfDay = startOfDay(time);
        // NOTE: always truncated.
        return (int) (startOfDay / 1000 / 60 / 60 / 24);
    }

    public static String formatDate(Date date, String fmt) {
        if ((date == null) || (fmt == null))
            return null;
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat formatter = new SimpleDateFormat(fmt, Locale.US);
        return formatter.format(date);
    }

    public static Date parseDate(String time) {
        if (time == null) {
            return null;
        }

        time = time.replace("/", "-");// 将“/”转换为“-”

        Date result = null;
        try {
            // The order matters because parse may stop before the end of the text. A shorter
            // pattern tried first would accept "2020-01-02 10:30:15" and drop the seconds, so the
            // longest patterns come first.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            result = formatter.parse(time);
        } catch (Exception e) {
            // ignore
        }
        if (result == null) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                result = formatter.parse(time);
            } catch (Exception e) {
                // ignore
            }
        }
        if (result == null) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                result = formatter.parse(time);
            } catch (Exception e) {
                // ignore
            }
        }

        if (result == null) {
            // 获取Long格式日期
            try {
                // Takes the 13 characters after the first six, drops any '+', and reads them as
                // epoch millis. Shorter input throws, and the chain moves on.
                result = new Date(Long.parseLong(time.substring(6, 19).replace("+", "")));
            } catch (Exception e) {
                // ignore
            }
        }
        if (result == null) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // These date-only patterns come late because they would also accept the prefix of
                // any fuller timestamp above.
                result = formatter.parse(time);
            } catch (Exception e) {
                // ignore
            }
        }
        if (result == null) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.US);
                result = formatter.parse(time);
            } catch (Exception e) {
                // ignore
            }
        }
        if (result == null) {
            try {
                // This is the last fallback; a null return means every attempt in the chain
                // failed.
                result = new Date(time);
            } catch (Exception e) {
                // ignore
            }
        }

        return result;
    }

    /**
     * 按照指定日期格式 转化时间
     */
    public static Date parseDateWithPattern(String dateString, String pattern) {
        if ((dateString == null) || (pattern == null)) {
            return null;
        }
        // An invalid pattern throws IllegalArgumentException here, outside the try, so only parse
        // failures turn into null.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);

        try {
            return formatter.parse(dateString);
        } catch (ParseException e) {

        }

        return null;
    }

    public static boolean isSameDay(long time1, long time2) {
        return dayNumber(time1) == dayNumber(time2);
    }

    public static long endOfDay(long time) {
        // Keeps the same local date and only moves the time to its last millisecond, as startOfDay
        // moves it to midnight.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    public static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long now() {
        // now, currentTime, currentTimeMillis, getNowMillis and getTimeStamp all return the same
        // System.currentTimeMillis value.
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getNowMillis() {
        return System.currentTimeMillis();
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /** A duration in milliseconds as "HH:mm:ss" (hours may exceed 24). */
    public static String formatDuration(long millis) {
        // Negative durations clamp to zero. 3,725,000 ms is 3725 s, which gives "01:02:05".
        long seconds = Math.max(0L, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** Minutes since midnight as "HH:mm" (450 gives "07:30"). */
    public static String formatMinutes(int minutes) {
        // Hours wrap modulo 24, so 1530 gives "01:30".
        return String.format(Locale.US, "%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }
}
