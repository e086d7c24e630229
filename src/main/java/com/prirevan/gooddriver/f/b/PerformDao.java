package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.PerformStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_BESTRECORD;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_SETTING;

/**
 * The stored performance test data of a vehicle.
 */
public class PerformDao {

    /** The test settings, or null. */
    public static USER_VEHICLE_PERFORM_SETTING getPerformSetting(int vehicleId) {
        return PerformStore.getPerformSetting(vehicleId);
    }

    /** The best results, or null. */
    public static USER_VEHICLE_PERFORM_BESTRECORD getBestRecord(int vehicleId) {
        return PerformStore.getBestRecord(vehicleId);
    }
}
