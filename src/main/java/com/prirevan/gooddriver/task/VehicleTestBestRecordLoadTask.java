package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.BestPerformTask;
import com.prirevan.gooddriver.session.VehicleController;

/**
 * Loads the best performance records of the current vehicle.
 */
public class VehicleTestBestRecordLoadTask extends WebTask {

    public VehicleTestBestRecordLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new BestPerformTask(VehicleController.getShowVehicle()));
    }
}
