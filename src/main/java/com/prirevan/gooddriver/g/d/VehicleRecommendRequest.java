package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetVehicleRecommendTask;

/**
 * Loads the maintenance recommendation of a vehicle.
 */
public class VehicleRecommendRequest extends GetVehicleRecommendTask {

    public VehicleRecommendRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
