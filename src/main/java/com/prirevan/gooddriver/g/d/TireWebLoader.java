package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.LastDayTireTask;

/**
 * Loads and stores the vehicle's tire readings of the last day.
 */
public class TireWebLoader extends WebLoader {

    private final USER_VEHICLE vehicle;

    public TireWebLoader(USER_VEHICLE vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    protected HttpTask<?> createTask() {
        return new LastDayTireTask(vehicle);
    }
}
