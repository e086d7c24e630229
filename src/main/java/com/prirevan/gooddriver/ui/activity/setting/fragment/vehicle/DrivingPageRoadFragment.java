/*
 * Shows the road settings screen for one vehicle, with two checkboxes bound to fields of that
 * vehicle's AlarmSetting. The constructor loads the settings into its own instance, finds the
 * checkboxes and sets their state. Each tap writes the new checkbox state into that instance and
 * uploads it. The screen turns landscape only when its start intent carries the landscape extra.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.setting.vehicle.AlarmSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

/**
 * 行车页小u路况
 *
 */
public class DrivingPageRoadFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * The landscape extra is added only when true, and onCreateFragmentView reads it with a
     * default of false; the driving page passes the negated mirror flag here.
     */
    public static void start(Context context, int vID, boolean landscape) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, DrivingPageRoadFragment.class, vID);
        if (landscape) intent.putExtra("landscape", true);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setTopView("小U路况");
        if (getActivity().getIntent().getBooleanExtra("landscape", false))
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        return new FragmentView(layoutInflater, viewGroup, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private USER_VEHICLE mVehicle;

        private final AlarmSetting mUvsDriving;

        private CheckBox mNightCheckBox = null;
        private CheckBox mSilenceCheckBox = null;

        FragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            super(layoutInflater, viewGroup, savedInstanceState, R.layout.fragment_setting_driving_page_road);
            this.mVehicle = getVehicle();
            AlarmSetting uvs = new AlarmSetting();
            // The settings are loaded before initView here, and loadSetting runs last because it
            // needs both the settings and the checkboxes.
            uvs.copyFrom(AlarmSetting.load(getContext(), mVehicle));
            mUvsDriving = uvs;
            initView();
            loadSetting();
        }

        private void initView() {
            mNightCheckBox = (CheckBox) findViewById(R.id.setting_driving_page_road_night_cb);
            mNightCheckBox.setOnClickListener(this);
            mSilenceCheckBox = (CheckBox) findViewById(R.id.setting_driving_page_road_silence_cb);
            mSilenceCheckBox.setOnClickListener(this);
        }

        private void loadSetting() {
            // The night checkbox shows ringNotify and the silence checkbox shows ringSound.
            mNightCheckBox.setChecked(mUvsDriving.isRingNotify());
            mSilenceCheckBox.setChecked(mUvsDriving.isRingSound());
        }

        @Override
        public void onClick(View view) {
            if (view == mNightCheckBox) {
                // A CheckBox has already toggled when its click listener runs, so isChecked gives
                // the new value.
                mUvsDriving.setRingNotify(mNightCheckBox.isChecked());
            } else if (view == mSilenceCheckBox) {
                mUvsDriving.setRingSound(mSilenceCheckBox.isChecked());
            }
            // Uploads after every click, one upload per toggle.
            mUvsDriving.uploadVehicle(getContext(), mVehicle);
        }
    }
}
