package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.BestPerformTask;

/**
 * Loads a vehicle's best performance record.
 */
public class BestPerformRequest extends BestPerformTask {

    public BestPerformRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
