package com.prirevan.gooddriver.util;

import java.util.Date;

public class DateFormatter {

    /** The date in the pattern; "" for a null date. */
    public static String format(Date date, String pattern) {
        return date == null ? "" : DateUtils.formatDate(date, pattern);
    }
}
