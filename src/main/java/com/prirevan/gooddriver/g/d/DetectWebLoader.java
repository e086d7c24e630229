package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.VehicleConditionTask;

/**
 * Loads and stores the detected condition of the vehicle's systems.
 */
public class DetectWebLoader extends WebLoader {

    private final USER_VEHICLE vehicle;

    public DetectWebLoader(USER_VEHICLE vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    protected HttpTask<?> createTask() {
        return new VehicleConditionTask(vehicle);
    }
}
