/*
 * Fetches the map image path for one route, stores the full URL in the route database and returns
 * it as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.tool.StringUtils;

public class RouteMapPathTask extends ServiceTask {
    private long routeId = 0;

    public RouteMapPathTask(long routeId) {
        super("RouteServices/GetRouteMapPathByRid/" + routeId);
        this.routeId = routeId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        final String json = getData();
        if (StringUtils.isNullOrEmpty(json)) return null;
        // A reply without "png" still counts as success but changes neither the database nor the
        // parse result. Quotes are stripped before the image host is added, so "\"a.png\"" becomes
        // a.png.
        if (json.contains("png")) {
            String path = ImageUrls.withImageHost(json.replace("\"", ""));
            VehicleRouteDatabaseOperation.updateMapPathByRId(routeId, path);
            setParseResult(path);
        }
        return TaskStatus.SUCCEED;
    }

}
