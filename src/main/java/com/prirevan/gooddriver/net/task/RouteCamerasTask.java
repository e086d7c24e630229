/*
 * Downloads the camera list for a route, caches the raw JSON under the route id and returns the
 * parsed list. Data is cached only when parsing succeeds; otherwise null is returned.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;

public class RouteCamerasTask extends ServiceTask {

    /**
     * Kept so the cache write can be keyed by the numeric route id.
     */
    private long routeId = 0;

    public RouteCamerasTask(long routeId) {
        super("RouteServices/GetRouteCameras/" + routeId);
        this.routeId = routeId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = getData();
        ArrayList<ROUTE_CAMERA> list = JsonListParser.parseList(data, ROUTE_CAMERA.class);
        if (list != null) {
            RouteResultDatabaseOperation.saveCameras(routeId, data);
            setParseResult(list);
            return TaskStatus.SUCCEED;
        }

        return null;
    }
}
