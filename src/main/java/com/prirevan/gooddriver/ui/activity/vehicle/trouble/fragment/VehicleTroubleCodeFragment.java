/*
 * Concrete trouble-code screen that plugs this package's chat panel and clear screen into the
 * shared VehicleTroubleCodeFragment_ logic; start launches it through that base, using this class.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.mirror.fragment.VehicleTroubleCodeFragment_;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleChatLayoutFragment;

public class VehicleTroubleCodeFragment extends VehicleTroubleCodeFragment_ {

    public static void start(Context context, int v_id) {
        VehicleTroubleCodeFragment_._start(context, VehicleTroubleCodeFragment.class, v_id);
    }

    @Override
    protected Fragment getChatFragment(int v_id) {
        return VehicleChatLayoutFragment.newInstance(v_id);
    }

    @Override
    protected void toClear(USER_VEHICLE vehicle) {
        // Passes the vehicle's UV_ID to the clear screen.
        VehicleTroubleCodeClearFragment.start(getActivity(), vehicle.getUV_ID());
    }
}
