package com.prirevan.gooddriver.task.vehicle;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.SetDefaultUserVehicleTask;

/**
 * Makes the vehicle the user's default (net.task.SetDefaultUserVehicleTask under the vehicle
 * settings' name).
 */
public class UpdateDefaultVehicleTask extends SetDefaultUserVehicleTask {

    public UpdateDefaultVehicleTask(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
