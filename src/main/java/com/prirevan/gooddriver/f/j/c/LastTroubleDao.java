package com.prirevan.gooddriver.f.j.c;

import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;

/**
 * The stored trouble codes of a vehicle.
 */
public class LastTroubleDao {

    /** The trouble codes last read from the vehicle, or null. */
    public static VEHICLE_ROUTE_TROUBLE getLastTrouble(int vehicleId) {
        return RouteTroubleManager.getLastTrouble(vehicleId);
    }
}
