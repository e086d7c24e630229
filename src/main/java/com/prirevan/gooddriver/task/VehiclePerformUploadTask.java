package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.net.task.AddUserVehiclePerformTask;

/**
 * Stores a performance test record; returns the USER_VEHICLE_PERFORM.
 */
public class VehiclePerformUploadTask extends WebTask {

    private final USER_VEHICLE_PERFORM perform;

    public VehiclePerformUploadTask(USER_VEHICLE_PERFORM perform, WebRequestListener listener) {
        super(listener);
        this.perform = perform;
    }

    @Override
    protected Object doRequest() throws Exception {
        run(new AddUserVehiclePerformTask(perform));
        return perform;
    }
}
