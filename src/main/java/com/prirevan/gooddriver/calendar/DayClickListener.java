/*
 * Turns a tap on a calendar grid cell into a date-selection callback on the owning
 * CalendarFragment, reading its dates list, bounds, disabled list and listener afresh on each tap.
 */
package com.prirevan.gooddriver.calendar;

import android.view.View;
import android.widget.AdapterView;

import org.joda.time.DateTime;

class DayClickListener implements AdapterView.OnItemClickListener {

    final CalendarFragment calendarView;

    DayClickListener(CalendarFragment calendarView) { this.calendarView = calendarView; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DateTime selected = calendarView.dates.get(position);
        // Bounds are inclusive: a date equal to minDate or maxDate passes, and a null bound or a
        // null disabled list sets no limit.
        if (calendarView.listener != null && (calendarView.minDate == null || !selected.isBefore(calendarView.minDate)) && (calendarView.maxDate == null || !selected.isAfter(calendarView.maxDate)) && (calendarView.disabledDates == null || calendarView.disabledDates.indexOf(selected) == -1)) {
            calendarView.listener.onSelectDate(selected.toDate(), view);
        }
    }
}
