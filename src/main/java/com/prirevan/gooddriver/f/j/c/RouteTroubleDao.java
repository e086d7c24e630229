package com.prirevan.gooddriver.f.j.c;

import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;

/**
 * The trouble codes last read from a vehicle.
 */
public class RouteTroubleDao {

    public static VEHICLE_ROUTE_TROUBLE getRouteTrouble(int vehicleId) {
        return RouteTroubleManager.getLastTrouble(vehicleId);
    }
}
