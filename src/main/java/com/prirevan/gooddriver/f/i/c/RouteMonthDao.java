package com.prirevan.gooddriver.f.i.c;

import com.prirevan.gooddriver.database.route.RouteMonthDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;

import java.util.List;

/**
 * The stored route totals per month.
 */
public class RouteMonthDao {

    public static List<ROUTE_MONTH> getRouteMonths(int userId) {
        return RouteMonthDatabaseOperation.getRouteMonths(userId);
    }
}
