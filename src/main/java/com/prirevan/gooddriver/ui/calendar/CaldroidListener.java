package com.prirevan.gooddriver.ui.calendar;

import android.view.View;

import java.util.Date;

/**
 * Events of the month calendar of {@link CaldroidFragment}.
 */
public interface CaldroidListener {
    /** A day cell was tapped (also a day of the previous or next month shown in the grid). */
    void onSelectDate(Date date, View view);

    /** The calendar now shows another month; month is 1 to 12. */
    void onChangeMonth(int month, int year);
}
