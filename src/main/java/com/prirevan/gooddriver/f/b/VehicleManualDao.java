package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.UserManualStore;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;

/**
 * The stored maintenance manual of a vehicle.
 */
public class VehicleManualDao {

    public static USER_MANUAL getUserManual(int vehicleId) {
        return UserManualStore.getUserManual(vehicleId);
    }
}
