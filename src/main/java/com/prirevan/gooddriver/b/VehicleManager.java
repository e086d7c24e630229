package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;

/**
 * The vehicle shown now.
 */
public class VehicleManager {

    public static USER_VEHICLE getCurrentVehicle() {
        return VehicleController.getShowVehicle();
    }
}
