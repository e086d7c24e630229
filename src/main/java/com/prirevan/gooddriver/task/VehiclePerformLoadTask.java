package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.net.task.GetUserVehiclePerformByIdTask;

/**
 * Loads one performance test record in full; returns the USER_VEHICLE_PERFORM.
 */
public class VehiclePerformLoadTask extends WebTask {

    private final USER_VEHICLE_PERFORM perform;

    public VehiclePerformLoadTask(USER_VEHICLE_PERFORM perform, WebRequestListener listener) {
        super(listener);
        this.perform = perform;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new GetUserVehiclePerformByIdTask(perform));
    }
}
