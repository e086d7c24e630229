/*
 * Fills in VehicleSystemDetailMainFragment_ with concrete pages: start passes this class and the
 * VEHICLE_SYSTEM_DETECT to _start, and the overrides supply the detect page and a chat page per
 * index.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;

public class VehicleSystemDetailMainFragment extends VehicleSystemDetailMainFragment_ {
    public static void start(Context context, VEHICLE_SYSTEM_DETECT vehicleSystemDetect) {
        VehicleSystemDetailMainFragment_._start(context, VehicleSystemDetailMainFragment.class, vehicleSystemDetect);
    }

    @Override
    protected VehicleSystemDetectFragment_ getDetectFragment(VEHICLE_SYSTEM_DETECT vehicleSystemDetect) {
        // The detect page is built from the same VEHICLE_SYSTEM_DETECT record.
        return VehicleSystemDetectFragment.newInstance(vehicleSystemDetect);
    }

    @Override
    protected Fragment getChatFragment(int index) {
        return VehicleChatLayoutFragment.newInstance(index);
    }
}
