package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.UserManualStore;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;

/**
 * The stored maintenance manual of a vehicle.
 */
public class o {

    public static USER_MANUAL a(int vehicleId) {
        return UserManualStore.getUserManual(vehicleId);
    }
}
