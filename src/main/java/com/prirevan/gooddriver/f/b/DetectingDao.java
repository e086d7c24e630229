package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.DetectingStore;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.model.localbean.DETECTING_DATA;

import java.util.List;

/**
 * The stored check results of a vehicle.
 */
public class DetectingDao {

    /** The detected state of each system, or null. */
    public static List<VEHICLE_SYSTEM_DETECT> getSystemDetects(int vehicleId) {
        return DetectingStore.getVehicleDetect(vehicleId);
    }

    /** The last detection run, or null. */
    public static DETECTING_DATA getDetectingData(int vehicleId) {
        return DetectingStore.getDetectingData(vehicleId);
    }

    /** Stores a detection run (as JSON). */
    public static int saveDetectingData(int vehicleId, String json) {
        return DetectingStore.saveDetectingData(vehicleId, json);
    }
}
