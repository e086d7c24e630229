package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.GetUserManualTask;

/**
 * Loads and stores the vehicle's maintenance manual.
 */
public class ManualWebLoader extends WebLoader {

    private final USER_VEHICLE vehicle;

    public ManualWebLoader(USER_VEHICLE vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    protected HttpTask<?> createTask() {
        return new GetUserManualTask(vehicle);
    }
}
