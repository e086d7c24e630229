package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateUserManualTask;

/**
 * Uploads the user's maintenance manual of a vehicle.
 */
public class UploadUserManualRequest extends UpdateUserManualTask {

    public UploadUserManualRequest(USER_VEHICLE vehicle, USER_MANUAL manual) {
        super(vehicle, manual);
    }
}
