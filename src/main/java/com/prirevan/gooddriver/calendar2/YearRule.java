/*
 * Base for per-year tables. A subclass answers isHoliday for single dates and the two
 * year-boundary questions. resolveDay gathers the flags for a date and its two neighbours and
 * hands them to WeekCalendar.shiftDayOfWeek. The year is used only for the leap-year test.
 */
package com.prirevan.gooddriver.calendar2;

public abstract class YearRule {
    private final int year;

    public YearRule(int year) {
        this.year = year;
    }

    /**
     * Months 1, 3, 5, 7, 8, 10 and 12 have 31 days, month 2 has 28 or 29, and the rest have 30.
     */
    private int daysInMonth(int month) {
        if (month == 2) {
            return isLeapYear() ? 29 : 28;
        }
        return (month == 1 || month == 3 || month == 5 || month == 10 || month == 12 || month == 7 || month == 8) ? 31 : 30;
    }

    private boolean isLeapYear() {
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    protected abstract boolean isHoliday(int month, int date, int dayOfWeek);

    protected abstract boolean isYearStartHoliday();

    protected abstract boolean isYearEndHoliday();

    /**
     * Expects dayOfWeek from 1 to 7, because the neighbour codes are computed by plain wrapping
     * and shiftDayOfWeek throws on other values. Example: month 3, date 1, dayOfWeek 4 asks
     * isHoliday about month 2's last day with code 3, and about month 3, date 2 with code 5.
     */
    final int resolveDay(int month, final int date, final int dayOfWeek) {

        boolean isYesterdayHoliday;
        boolean isTomorrowHoliday;

        if (date == 1) {
            if (month == 1) {
                isYesterdayHoliday = isYearStartHoliday();
            } else {
                int prevMonth = month - 1;
                int date2 = daysInMonth(prevMonth);
                int dayOfWeek2 = dayOfWeek == 1 ? 7 : (dayOfWeek - 1);
                isYesterdayHoliday = isHoliday(prevMonth, date2, dayOfWeek2);
            }
            isTomorrowHoliday = isHoliday(month, date + 1, dayOfWeek == 7 ? 1 : (dayOfWeek + 1));
        } else {
            isYesterdayHoliday = isHoliday(month, date - 1, dayOfWeek == 1 ? 7 : (dayOfWeek - 1));
            // On the last day of a month, the next day is the following month's first day; for
            // month 12 the answer comes from isYearEndHoliday instead.
            if (date == daysInMonth(month)) {
                if (month == 12) {
                    isTomorrowHoliday = isYearEndHoliday();
                } else {
                    isTomorrowHoliday = isHoliday(month + 1, 1, dayOfWeek == 7 ? 1 : (dayOfWeek + 1));
                }
            } else {
                isTomorrowHoliday = isHoliday(month, date + 1, dayOfWeek == 7 ? 1 : (dayOfWeek + 1));
            }
        }

        return WeekCalendar.shiftDayOfWeek(dayOfWeek, isYesterdayHoliday, isHoliday(month, date, dayOfWeek), isTomorrowHoliday);
    }
}
