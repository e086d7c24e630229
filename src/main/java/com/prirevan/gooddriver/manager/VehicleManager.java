package com.prirevan.gooddriver.manager;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;

import java.util.List;

public class VehicleManager {

    /** The current user's vehicles; null when no user is logged in. */
    public static List<USER_VEHICLE> getShowVehicleList() {
        return VehicleController.getUserVehicles();
    }
}
