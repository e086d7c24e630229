/*
 * Shows the HUD settings screen for one vehicle and saves each change right away. The constructor
 * looks up the views, loads the vehicle's HudSetting into its own instance and fills the controls
 * from it through setData. Clicks and the scroll-time seek bar write into that instance and call
 * upload. The projection time window is picked in a separate activity and comes back through
 * onActivityResult. Opening the separate HUD settings activity sets a flag, and the next onShow
 * reloads the settings from the vehicle and redraws every control.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.core.JsonUtil;
import com.prirevan.gooddriver.setting.vehicle.HourRange;
import com.prirevan.gooddriver.setting.vehicle.HudSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.ui.activity.setting.SettingDrivingHudActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.SettingTimeFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.List;

/**
 * 汽车项 - 智能仪表HUD
 *
 */
public class HudFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Starts the screen with no landscape extra, so a screen launched this way keeps its default
     * orientation.
     */
    public static void start(Context context, int vID) {
        VehicleCommonActivity.toVehicleActivity(context, HudFragment.class, vID);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        getHeadActivity().setTopView("智能仪表HUD");
        if (getActivity().getIntent().getBooleanExtra("landscape", false))
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        return new FragmentView(layoutInflater, viewGroup, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Matched against the request code in onActivityResult to pick out the time window
         * picker's result.
         */
        private static final int REQUEST_CODE_HUD_TIME = 1;
        private USER_VEHICLE mVehicle;

        /**
         * Refilled in place by onShow after the HUD settings activity returns, so later uploads
         * use the reloaded values.
         */
        private HudSetting mUvsHud;

        private View mSettingView = null;
        private CheckBox mScrollCheckBox = null;
        private View mScrollTimeView = null;
        private SeekBar mScrollTimeSeekBar = null;
        private CheckBox mAutoColorCheckBox = null;
        private CheckBox mReflectCheckBox = null;
        private View mReflectTimeView = null;
        private CheckBox mHighlightBgCheckBox = null;
        private View mSensorView = null;
        private View mLandscapeSensorView = null;
        private View mLandscapeNormalView = null;
        private View mLandscapeReverseView = null;

        /**
         * Set when the HUD settings activity is opened and cleared in onShow, so the reload
         * happens once per trip.
         */
        private boolean reloadHud = false;

        FragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            super(layoutInflater, viewGroup, savedInstanceState, R.layout.fragment_vehicle_hud);
            // The views must exist before setData writes the loaded values into them.
            initView();
            this.mVehicle = getVehicle();
            HudSetting uvs = new HudSetting();
            uvs.copyFrom(HudSetting.fromVehicle(getContext(), mVehicle));
            this.mUvsHud = uvs;
            setData(mUvsHud);
        }

        private void initView() {
            mSettingView = findViewById(R.id.vehicle_hud_setting_tv);
            mSettingView.setOnClickListener(this);

            mScrollCheckBox = (CheckBox) findViewById(R.id.vehicle_hud_scroll_cb);
            mScrollCheckBox.setOnClickListener(this);
            mScrollTimeView = findViewById(R.id.vehicle_hud_scroll_time_rl);
            mScrollTimeSeekBar = (SeekBar) findViewById(R.id.vehicle_hud_scroll_time_sb);
            // Only releasing the bar changes anything; progress while dragging is ignored.
            mScrollTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (seekBar == mScrollTimeSeekBar) {
                        int progress = seekBar.getProgress();
                        int stopTime;
                        int skipTime;
                        // The bar snaps to three stops: progress 0 to 25 gives interval 20 and
                        // position 0, 26 to 74 gives 30 and 50, and 75 or more gives 60 and 100;
                        // for example progress 60 stores 30 and moves the thumb to 50.
                        if (progress <= 25) {
                            stopTime = 20;
                            skipTime = 0;
                        } else if (progress < 75) {
                            stopTime = 30;
                            skipTime = 50;
                        } else {
                            stopTime = 60;
                            skipTime = 100;
                        }
                        // Snapping the thumb keeps its position in step with the mapping setData
                        // uses when it redraws the bar.
                        seekBar.setProgress(skipTime);
                        mUvsHud.setSwitchInterval(stopTime);
                        upload();
                    }
                }
            });
            mAutoColorCheckBox = (CheckBox) findViewById(R.id.vehicle_hud_auto_color_cb);
            mAutoColorCheckBox.setOnClickListener(this);
            mReflectCheckBox = (CheckBox) findViewById(R.id.vehicle_hud_reflect_cb);
            mReflectCheckBox.setOnClickListener(this);
            mReflectTimeView = findViewById(R.id.vehicle_hud_reflect_time_tv);
            mReflectTimeView.setOnClickListener(this);
            mHighlightBgCheckBox = (CheckBox) findViewById(R.id.vehicle_hud_highlight_bg_cb);
            mHighlightBgCheckBox.setOnClickListener(this);

            mSensorView = findViewById(R.id.vehicle_hud_view_sensor);
            mSensorView.setOnClickListener(this);
            mLandscapeSensorView = findViewById(R.id.vehicle_hud_landscape_sensor);
            mLandscapeSensorView.setOnClickListener(this);
            mLandscapeNormalView = findViewById(R.id.vehicle_hud_landscape_normal);
            mLandscapeNormalView.setOnClickListener(this);
            mLandscapeReverseView = findViewById(R.id.vehicle_hud_landscape_reverse);
            mLandscapeReverseView.setOnClickListener(this);
        }

        private void setData(HudSetting hudSetting) {
            mAutoColorCheckBox.setChecked(hudSetting.isColorChange());
            mReflectCheckBox.setChecked(hudSetting.isReverseView());
            // The time window entry is shown only while projection mode is on.
            mReflectTimeView.setVisibility(hudSetting.isReverseView() ? View.VISIBLE : View.GONE);
            mHighlightBgCheckBox.setChecked(hudSetting.isHudBrightnessByGps());

            setOrientation(hudSetting.getOrientation());

            mScrollCheckBox.setChecked(hudSetting.isAutoStart());
            // The scroll time row is shown only while auto start is checked.
            mScrollTimeView.setVisibility(mScrollCheckBox.isChecked() ? View.VISIBLE : View.GONE);
            int switchInterval = hudSetting.getSwitchInterval();
            // Inverse of the seek bar mapping: 20 puts the thumb at 0, 60 at 100, and 30 or any
            // other value at 50.
            switch (switchInterval) {
                case 20:
                    mScrollTimeSeekBar.setProgress(0);
                    break;
                case 60:
                    mScrollTimeSeekBar.setProgress(100);
                    break;
                default:
                    mScrollTimeSeekBar.setProgress(50);
                    break;
            }
        }

        private void setOrientation(int orientation) {
            // Configuration.ORIENTATION_PORTRAIT is 1, so stored values 1 to 4 each select one of
            // the four views; any other value leaves none selected.
            mSensorView.setSelected(orientation == Configuration.ORIENTATION_PORTRAIT);
            mLandscapeSensorView.setSelected(orientation == 2);
            mLandscapeNormalView.setSelected(orientation == 3);
            mLandscapeReverseView.setSelected(orientation == 4);
        }

        private void upload() {
            mUvsHud.uploadVehicle(getContext(), mVehicle);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Results other than RESULT_OK are ignored, so a cancelled picker leaves the rules
            // unchanged.
            if (resultCode != Activity.RESULT_OK) return;

            switch (requestCode) {
                case REQUEST_CODE_HUD_TIME:
                    if (data == null) return;
                    // The picker returns its ranges as a JSON string stored under the List class
                    // name; a missing intent, string or parse result at any step leaves the
                    // settings untouched.
                    String strList = data.getStringExtra(List.class.getName());
                    if (strList == null) return;
                    List<HourRange> hrList = JsonUtil.parseList(strList, HourRange.class);
                    if (hrList == null) return;
                    // A list of exactly 24 ranges is stored as null; any other size is stored as
                    // parsed.
                    if (hrList.size() == 24) hrList = null;
                    mUvsHud.setTimeRules(hrList);
                    upload();
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            if (view == mSettingView) {
                // Opens the separate HUD settings activity and marks the settings for reload in
                // onShow; it returns before upload since nothing changed on this screen.
                VehicleController.startVehicleActivity(getContext(), mVehicle.getUV_ID(), SettingDrivingHudActivity.class);
                reloadHud = true;
                return;
            } else if (view == mReflectTimeView) {
                // The picker is seeded with defaultAllDayRanges built from the current settings,
                // and its result comes back through onActivityResult under REQUEST_CODE_HUD_TIME.
                Intent intent = SettingTimeFragment.getIntent(getContext(), "投射模式时间段", HourRange.defaultAllDayRanges(mUvsHud));
                HudFragment.this.startActivityForResult(intent, REQUEST_CODE_HUD_TIME);
                return;
            } else if (view == mAutoColorCheckBox) {
                mUvsHud.setColorChange(mAutoColorCheckBox.isChecked());
            } else if (view == mScrollCheckBox) {
                // The checkbox has already toggled when the listener runs, so the new value is
                // stored and the scroll time row follows it.
                mUvsHud.setAutoStart(mScrollCheckBox.isChecked());
                mScrollTimeView.setVisibility(mScrollCheckBox.isChecked() ? View.VISIBLE : View.GONE);
            } else if (view == mReflectCheckBox) {
                mUvsHud.setReverseView(mReflectCheckBox.isChecked());
                mReflectTimeView.setVisibility(mUvsHud.isReverseView() ? View.VISIBLE : View.GONE);
            } else if (view == mHighlightBgCheckBox) {
                mUvsHud.setHudBrightnessByGps(mHighlightBgCheckBox.isChecked());
            } else if (view == mSensorView || view == mLandscapeSensorView || view == mLandscapeNormalView || view == mLandscapeReverseView) {// 传感器竖屏 - 横屏 - 横屏反向
                // Tapping the orientation that is already selected returns before upload, so
                // nothing is sent.
                if (view.isSelected()) return;
                if (view == mSensorView) {
                    mUvsHud.setOrientation(Configuration.ORIENTATION_PORTRAIT);
                } else if (view == mLandscapeSensorView) {
                    mUvsHud.setOrientation(2);
                } else if (view == mLandscapeNormalView) {
                    mUvsHud.setOrientation(3);
                } else if (view == mLandscapeReverseView) {
                    mUvsHud.setOrientation(4);
                }
                // The views are redrawn from the stored value, not from the tapped view, so the
                // selection always matches what is saved.
                setOrientation(mUvsHud.getOrientation());
            }
            // Every branch that did not return above ends with one upload of the whole settings
            // object.
            upload();
        }

        @Override
        protected void onShow() {
            super.onShow();
            if (reloadHud) {
                reloadHud = false;
                // Reloads from the vehicle and redraws every control, since the HUD settings
                // activity may have changed any field.
                mUvsHud.copyFrom(HudSetting.fromVehicle(getContext(), mVehicle));
                setData(mUvsHud);
            }
        }
    }
}
