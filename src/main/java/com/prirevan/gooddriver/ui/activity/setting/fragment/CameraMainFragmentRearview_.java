/*
 * Builds the camera alarm settings screen without a data-update row, leaving the modify action and
 * its visibility to subclasses. The inner view loads the current AlarmSetting, shows it in the
 * checkboxes and writes each toggle back to that object, marking it changed after redrawing. The
 * setting is saved on back only if a toggle marked it. Subclasses supply isMirror, which hides the
 * modify row when true, and toCameraModify, which a tap on that row calls.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.setting.upload.AlarmSetting;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public abstract class CameraMainFragmentRearview_ extends SettingCommonActivity.BaseSettingFragment
{
    /**
     * Read once in initView; true hides the modify row.
     */
    protected abstract boolean isMirror();

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private CheckBox mCameraCheckBox = null;

        private View mCameraView = null;
        private CheckBox mSpeedIntervalCheckBox = null;
        private CheckBox mSpeedLimitCheckBox = null;
        private CheckBox mCaptureCheckBox = null;
        private CheckBox mTrafficLightCheckBox = null;
        private CheckBox mSpeedVariableCheckBox = null;
        private CheckBox mRoadSignCheckBox = null;
        private CheckBox mMonitorCheckBox = null;

        private View mModifyView = null;

        /**
         * Loaded in the constructor; clicks edit it in place and onBackPressed persists it.
         */
        private AlarmSetting mCamera;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_camera_main_rearview);
            // initView must run before setData, which reads the bound boxes.
            initView();
            mCamera = AlarmSetting.loadCurrent();
            setData(mCamera);
        }

        private void initView()
        {
            mCameraCheckBox = (CheckBox) findViewById(R.id.setting_camera_main_cb);
            mCameraCheckBox.setOnClickListener(this);

            mCameraView = findViewById(R.id.setting_camera_detail_ll);
            mSpeedIntervalCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_speed_interval_cb);
            mSpeedIntervalCheckBox.setOnClickListener(this);
            mSpeedLimitCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_speed_limit_cb);
            mSpeedLimitCheckBox.setOnClickListener(this);
            mCaptureCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_capture_cb);
            mCaptureCheckBox.setOnClickListener(this);
            mTrafficLightCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_traffic_light_cb);
            mTrafficLightCheckBox.setOnClickListener(this);
            mSpeedVariableCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_speed_variable_cb);
            mSpeedVariableCheckBox.setOnClickListener(this);
            mRoadSignCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_road_sign_cb);
            mRoadSignCheckBox.setOnClickListener(this);
            mMonitorCheckBox = (CheckBox) findViewById(R.id.setting_camera_detail_monitor_cb);
            mMonitorCheckBox.setOnClickListener(this);

            mModifyView = findViewById(R.id.setting_camera_detail_modify_fl);
            mModifyView.setOnClickListener(this);
            // Visibility is decided once here; a later change in isMirror's answer does not reach
            // the row.
            mModifyView.setVisibility((isMirror() ? View.GONE : View.VISIBLE));
        }

        @Override
        protected boolean onBackPressed()
        {
            // Without any toggle the flag stays unset and nothing is written.
            if (mCamera.isFlagSet())
                mCamera.save(getContext());
            return super.onBackPressed();
        }

        /**
         * The detail group is visible only while the main box is checked; the per-type values stay
         * set and shown in the boxes when it is hidden.
         */
        private void setData(AlarmSetting camera)
        {
            mCameraCheckBox.setChecked(camera.isCamera());
            mCameraView.setVisibility(mCameraCheckBox.isChecked() ? View.VISIBLE : View.GONE);
            mSpeedIntervalCheckBox.setChecked(camera.isSpeedInterval());
            mSpeedLimitCheckBox.setChecked(camera.isSpeedLimit());
            mCaptureCheckBox.setChecked(camera.isCapture());
            mTrafficLightCheckBox.setChecked(camera.isTrafficLight());
            mSpeedVariableCheckBox.setChecked(camera.isSpeedVariable());
            mRoadSignCheckBox.setChecked(camera.isRoadSign());
            mMonitorCheckBox.setChecked(camera.isMonitor());
        }

        @Override
        public void onClick(View v)
        {
            // Each branch that sets a value falls through to the redraw and then marks the setting
            // changed, after the setter has run.
            if (v == mCameraCheckBox)
                mCamera.setCamera(mCameraCheckBox.isChecked());
            else if (v == mSpeedIntervalCheckBox)
                mCamera.setSpeedInterval(mSpeedIntervalCheckBox.isChecked());
            else if (v == mSpeedLimitCheckBox)
                mCamera.setSpeedLimit(mSpeedLimitCheckBox.isChecked());
            else if (v == mCaptureCheckBox)
                mCamera.setCapture(mCaptureCheckBox.isChecked());
            else if (v == mTrafficLightCheckBox)
                mCamera.setTrafficLight(mTrafficLightCheckBox.isChecked());
            else if (v == mSpeedVariableCheckBox)
                mCamera.setSpeedVariable(mSpeedVariableCheckBox.isChecked());
            else if (v == mRoadSignCheckBox)
                mCamera.setRoadSign(mRoadSignCheckBox.isChecked());
            else if (v == mMonitorCheckBox)
                mCamera.setMonitor(mMonitorCheckBox.isChecked());
            else if (v == mModifyView)
            {
                toCameraModify();
                // Returns early so opening the editor neither redraws nor marks the setting
                // changed.
                return;
            } else
                return;
            setData(mCamera);
            mCamera.markFlagSet();
        }
    }

    /**
     * Called for taps on the modify row, which is only visible when isMirror answers false.
     */
    protected abstract void toCameraModify();

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Uses the fragment's own setTopView to title the screen before the view is built.
        setTopView("电子眼");
        return new FragmentView(inflater, container, savedInstanceState);
    }

}
