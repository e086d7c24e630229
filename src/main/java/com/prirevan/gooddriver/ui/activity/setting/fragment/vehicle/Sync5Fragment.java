/*
 * Shows two on/off switches from a vehicle's SwitchSettings and records each toggle in a working
 * copy. No upload happens while the switches are toggled; the copy is uploaded once, when back is
 * pressed, before normal back handling continues. initView runs before the settings are loaded,
 * and setData then sets both boxes from them.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.prirevan.gooddriver.setting.vehicle.SwitchSettings;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class Sync5Fragment extends VehicleCommonActivity.BaseVehicleFragment {

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("同步设置");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private USER_VEHICLE mVehicle;
        private SwitchSettings mUvsSync;

        private CheckBox mAutoCheckBox = null;
        private CheckBox mMpuCheckBox = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.frag_sync);
            initView();

            mVehicle = getVehicle();
            SwitchSettings uvsSync = new SwitchSettings();
            // Toggles change only this new instance, so the loaded settings are untouched until
            // the upload in onBackPressed.
            uvsSync.copyFrom(SwitchSettings.load(getContext(), mVehicle));
            mUvsSync = uvsSync;

            setData(mUvsSync);
        }

        private void initView() {
            mAutoCheckBox = (CheckBox) findViewById(R.id.auto_checkbox);
            mAutoCheckBox.setOnClickListener(this);

            mMpuCheckBox = (CheckBox) findViewById(R.id.mpu_checkbox);
            mMpuCheckBox.setOnClickListener(this);
        }

        private void setData(SwitchSettings uvsSync) {
            mAutoCheckBox.setChecked(uvsSync.isAlarmOn());
            mMpuCheckBox.setChecked(uvsSync.isMuted());
        }

        private void upload() {
            // 设置在返回时统一上传
        }

        @Override
        protected boolean onBackPressed() {
            mUvsSync.uploadVehicle(getContext(), mVehicle);
            return super.onBackPressed();
        }

        @Override
        public void onClick(View view) {
            // Each box's new checked state is copied straight into the matching field, since the
            // CheckBox has toggled before this listener runs.
            if (view == mAutoCheckBox) {
                mUvsSync.setAlarmOn(mAutoCheckBox.isChecked());
            } else if (view == mMpuCheckBox) {
                mUvsSync.setMuted(mMpuCheckBox.isChecked());
            } else {
                return;
            }
            upload();
        }
    }
}
