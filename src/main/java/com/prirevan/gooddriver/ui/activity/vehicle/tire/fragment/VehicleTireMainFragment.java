/*
 * Fills in the shared tire main screen from VehicleTireMainFragment_. start hands this class to
 * the base launcher, and the overrides supply the settings fragment class, open the detail screen
 * for a chosen TirePressure, and open help topic 15 for the about action.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment;

import android.content.Context;

import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HelpTypeFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;

public class VehicleTireMainFragment extends VehicleTireMainFragment_ {

    public static void start(Context context, int vehicleId) {
        VehicleTireMainFragment_._start(context, vehicleId, VehicleTireMainFragment.class);
    }

    @Override
    protected Class<? extends VehicleCommonActivity.BaseVehicleFragment> getSettingFragment() {
        return VehicleTireSettingFragment.class;
    }

    @Override
    protected void toDetail(TirePressure tirePressure) {
        VehicleTireDetailFragment.start(getActivity(), tirePressure);
    }

    @Override
    protected void toAbout() {
        HelpTypeFragment.start(getActivity(), 15);
    }
}
