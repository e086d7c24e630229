/*
 * Hub screen for matching tire sensors on one vehicle. It shows four tire panels, each with a
 * learn button, plus the last match time. The constructor cancels auto-connection, sets the title,
 * builds the panels and then fetches the vehicle. onResume reloads the time from preferences keyed
 * by the device mark code, so the label updates whenever the screen comes back. A learn button
 * opens the learning screen for that tire slot; for certain devices it first asks once which
 * sensor type is fitted.
 */
package com.prirevan.gooddriver.ui.activity.tire.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.i.DateTimeUtils;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.c.TireReading;
import com.prirevan.gooddriver.obd.manager.AutoConnection;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.Date;

public class VehicleTireLearnMainFragment extends VehicleCommonActivity.BaseVehicleFragment {
    public static Fragment newInstance(int uvId) {
        return new VehicleTireLearnMainFragment().bindVehicle(uvId);
    }

    /**
     * Opens this fragment inside the generic vehicle activity with scrolling turned off, bound to
     * vehicle uvId.
     */
    public static void start(Context context, int uvId) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleTireLearnMainFragment.class, uvId);
        VehicleCommonActivity.setNoScrollView(intent);
        ScreenLauncher.start(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private TextView mTimeTextView = null;
        private TireView mLeftTopTireView = null;
        private TireView mRightTopTireView = null;
        private TireView mLeftBottomTireView = null;
        private TireView mRightBottomTireView = null;

        private USER_VEHICLE mVehicle = null;

        /**
         * Shared by all four panels, so once a sensor type has been chosen, later taps on any tire
         * skip the dialog.
         */
        private boolean mCheckOutIn = true;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_tire_learn_main);
            AutoConnection.getInstance().cancelAutoConnect();
            getVehicleActivity().setTopView("传感器匹配");
            // The panels are built before mVehicle is set; they read mVehicle only on click.
            initView();

            mVehicle = getVehicle();
        }

        private void initView() {
            mTimeTextView = (TextView) findViewById(R.id.vehicle_tire_learn_main_time_tv);
            mLeftTopTireView = new TireView(0);
            mLeftTopTireView.loadData();
            mRightTopTireView = new TireView(1);
            mRightTopTireView.loadData();
            mLeftBottomTireView = new TireView(2);
            mLeftBottomTireView.loadData();
            mRightBottomTireView = new TireView(3);
            mRightBottomTireView.loadData();
        }

        private void loadData() {
            long time = 0;
            // Without a device, time stays 0 and the label is hidden.
            if (mVehicle.getDEVICE() != null) {
                time = com.prirevan.gooddriver.a.VehicleMarkPrefs.getTireLearnTime(getContext(), mVehicle.getDEVICE().getD_MARK_CODE());
            }
            if (time == 0) {
                mTimeTextView.setVisibility(View.GONE);
            } else {
                mTimeTextView.setVisibility(View.VISIBLE);
                mTimeTextView.setText("最新匹配时间：" + DateTimeUtils.format(new Date(time), "yyyy-MM-dd HH:mm:ss"));
            }
        }

        @Override
        protected void onResume() {
            // Reloaded on every resume, so a match time saved by the learning screen shows up on
            // return.
            loadData();
            super.onResume();
        }

        private class TireView implements View.OnClickListener {
            private LinearLayout mMainLinearLayout = null;
            private TextView mResultTextView = null;
            private TextView mLearnButton = null;

            /**
             * Tire slot 0 to 3 (left-top, right-top, left-bottom, right-bottom), which selects
             * both the panel layout and the wheel name.
             */
            private int index;

            private TireView(int index) {
                this.index = index;
                TireReading.checkIndex(index);

                switch (index) {
                    case 0:
                        mMainLinearLayout = (LinearLayout) findViewById(R.id.vehicle_tire_learn_main_lefttop_ll);
                        break;
                    case 1:
                        mMainLinearLayout = (LinearLayout) findViewById(R.id.vehicle_tire_learn_main_righttop_ll);
                        break;
                    case 2:
                        mMainLinearLayout = (LinearLayout) findViewById(R.id.vehicle_tire_learn_main_leftbottom_ll);
                        break;
                    case 3:
                        mMainLinearLayout = (LinearLayout) findViewById(R.id.vehicle_tire_learn_main_rightbottom_ll);
                        break;
                }

                mResultTextView = (TextView) mMainLinearLayout.findViewById(R.id.vehicle_tire_learn_main_tv);

                mLearnButton = (Button) mMainLinearLayout.findViewById(R.id.vehicle_tire_learn_main_bt);
                mLearnButton.setOnClickListener(this);
            }

            private void loadData() {
                mResultTextView.setText(TireReading.getShortWheelName(index));
            }

            private void toLearn(int index) {
                VehicleTireLearningFragment.start(getContext(), mVehicle.getUV_ID(), index);
            }

            @Override
            public void onClick(View v) {
                if (v == mLearnButton) {
                    final DEVICE device = mVehicle.getDEVICE();
                    boolean need = false;
                    // A null device maps to 0, which matches no case, so need stays false and
                    // device is not dereferenced.
                    switch (device == null ? 0 : device.getType()) {
                        case 5:
                        case 6:
                            // Types 5 and 6 ask only when P_MODULE is 3; every other device goes
                            // straight to learning.
                            need = (device.getP_MODULE() == 3);
                            break;
                    }

                    // ask once whether the sensors are external or internal
                    if (need && mCheckOutIn) {
                        // A callback of -1 sets P_TYPE to 6 and a callback of 1 sets it to 5.
                        // Either one starts learning and turns off further prompts. Any other
                        // value does nothing, so the dialog returns on the next tap.
                        com.prirevan.gooddriver.h.PromptUtils.showChoiceDialog(getContext(), "提示", "请选择胎压传感器类型", "胎压外置版", "胎压内置版", new com.prirevan.gooddriver.h.PromptUtils.TwoButtonCallback() {
                            @Override
                            public void onCallback(int type) {
                                switch (type) {
                                    case -1:
                                        device.setP_TYPE(6);
                                        toLearn(index);
                                        mCheckOutIn = false;
                                        break;
                                    case 1:
                                        device.setP_TYPE(5);
                                        toLearn(index);
                                        mCheckOutIn = false;
                                        break;
                                }
                            }
                        });
                        // In this branch, learning starts only from the dialog callback.
                        return;
                    }
                    toLearn(index);
                }
            }
        }
    }
}
