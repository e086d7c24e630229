/*
 * Shows a guide screen once before the vehicle check screen. jump checks FirmwareVersionConfig for
 * the vehicle and routes either to start or to the firmware update guide. start uses device config
 * flag 4 for the vehicle id: once the flag is set, it opens VehicleCheckActivity directly;
 * otherwise it sets the flag and shows the guide. The guide's button opens the check activity and
 * finishes the host activity.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.DeviceConfigHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FirmwareUpdateGuideFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class VehicleCheckGuideFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * Builds the vehicle intent, applies the no-scroll-view setting to it, then starts it.
     */
    private static void _start(Context context, int vId) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleCheckGuideFragment.class, vId);
        CommonFragmentActivity.setNoScrollView(intent);
        ActivityUtil.startActivity(context, intent);
    }

    public static void jump(Context context, int vId) {
        USER_VEHICLE vehicle = VehicleController.getVehicleById(vId);
        if (FirmwareVersionConfig.isOfferedFor(vehicle, 1)) {//如果支持体检
            start(context, vId);
        } else {//加入盒子升级提示
            FirmwareUpdateGuideFragment.start(context, vId, 1);
        }
    }

    public static void start(Context context, int vId) {
        if (DeviceConfigHelper.create(context).hasFlag(vId, 4)) {
            VehicleCheckActivity.start(context, vId);
            return;
        }

        // The flag is recorded before the guide opens, so later calls for the same vId skip the
        // guide even if this one is left without pressing start.
        DeviceConfigHelper.create(context).addFlag(vId, 4);
        _start(context, vId);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("深度检测说明");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private USER_VEHICLE mVehicle;
        private Button mStartButton = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_check_guide);

            // The vehicle is captured once when the view is built, and the click uses its UV_ID.
            mVehicle = getVehicle();

            initView();
        }

        private void initView() {
            mStartButton = (Button) findViewById(R.id.fragment_vehicle_check_guide_start_bt);
            mStartButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == mStartButton) {
                VehicleCheckActivity.start(getContext(), mVehicle.getUV_ID());
                // Finishing the host removes the guide, so leaving the check activity does not
                // return to it.
                VehicleCheckGuideFragment.this.getActivity().finish();
            }
        }
    }
}
