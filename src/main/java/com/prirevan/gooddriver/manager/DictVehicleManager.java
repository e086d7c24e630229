package com.prirevan.gooddriver.manager;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleDataHelper;

public class DictVehicleManager {

    /** The vehicle's model dictionary entry, or null. */
    public static DICT_VEHICLE_NEW getDictVehicle(USER_VEHICLE vehicle) {
        return VehicleDataHelper.getDictVehicle(vehicle);
    }
}
