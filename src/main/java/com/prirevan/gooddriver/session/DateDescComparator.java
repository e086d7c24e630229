/*
 * Orders dates newest first by reversing the arguments to Date.compareTo.
 */
package com.prirevan.gooddriver.session;

import java.util.Comparator;
import java.util.Date;

final class DateDescComparator implements Comparator<Date> {
    @Override
    public int compare(Date o1, Date o2) {
        return o2.compareTo(o1);
    }
}
