package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.BindDeviceTask;

/**
 * Binds a box (by its mark code) to the vehicle; returns the bound DEVICE.
 */
public class VehicleDeviceBindTask extends WebTask {

    private final USER_VEHICLE vehicle;
    private final String markCode;

    public VehicleDeviceBindTask(USER_VEHICLE vehicle, String markCode, WebRequestListener listener) {
        super(listener);
        this.vehicle = vehicle;
        this.markCode = markCode;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new BindDeviceTask(vehicle, markCode));
    }
}
