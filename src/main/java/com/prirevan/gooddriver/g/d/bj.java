package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.net.task.MaintainSaveTask;

/**
 * Saves a new maintenance record.
 */
public class bj extends MaintainSaveTask {

    public bj(USER_VEHICLE_MAINTAIN maintain) {
        super(maintain);
    }
}
