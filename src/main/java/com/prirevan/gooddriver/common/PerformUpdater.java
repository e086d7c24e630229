package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_SETTING;

public class PerformUpdater {

    /** The conditions of a performance test taken from the vehicle: tires, fuel and speed adjustment. */
    public static USER_VEHICLE_PERFORM_SETTING createSetting(USER_VEHICLE vehicle) {
        USER_VEHICLE_PERFORM_SETTING setting = new USER_VEHICLE_PERFORM_SETTING();
        if (vehicle == null)
            return setting;
        setting.setU_ID(vehicle.getU_ID());
        setting.setUV_ID(vehicle.getUV_ID());
        setting.setDVN_TIRES_FRONT(vehicle.getDGT_FRONT_TIRES());
        setting.setDVN_TIRES_REAR(vehicle.getDGT_REAR_TIRES());
        setting.setUV_GAS(vehicle.getUV_GAS());
        setting.setUV_SPEED_ADJUST(VehicleUtils.getCommonJson(vehicle).getUV_SPEED_ADJUST());
        return setting;
    }
}
