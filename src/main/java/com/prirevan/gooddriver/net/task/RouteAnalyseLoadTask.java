/*
 * Loads one trip with its analysis, from the server when online and from the local database
 * otherwise. The online path asks GetRoutesWithAnalyseByRids for the user and route id, takes the
 * first ROUTE returned, saves it locally as an uploaded trip and publishes it. doLocalTask looks
 * the route up by its id and defers to the base behaviour when it isn't stored.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.List;

public class RouteAnalyseLoadTask extends ServiceTask {
    private long routeId = 0;

    public RouteAnalyseLoadTask(int uid, long routeId) {
        super("RouteServices/GetRoutesWithAnalyseByRids/" + uid + "/" + routeId);
        this.routeId = routeId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        List<ROUTE> routeList = JsonListParser.parseList(getData(), ROUTE.class);
        // A null or empty reply returns null and writes nothing locally.
        if (routeList == null || routeList.isEmpty()) {
            return null;
        }

        ROUTE route = routeList.get(0);
        // LR_UPLOAD 1 marks the saved copy as uploaded, which is the flag DeleteRouteTask checks
        // when it prunes the month index.
        route.setLR_UPLOAD(1);
        route.setLR_TYPE(0);
        VehicleRouteDatabaseOperation.addUploadRoute(route);
        setParseResult(route);
        return TaskStatus.SUCCEED;
    }

    @Override
    protected TaskStatus doLocalTask() {
        // Uses the routeId kept from the constructor; the user id is only part of the URL and is
        // not stored.
        ROUTE route = VehicleRouteDatabaseOperation.getRouteByRId(routeId);
        if (route != null) {
            setParseResult(route);
            return TaskStatus.SUCCEED;
        }
        return super.doLocalTask();
    }
}
