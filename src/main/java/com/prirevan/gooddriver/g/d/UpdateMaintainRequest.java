package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.net.task.MaintainUpdateRequest;

/**
 * Saves changes to a maintenance record.
 */
public class UpdateMaintainRequest extends MaintainUpdateRequest {

    public UpdateMaintainRequest(USER_VEHICLE_MAINTAIN maintain) {
        super(maintain);
    }
}
