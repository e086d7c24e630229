package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.VEHICLE_DETECT_RESULT;

/**
 * Loads the battery voltage history of a vehicle; returns a list of VEHICLE_DETECT_RESULT.
 */
public class DetectOnlineResultVoltageLoadTask extends WebTask {

    private final int vehicleId;

    public DetectOnlineResultVoltageLoadTask(int vehicleId, WebRequestListener listener) {
        super(listener);
        this.vehicleId = vehicleId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("DetectServices/GetVoltageHistory/" + vehicleId), VEHICLE_DETECT_RESULT.class);
    }
}
