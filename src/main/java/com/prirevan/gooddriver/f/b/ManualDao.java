package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.UserManualStore;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;

/**
 * The stored maintenance manuals of the vehicles.
 */
public class ManualDao {

    public static USER_MANUAL getManual(int vehicleId) {
        return UserManualStore.getUserManual(vehicleId);
    }
}
