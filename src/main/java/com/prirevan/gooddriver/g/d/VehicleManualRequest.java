package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetUserManualTask;

/**
 * Loads the maintenance manual of a vehicle.
 */
public class VehicleManualRequest extends GetUserManualTask {

    public VehicleManualRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
