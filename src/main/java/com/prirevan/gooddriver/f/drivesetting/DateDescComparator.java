/*
 * Orders check records by check time, newest first, with records lacking a time placed after all
 * dated ones.
 */
package com.prirevan.gooddriver.f.drivesetting;

import java.util.Comparator;
import java.util.Date;

final class DateDescComparator implements Comparator<CheckRecord> {
    @Override
    public int compare(CheckRecord o1, CheckRecord o2) {
        Date d1 = o1.getCheckTime();
        Date d2 = o2.getCheckTime();
        if (d1 == null) return d2 == null ? 0 : 1;
        if (d2 == null) return -1;
        return d2.compareTo(d1);
    }
}
