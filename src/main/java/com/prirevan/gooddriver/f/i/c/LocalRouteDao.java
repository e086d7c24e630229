package com.prirevan.gooddriver.f.i.c;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;

import java.util.Date;
import java.util.List;

/**
 * The routes stored on the phone.
 */
public class LocalRouteDao {

    /** The routes recorded on the phone; with the constraint only those long enough to keep. */
    public static List<ROUTE> getLocalRoutes(boolean distanceConstraint) {
        return VehicleRouteDatabaseOperation.getLocalRouteList(distanceConstraint);
    }

    /** The start time of the last uploaded route, or null. */
    public static Date getLastUploadRouteDate() {
        return VehicleRouteDatabaseOperation.getLastUploadRouteDate();
    }
}
