package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.OilStore;
import com.prirevan.gooddriver.g.c.LastGasStation;

/**
 * The stored places where the vehicles last filled up.
 */
public class OilLocationDao {

    public static int saveOilLocation(LastGasStation location) {
        return OilStore.saveOilLocation(location);
    }

    /** The vehicle's last filling place, or null. */
    public static LastGasStation getOilLocation(int vehicleId) {
        return LastGasStation.of(OilStore.getOilLocation(vehicleId));
    }
}
