package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask;

/**
 * Stores the vehicle's data; returns the USER_VEHICLE the server keeps.
 */
public class VehicleUploadTask extends WebTask {

    private final USER_VEHICLE vehicle;

    public VehicleUploadTask(USER_VEHICLE vehicle, WebRequestListener listener) {
        super(listener);
        this.vehicle = vehicle;
    }

    @Override
    protected Object doRequest() throws Exception {
        Object result = run(new UpdateUserVehicleTask(vehicle));
        return result != null ? result : vehicle;
    }
}
