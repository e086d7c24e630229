package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.net.task.MaintainSaveTask;

/**
 * Saves a new maintenance record.
 */
public class AddMaintainRequest extends MaintainSaveTask {

    public AddMaintainRequest(USER_VEHICLE_MAINTAIN maintain) {
        super(maintain);
    }
}
