package com.prirevan.gooddriver.task.vehicle;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.VehicleDataLoadTask;

/**
 * Loads the vehicle's data from the server (net.task.VehicleDataLoadTask under the vehicle
 * settings' name).
 */
public class LoadVehicleDataTask extends VehicleDataLoadTask {

    public LoadVehicleDataTask(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
