package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.LastCheckReportListTask;

/**
 * Loads the latest check reports of a vehicle and stores them.
 */
public class LastCheckReportsRequest extends LastCheckReportListTask {

    public LastCheckReportsRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
