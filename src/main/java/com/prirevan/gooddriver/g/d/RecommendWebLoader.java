package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.GetVehicleRecommendTask;

/**
 * Loads and stores the vehicle's maintenance advice.
 */
public class RecommendWebLoader extends WebLoader {

    private final USER_VEHICLE vehicle;

    public RecommendWebLoader(USER_VEHICLE vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    protected HttpTask<?> createTask() {
        return new GetVehicleRecommendTask(vehicle);
    }
}
