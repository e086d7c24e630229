package com.prirevan.gooddriver.task.vehicle;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.DeleteUserVehicleTask;

/**
 * Deletes the user's vehicle (net.task.DeleteUserVehicleTask under the vehicle settings' name).
 */
public class DeleteVehicleTask extends DeleteUserVehicleTask {

    public DeleteVehicleTask(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
