/*
 * Rearview variant of the driving-assistance screen: tapping the gear detail opens
 * VehicleGearShowActivity for the vehicle, and isMirror returns false, so the gear detail row can
 * show.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.VehicleGearShowActivity;

public class DrivingAssFragmentRearview extends DrivingAssFragmentRearview_ {
    @Override
    protected void toGearSetting(int uvId) {
        VehicleController.startVehicleActivity(getActivity(), uvId, VehicleGearShowActivity.class);
    }

    @Override
    protected boolean isMirror() {
        return false;
    }
}
