/*
 * Fills in the three navigation hooks of MirrorMainActivity_. Settings opens
 * MirrorSettingFragment, tire opens VehicleTireMainFragment and vehicle opens
 * MirrorVehicleFragment. Each is started with this activity's context, and the given vehicle id is
 * passed through unchanged.
 */
package com.prirevan.gooddriver.ui.activity.mirror;

import com.prirevan.gooddriver.ui.activity.mirror.fragment.MirrorSettingFragment;
import com.prirevan.gooddriver.ui.activity.mirror.fragment.MirrorVehicleFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireMainFragment;

/**
 * 后视镜主界面
 *
 */
public class MirrorMainActivity extends MirrorMainActivity_ {
    @Override
    protected void toSetting() {
        MirrorSettingFragment.start(getContext());
    }

    @Override
    protected void toTire(int vehicleId) {
        VehicleTireMainFragment.start(getContext(), vehicleId);
    }

    @Override
    protected void toVehicle(int vehicleId) {
        MirrorVehicleFragment.start(getContext(), vehicleId);
    }
}
