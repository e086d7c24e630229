package com.prirevan.gooddriver.legacy.route.dao;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;

/**
 * The stored analysis of a route (see {@link RouteResultDatabaseOperation}).
 */
public class AnalyzeFeaturesDao {

    public static ROUTE_VEHICLE_PARAMETER getRouteVehicleParameter(long routeId) {
        return RouteResultDatabaseOperation.getVehicleParameter(routeId);
    }

    public static ANALYZE_FEATURES getAnalyzeFeatures(long routeId) {
        return RouteResultDatabaseOperation.getFeatures(routeId);
    }
}
