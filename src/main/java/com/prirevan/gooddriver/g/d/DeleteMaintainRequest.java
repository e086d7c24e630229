package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.net.task.DeleteMaintainTask;

/**
 * Deletes a maintenance record.
 */
public class DeleteMaintainRequest extends DeleteMaintainTask {

    public DeleteMaintainRequest(USER_VEHICLE_MAINTAIN maintain) {
        super(maintain);
    }
}
