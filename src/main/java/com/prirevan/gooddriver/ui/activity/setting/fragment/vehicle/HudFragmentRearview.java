/*
 * Shows and edits a vehicle's HUD auto-scroll settings: an on/off checkbox and a three-step seek
 * bar for the switch interval. The constructor fills a fresh HudSetting from the vehicle's stored
 * one and draws it, and every change is written into that object and uploaded for the vehicle at
 * once. Tapping the settings row opens another activity and sets a flag, so the next onShow
 * reloads the stored settings into the same object and redraws. An intent extra "landscape" set to
 * true locks the host activity to sensor landscape.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.setting.vehicle.HudSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.setting.SettingDrivingHudActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class HudFragmentRearview extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * Opens this fragment inside the shared vehicle activity host, passing uvId so getVehicle()
     * can resolve the vehicle.
     */
    public static void start(Context context, int uvId) {
        VehicleCommonActivity.toVehicleActivity(context, HudFragmentRearview.class, uvId);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                                      Bundle savedInstanceState) {
        getHeadActivity().setTopView("智能仪表");
        Activity activity = getActivity();
        // The extra defaults to false, so orientation is only changed when a caller sets it;
        // sensor landscape still lets the device flip between the two landscape directions.
        if (activity.getIntent().getBooleanExtra("landscape", false)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private USER_VEHICLE mVehicle;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_vehicle_hud_rearview);

            // Views must be bound before setData runs, because setData writes straight into the
            // checkbox and seek bar.
            initView();

            mVehicle = getVehicle();
            HudSetting hudSetting = new HudSetting();
            // Edits on this screen go to this fresh instance, which copyFrom fills from what
            // fromVehicle returns.
            hudSetting.copyFrom(HudSetting.fromVehicle(getContext(), mVehicle));
            mUvsHud = hudSetting;
            setData(mUvsHud);
        }

        private void initView() {
            // Road-condition and time rows exist in the shared layout but are hidden on this
            // screen.
            findViewById(R.id.fsvhr_road_settings_rv).setVisibility(View.GONE);    // 路况设置
            findViewById(R.id.fsvhr_time).setVisibility(View.GONE);    // 时间

            mSettingView = findViewById(R.id.fsvhr_setting_rv);    // 智能仪表设置
            mSettingView.setOnClickListener(this);

            mScrollCheckBox = (CheckBox) findViewById(R.id.fsvhr_autoscroll_cb); // 自动轮播
            mScrollCheckBox.setOnClickListener(this);

            mScrollTimeView = findViewById(R.id.fsvhr_autoscroll_time_rv);

            mScrollTimeSeekBar = (SeekBar) findViewById(R.id.fsvhr_autoscroll_time_sb);
            mScrollTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The interval is only chosen when the finger lifts, so dragging alone sends
                    // nothing.
                    if (seekBar == mScrollTimeSeekBar) {
                        // Snap to one of three positions, each mapped to a switch interval
                        int progress = seekBar.getProgress();
                        int newProgress = 100;
                        int switchInterval = 60;
                        // 100 * 1 / 4 is the integer 25, and 100 * 3 / 4 is 75. So progress 0–25
                        // snaps to 0 with 20, 26–74 snaps to 50 with 30, and 75–100 keeps the
                        // defaults of 100 with 60.
                        if (progress <= 100 * 1 / 4) {
                            newProgress = 0;
                            switchInterval = 20;
                        } else if (progress < 100 * 3 / 4) {
                            newProgress = 50;
                            switchInterval = 30;
                        }

                        // The thumb is moved to the snapped position, so the bar only ever rests
                        // at 0, 50 or 100.
                        seekBar.setProgress(newProgress);
                        mUvsHud.setSwitchInterval(switchInterval);

                        upload();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });
        }

        /**
         * Reverse of the seek-bar snapping: 20 maps to 0 and 60 maps to 100. 30 and any other
         * stored value fall through to the middle position, 50.
         */
        private void setData(HudSetting hudSetting) {
            mScrollCheckBox.setChecked(hudSetting.isAutoStart());
            // The interval row is only visible while auto-scroll is on.
            mScrollTimeView.setVisibility(mScrollCheckBox.isChecked() ? View.VISIBLE : View.GONE);

            int progress = 50;
            switch (hudSetting.getSwitchInterval()) {
                case 20:
                    progress = 0;
                    break;
                case 30:
                default:
                    break;
                case 60:
                    progress = 100;
                    break;
            }
            mScrollTimeSeekBar.setProgress(progress);
        }

        private void upload() {
            // Sends the whole working setting, not only the field that changed.
            mUvsHud.uploadVehicle(getContext(), mVehicle);
        }

        private View mSettingView = null;
        private CheckBox mScrollCheckBox = null;
        private View mScrollTimeView = null;
        private SeekBar mScrollTimeSeekBar = null;
        /**
         * Set when the settings activity is opened and consumed by the next onShow, so the
         * settings are reloaded once per visit.
         */
        private boolean reloadHud = false;
        /**
         * Final and assigned once in the constructor; reloads copy into this same object rather
         * than replacing it.
         */
        private final HudSetting mUvsHud;

        @Override
        public void onClick(View v) {
            if (v == mSettingView) {
                VehicleController.startVehicleActivity(getContext(),
                        mVehicle.getUV_ID(),
                        SettingDrivingHudActivity.class);
                reloadHud = true;
            } else if (v == mScrollCheckBox) {
                // By the time the click listener runs, the checkbox has already toggled, so
                // isChecked() gives the new state.
                mUvsHud.setAutoStart(mScrollCheckBox.isChecked());
                mScrollTimeView.setVisibility(mScrollCheckBox.isChecked() ? View.VISIBLE : View.GONE);
                upload();
            }
        }

        @Override
        protected void onShow() {
            super.onShow();

            if (reloadHud) {
                // The flag is cleared first, so later onShow calls without another visit to the
                // settings screen skip the reload.
                reloadHud = false;
                // Picks up whatever the opened settings activity stored, then redraws the
                // checkbox, row visibility and seek bar.
                mUvsHud.copyFrom(HudSetting.fromVehicle(getContext(), mVehicle));
                setData(mUvsHud);
            }
        }

    }

}
