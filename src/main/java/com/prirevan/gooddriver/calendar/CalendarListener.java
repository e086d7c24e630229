package com.prirevan.gooddriver.calendar;

import android.view.View;

import java.util.Date;

/**
 * Told of the month a {@link CalendarFragment} shows and of the day the user picks.
 */
public interface CalendarListener {
    /** @param month 1 to 12 */
    void onChangeMonth(int month, int year);

    void onSelectDate(Date date, View view);
}
