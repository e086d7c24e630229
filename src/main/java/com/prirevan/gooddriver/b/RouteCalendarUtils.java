package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.session.RouteHelper;

import java.util.Date;
import java.util.List;

/**
 * Days of the route calendar.
 */
public class RouteCalendarUtils {

    /** The days that have routes: the month lists, the track days and the given day merged. */
    public static List<Date> mergeRouteDates(List<List<Date>> monthDates, List<Date> routeDates, Date date) {
        return RouteHelper.mergeDates(monthDates, routeDates, date);
    }
}
