package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask;

/**
 * Saves a vehicle's details.
 */
public class UpdateVehicleRequest extends UpdateUserVehicleTask {

    public UpdateVehicleRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
