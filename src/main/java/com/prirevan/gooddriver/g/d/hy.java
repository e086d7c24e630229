package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.firmware.FirmwareTaskStackTask;

/**
 * Loads the firmware versions and features of the vehicle's box.
 */
public class hy extends FirmwareTaskStackTask {

    public hy(USER_VEHICLE vehicle) {
        super(vehicle);
    }
}
