package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.BrandCommandLoadTask;

/**
 * Loads the command set of the vehicle's brand.
 */
public class BrandCommandsRequest extends BrandCommandLoadTask {

    public BrandCommandsRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
