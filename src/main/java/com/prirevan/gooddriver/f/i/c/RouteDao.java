package com.prirevan.gooddriver.f.i.c;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;

import java.util.List;

/**
 * The stored trips.
 */
public class RouteDao {

    /** The vehicle's latest trip, or null. */
    public static ROUTE getLatestRoute(int vehicleId) {
        return VehicleRouteDatabaseOperation.getLastRoute(vehicleId);
    }

    /** The trips not uploaded yet (with the distance limit: only those long enough to upload). */
    public static List<ROUTE> getRoutes(boolean distanceConstraint) {
        return VehicleRouteDatabaseOperation.getLocalRouteList(distanceConstraint);
    }
}
