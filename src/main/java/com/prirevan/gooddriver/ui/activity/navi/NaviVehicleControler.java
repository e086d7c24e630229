/*
 * Exposes the vehicle chosen for display by forwarding straight to VehicleController's static
 * getter.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;

public class NaviVehicleControler {

    public static USER_VEHICLE getShowVehicle() {
        return VehicleController.getShowVehicle();
    }
}
