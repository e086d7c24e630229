package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetUserManualTask;

/**
 * Loads the maintenance manual of a vehicle.
 */
public class br extends GetUserManualTask {

    public br(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
