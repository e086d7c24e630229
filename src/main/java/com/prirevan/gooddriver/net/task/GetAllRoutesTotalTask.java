/*
 * Fetches every monthly route total for the user id in the path. It writes them into the local
 * route-month database and returns the same list.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.RouteMonthDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;

public class GetAllRoutesTotalTask extends ServiceTask {

    public GetAllRoutesTotalTask(int user_id) {
        super("RouteServices/GetALLRoutesTotalByUId/" + user_id);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        ArrayList<ROUTE_MONTH> routeMonths = JsonListParser.parseList(getData(), ROUTE_MONTH.class);
        // An empty list is non-null, so it is still stored and still counts as success. Only a
        // null parse returns null.
        if (routeMonths != null) {
            RouteMonthDatabaseOperation.updateRouteMonths(routeMonths);
            setParseResult(routeMonths);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
