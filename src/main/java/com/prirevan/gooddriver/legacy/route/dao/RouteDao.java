package com.prirevan.gooddriver.legacy.route.dao;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The local routes (see {@link VehicleRouteDatabaseOperation}).
 */
public class RouteDao {

    /** Deletes the local route; returns the rows deleted. */
    public static int delete(int localId) {
        return VehicleRouteDatabaseOperation.deleteRouteById(localId);
    }

    /**
     * The routes not uploaded yet; with distanceConstraint only those long enough to upload.
     */
    public static ArrayList<ROUTE> getRoutesByState(boolean distanceConstraint) {
        List<ROUTE> routes = VehicleRouteDatabaseOperation.getLocalRouteList(distanceConstraint);
        return routes == null ? new ArrayList<ROUTE>() : new ArrayList<>(routes);
    }

    /** The days that have local routes, newest first; null on a read error. */
    public static List<Date> getRouteDates() {
        return VehicleRouteDatabaseOperation.getRouteDates();
    }
}
