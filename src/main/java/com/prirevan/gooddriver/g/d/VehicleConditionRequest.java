package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.VehicleConditionTask;

/**
 * Loads the detected condition of a vehicle.
 */
public class VehicleConditionRequest extends VehicleConditionTask {

    public VehicleConditionRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
