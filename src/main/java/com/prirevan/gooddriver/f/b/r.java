package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.PerformStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_BESTRECORD;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_SETTING;

/**
 * The stored performance test data of a vehicle.
 */
public class r {

    /** The test settings, or null. */
    public static USER_VEHICLE_PERFORM_SETTING a(int vehicleId) {
        return PerformStore.getPerformSetting(vehicleId);
    }

    /** The best results, or null. */
    public static USER_VEHICLE_PERFORM_BESTRECORD b(int vehicleId) {
        return PerformStore.getBestRecord(vehicleId);
    }
}
