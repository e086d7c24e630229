/*
 * Shows the complete gear-shift reminder rule set and saves it to the vehicle. The VehicleGear
 * arrives as JSON in the intent. loadData fills in the per-gear speed and rpm thresholds for gears
 * 2 to 6, the delay time, and a learned or not-learned status, and shows the sixth-gear row only
 * when the maximum gear is 6. Save looks up the stored vehicle by id, puts the gear rules JSON
 * into its parsed common configuration, and sends that as the UV_COMMON_JSON field through
 * VehicleParamUpdateTask. Only on success does it open VehicleGearShowActivity and finish this
 * activity.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.vehicle.param.DrivingConfig;
import com.prirevan.gooddriver.vehicle.param.GearShiftConfig;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.VehicleParamUpdateTask;
import com.prirevan.gooddriver.util.NumberFormatUtil;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.ActivityHelper;
import com.prirevan.gooddriver.tool.ToastUtil;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.VehicleGearShowActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.HashMap;

/**
 * 换挡提醒界面
 */

public class VehicleGearDetailFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * VehicleGearDelayTimeFragment opens this screen with the fully edited gear, passed as JSON
     * under the VehicleGear class name.
     */
    public static void start(Context context, VehicleGear vehicleGear) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleGearDetailFragment.class);
        intent.putExtra(VehicleGear.class.getName(), vehicleGear.toJson());
        ActivityHelper.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {

        private TextView mRemindTextView = null;
        private TextView mParameterStatusTextView = null;

        private TextView mGear2VSSTextView = null;
        private TextView mGear2RPMTextView = null;

        private TextView mGear3VSSTextView = null;
        private TextView mGear3RPMTextView = null;

        private TextView mGear4VSSTextView = null;
        private TextView mGear4RPMTextView = null;

        private TextView mGear5VSSTextView = null;
        private TextView mGear5RPMTextView = null;

        private View mGear6View = null;
        private TextView mGear6VSSTextView = null;
        private TextView mGear6RPMTextView = null;

        private TextView mTimeTextView = null;

        private VehicleGear mVehicleGear = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_gear_detail);

            setTopView("换挡提醒设置", VehicleGearDetailFragment.this.getResources().getString(R.string.common_save), true);
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadVehicle();
                }
            });

            initView();
            // initView has to run first, because loadData writes into every text view field that
            // initView binds.
            loadData((VehicleGear) new VehicleGear().parseJson(VehicleGearDetailFragment.this.getActivity().getIntent().getStringExtra(VehicleGear.class.getName())));
        }

        private void initView() {
            mRemindTextView = (TextView) findViewById(R.id.remind_text_view);

            mParameterStatusTextView = (TextView) findViewById(R.id.parameter_status_text_view);

            mGear2VSSTextView = (TextView) findViewById(R.id.gear_2_vss_text_view);
            mGear2RPMTextView = (TextView) findViewById(R.id.gear_2_rpm_text_view);

            mGear3VSSTextView = (TextView) findViewById(R.id.gear_3_vss_text_view);
            mGear3RPMTextView = (TextView) findViewById(R.id.gear_3_rpm_text_view);

            mGear4VSSTextView = (TextView) findViewById(R.id.gear_4_vss_text_view);
            mGear4RPMTextView = (TextView) findViewById(R.id.gear_4_rpm_text_view);

            mGear5VSSTextView = (TextView) findViewById(R.id.gear_5_vss_text_view);
            mGear5RPMTextView = (TextView) findViewById(R.id.gear_5_rpm_text_view);

            mGear6View = findViewById(R.id.gear_6_view);
            // The sixth-gear row starts hidden, and loadData decides whether to show it from the
            // gear's maximum.
            mGear6View.setVisibility(View.GONE);
            mGear6VSSTextView = (TextView) findViewById(R.id.gear_6_vss_text_view);
            mGear6RPMTextView = (TextView) findViewById(R.id.gear_6_rpm_text_view);

            mTimeTextView = (TextView) findViewById(R.id.time_time_text_view);
        }

        private void loadData(VehicleGear vehicleGear) {
            mVehicleGear = vehicleGear;

            // Any maximum other than 6 hides the row. Its text views are still filled below with
            // whatever the sixth-gear rules hold.
            if (mVehicleGear.getMaxGear() == 6) {
                mGear6View.setVisibility(View.VISIBLE);
            } else {
                mGear6View.setVisibility(View.GONE);
            }

            // The selected state works as the status flag: it is set from isLearn and then read
            // back to choose the label and the reminder's visibility. For example, isLearn false
            // gives 未学习 with the reminder text shown.
            mParameterStatusTextView.setSelected(vehicleGear.isLearn());
            if (mParameterStatusTextView.isSelected()) {
                mParameterStatusTextView.setText("已学习");
                mRemindTextView.setVisibility(View.GONE);
            } else {
                mParameterStatusTextView.setText("未学习");
                mRemindTextView.setVisibility(View.VISIBLE);
            }

            GearShiftConfig changeRules = mVehicleGear.getChangeRules();
            // Each row is a lower bound. Speeds are floats passed through NumberFormatUtil, while
            // the rpm values are concatenated as they are.
            mGear2VSSTextView.setText("大于 " + NumberFormatUtil.format(changeRules.getChangeVss2()) + "km/h");
            mGear2RPMTextView.setText("大于 " + changeRules.getChangeRpm2() + "r/min");

            mGear3VSSTextView.setText("大于 " + NumberFormatUtil.format(changeRules.getChangeVss3()) + "km/h");
            mGear3RPMTextView.setText("大于 " + changeRules.getChangeRpm3() + "r/min");

            mGear4VSSTextView.setText("大于 " + NumberFormatUtil.format(changeRules.getChangeVss4()) + "km/h");
            mGear4RPMTextView.setText("大于 " + changeRules.getChangeRpm4() + "r/min");

            mGear5VSSTextView.setText("大于 " + NumberFormatUtil.format(changeRules.getChangeVss5()) + "km/h");
            mGear5RPMTextView.setText("大于 " + changeRules.getChangeRpm5() + "r/min");

            mGear6VSSTextView.setText("大于 " + NumberFormatUtil.format(changeRules.getChangeVss6()) + "km/h");
            mGear6RPMTextView.setText("大于 " + changeRules.getChangeRpm6() + "r/min");

            // The delay time gets a seconds suffix here, unlike the delay screen, which shows the
            // bare number.
            mTimeTextView.setText(NumberFormatUtil.format(changeRules.getLastTime()) + "秒");
        }

        private void uploadVehicle() {
            // If the vehicle id is not found, save ends silently with no toast and no request.
            USER_VEHICLE userVehicle = VehicleController.getVehicleById(mVehicleGear.getUV_ID());
            if (userVehicle == null) {
                return;
            }

            HashMap<String, Object> value = new HashMap<>();
            // The common configuration is rebuilt from the stored vehicle, and only its gear
            // change rules are replaced with the edited ones. Everything else in UV_COMMON_JSON
            // goes out as parseCommonInfo returned it.
            DrivingConfig config = VehicleDataHelper.parseCommonInfo(userVehicle);
            config.setGearChangeRules(mVehicleGear.getChangeRules().toJson());
            value.put("UV_COMMON_JSON", config.toJson());

            // Only success is handled here. Any loading or failure feedback comes from
            // DialogTaskListener.
            new VehicleParamUpdateTask(userVehicle, value).start(new DialogTaskListener(getContext(), R.string.common_save_msg) {
                @Override
                public void onSucceed(Object result) {
                    // The show activity is opened for the same vehicle id before this activity
                    // finishes. The saved rules are the ones that were just sent.
                    VehicleController.startVehicleActivity(FragmentView.this.getContext(), mVehicleGear.getUV_ID(), VehicleGearShowActivity.class);
                    ToastUtil.show("保存成功");
                    VehicleGearDetailFragment.this.getActivity().finish();
                }
            });
        }
    }
}
