package com.prirevan.gooddriver.request;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UnbindDeviceTask;
import com.prirevan.gooddriver.task.WebTask;

/**
 * Unbinds the box from the vehicle (net.task.UnbindDeviceTask); returns the USER_VEHICLE.
 */
public class DeviceUnbindRequest extends WebTask {

    private final USER_VEHICLE vehicle;

    public DeviceUnbindRequest(USER_VEHICLE vehicle, WebRequestListener listener) {
        super(listener);
        this.vehicle = vehicle;
    }

    @Override
    protected Object doRequest() throws Exception {
        DEVICE device = vehicle.getDEVICE();
        if (device == null) return vehicle;
        run(new UnbindDeviceTask(vehicle, device.getD_MARK_CODE()));
        return vehicle;
    }
}
