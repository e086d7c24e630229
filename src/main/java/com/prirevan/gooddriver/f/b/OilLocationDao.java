package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.OilStore;
import com.prirevan.gooddriver.g.c.ah;

/**
 * The stored places where the vehicles last filled up.
 */
public class OilLocationDao {

    public static int saveOilLocation(ah location) {
        return OilStore.saveOilLocation(location);
    }

    /** The vehicle's last filling place, or null. */
    public static ah getOilLocation(int vehicleId) {
        return ah.of(OilStore.getOilLocation(vehicleId));
    }
}
