package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.VEHICLE_DETECT_RESULT;

/**
 * Loads the history of the online detection values of a vehicle at a level; returns a list of
 * VEHICLE_DETECT_RESULT.
 */
public class DetectOnlineResultLineChartDataLoadTask extends WebTask {

    private final int vehicleId;
    private final int level;

    public DetectOnlineResultLineChartDataLoadTask(int vehicleId, int level, WebRequestListener listener) {
        super(listener);
        this.vehicleId = vehicleId;
        this.level = level;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("DetectServices/GetDetectResultHistory/" + vehicleId + "/" + level), VEHICLE_DETECT_RESULT.class);
    }
}
