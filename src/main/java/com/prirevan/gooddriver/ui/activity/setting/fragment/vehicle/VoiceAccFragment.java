/*
 * Shows a settings page of six lane-change voice-warning check boxes for the current vehicle, and
 * keeps their state in a working WarningSetting object. The constructor inflates the layout and
 * binds the views. It then copies the vehicle's stored setting into the working object and fills
 * the boxes from it. initView must run before loadData, because loadData writes to the bound
 * views. Each click writes one box's checked state back into the working object, and the object is
 * uploaded for the vehicle only from onBackPressed.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.setting.vehicle.WarningSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

/**
 * Vehicle settings page for lane-change reminders; all state and behaviour live in the inner
 * FragmentView.
 */
public class VoiceAccFragment extends VehicleCommonActivity.BaseVehicleFragment {

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup group,
            Bundle bundle) {
        // Sets the page header before the content view is built.
        setTopView("变道提醒");

        return new FragmentView(inflater, group, bundle);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        /**
         * Shown under the normal box and again in the confirm dialog. It states the 25 km/h
         * average-speed threshold and the cap of 30 reminders per trip.
         */
        private final static String accNormalMessage = "在常规变道平均车速超过25km/h时语音提醒；每次行程常规变道提醒最多提醒30次。本功能仅供体验VPRS使用，因与车型相关，不保证识别出全部正常变道行为。";

        private CheckBox mAccNormalCheckBox = null;
        private TextView mAccNormalTextView = null;
        private CheckBox mAccFierceCheckBox = null;

        private CheckBox mAccContinueCheckBox = null;

        private CheckBox mAccSLineCheckBox = null;

        private CheckBox mAccBreakCheckBox = null;

        private CheckBox mAccHalfMoonCheckBox = null;

        /**
         * Final working copy that every click edits and that onBackPressed uploads.
         */
        private final WarningSetting mUvsVprs = new WarningSetting();
        private USER_VEHICLE mVehicle = null;

        FragmentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            super(inflater, group, bundle, R.layout.fragment_setting_voice_acc);
            initView();

            // The vehicle is read first because both loadForVehicle and the later upload take it.
            mVehicle = VoiceAccFragment.this.getVehicle();
            mUvsVprs.copyFrom(WarningSetting.loadForVehicle(getContext(), mVehicle));
            loadData();
        }

        private void initView() {
            mAccNormalCheckBox = (CheckBox) findViewById(R.id.setting_voice_acc_normal_cb);
            mAccNormalCheckBox.setOnClickListener(this);
            mAccNormalTextView = (TextView) findViewById(R.id.setting_voice_acc_normal_tv);

            mAccFierceCheckBox = (CheckBox) findViewById(R.id.setting_voice_acc_fierce_cb);
            mAccFierceCheckBox.setOnClickListener(this);

            mAccContinueCheckBox = (CheckBox) findViewById(R.id.setting_voice_acc_continue_cb);
            mAccContinueCheckBox.setOnClickListener(this);

            mAccSLineCheckBox = (CheckBox) findViewById(R.id.setting_voice_acc_sline_cb);
            mAccSLineCheckBox.setOnClickListener(this);

            mAccBreakCheckBox = (CheckBox) findViewById(R.id.setting_voice_acc_break_cb);
            mAccBreakCheckBox.setOnClickListener(this);

            mAccHalfMoonCheckBox = (CheckBox) findViewById(R.id.setting_voice_acc_half_moon_cb);
            mAccHalfMoonCheckBox.setOnClickListener(this);
        }

        private void loadData() {
            // Each box mirrors one WarningSetting flag: normal to AlarmNight, fierce to
            // AlarmFault, continue to AlarmCharge, S-line to AlarmStart, break to AlarmBattery and
            // half moon to AlarmHot. onClick writes the same pairs back, so changing a pairing
            // here needs the same change there.
            mAccNormalTextView.setText(accNormalMessage);
            mAccNormalCheckBox.setChecked(mUvsVprs.getAlarmNight());
            mAccFierceCheckBox.setChecked(mUvsVprs.getAlarmFault());

            mAccContinueCheckBox.setChecked(mUvsVprs.getAlarmCharge());
            mAccSLineCheckBox.setChecked(mUvsVprs.getAlarmStart());
            mAccBreakCheckBox.setChecked(mUvsVprs.getAlarmBattery());
            mAccHalfMoonCheckBox.setChecked(mUvsVprs.getAlarmHot());
        }

        @Override
        public boolean onBackPressed() {
            // Uploads the edited copy first, then returns the base handler's result unchanged.
            mUvsVprs.uploadVehicle(getContext(), mVehicle);
            return super.onBackPressed();
        }

        @Override
        public void onClick(View v) {
            // Matches the clicked view by reference against the bound boxes; clicks on any other
            // view change nothing.
            if (v == mAccNormalCheckBox) {
                // A CheckBox has already toggled when its click listener runs, so isChecked gives
                // the new state. The dialog therefore appears only when the reminder is switched
                // on, and the flag is stored whether or not the dialog is confirmed.
                if (mAccNormalCheckBox.isChecked()) {
                    MessageHelper.showConfirmDialog(getContext(), "提示", accNormalMessage);
                }
                mUvsVprs.setAlarmNight(mAccNormalCheckBox.isChecked());
            } else if (v == mAccFierceCheckBox) {
                mUvsVprs.setAlarmFault(mAccFierceCheckBox.isChecked());
            } else if (v == mAccContinueCheckBox) {
                mUvsVprs.setAlarmCharge(mAccContinueCheckBox.isChecked());
            } else if (v == mAccSLineCheckBox) {
                mUvsVprs.setAlarmStart(mAccSLineCheckBox.isChecked());
            } else if (v == mAccBreakCheckBox) {
                mUvsVprs.setAlarmBattery(mAccBreakCheckBox.isChecked());
            } else if (v == mAccHalfMoonCheckBox) {
                mUvsVprs.setAlarmHot(mAccHalfMoonCheckBox.isChecked());
            }
        }
    }
}
