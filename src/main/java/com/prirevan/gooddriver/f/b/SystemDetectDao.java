package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.DetectingStore;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;

import java.util.List;

/**
 * The stored results of the vehicles' system checks.
 */
public class SystemDetectDao {

    public static List<VEHICLE_SYSTEM_DETECT> getSystemDetects(int vehicleId) {
        return DetectingStore.getVehicleDetect(vehicleId);
    }
}
