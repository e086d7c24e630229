package com.prirevan.gooddriver.model.a;

import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.VehicleFirmwareFunction;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * Firmware functions a vehicle's box already has.
 */
public class v {

    /** The function with this id if the vehicle has it, else null. */
    public static FirmwareFeature a(USER_VEHICLE vehicle, int functionId) {
        return VehicleFirmwareFunction.findFunction(vehicle, functionId);
    }
}
