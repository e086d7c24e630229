package com.prirevan.gooddriver.f.i.c;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ANALYZE_CHANGE_LINES;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.ROUTE_PEDAL;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;

import java.util.List;

/**
 * The stored analysis of one route.
 */
public class RouteResultDao {

    /** The driving-style segments. */
    public static List<ANALYZE_DRIVEMODEL> getDriveModels(long routeId) {
        return RouteResultDatabaseOperation.getDriveModels(routeId);
    }

    /** The pedal events. */
    public static List<ROUTE_PEDAL> getPedals(long routeId) {
        return RouteResultDatabaseOperation.getPedals(routeId);
    }

    /** The lane changes. */
    public static List<ANALYZE_CHANGE_LINES> getLaneChanges(long routeId) {
        return RouteResultDatabaseOperation.getLaneChanges(routeId);
    }

    /** The speed cameras passed. */
    public static List<ROUTE_CAMERA> getCameras(long routeId) {
        return RouteResultDatabaseOperation.getCameras(routeId);
    }

    /** The vehicle parameters recorded. */
    public static ROUTE_VEHICLE_PARAMETER getVehicleParameter(long routeId) {
        return RouteResultDatabaseOperation.getVehicleParameter(routeId);
    }

    /** The analysed features. */
    public static ANALYZE_FEATURES getFeatures(long routeId) {
        return RouteResultDatabaseOperation.getFeatures(routeId);
    }
}
