/*
 * Gives each main-screen fragment one shared way to read the vehicle currently selected for
 * display, taken from VehicleController.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

abstract class AbsMainFragment extends StatFragment {
    public final USER_VEHICLE getVehicle() {
        return VehicleController.getShowVehicle();
    }
}
