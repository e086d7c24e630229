/*
 * Mirror vehicle screen that fills the four navigation hooks of its base class with the vehicle
 * detail screens for system detection, tires, trouble codes and voltage.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment;

import android.content.Context;

import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleSystemDetailMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.VehicleTroubleCodeFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.voltage.VehicleVoltageActivity;

public class MirrorVehicleFragment extends MirrorVehicleFragment_ {
    /**
     * Opens this screen for the vehicle with id vu_id through the base class launcher.
     */
    public static void start(Context context, int vu_id) {
        MirrorVehicleFragment_._start(context, MirrorVehicleFragment.class, vu_id);
    }

    @Override
    protected void toDetect(VEHICLE_SYSTEM_DETECT detect) {
        VehicleSystemDetailMainFragment.start(getActivity(), detect);
    }

    @Override
    protected void toTire(int vu_id) {
        VehicleTireMainFragment.start(getActivity(), vu_id);
    }

    @Override
    protected void toTroubleCode(int vu_id) {
        VehicleTroubleCodeFragment.start(getActivity(), vu_id);
    }

    @Override
    protected void toVoltage(int vu_id) {
        // Voltage is opened through VehicleController with an activity class, unlike the other
        // three, which use their own start methods.
        VehicleController.startVehicleActivity(getActivity(), vu_id, VehicleVoltageActivity.class);
    }
}
