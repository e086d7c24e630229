package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.VehicleDataLoadTask;

/**
 * Reloads a vehicle's settings and mirror from the server.
 */
public class ReloadVehicleRequest extends VehicleDataLoadTask {

    public ReloadVehicleRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
