/*
 * Saves a fuel record as JSON under VEHICLE_FLI, keyed by the record's own vehicle id.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.f.tire.pressure.RouteFuelRecord;

public class FliStore extends UserVehicleDataAccess {
    public static int saveFli(RouteFuelRecord fliRecord) {
        return saveData(fliRecord.getVehicleId(), "VEHICLE_FLI", fliRecord.toJson());
    }
}
