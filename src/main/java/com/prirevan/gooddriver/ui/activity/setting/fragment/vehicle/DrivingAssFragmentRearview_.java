/*
 * Builds the driving-assistance settings screen. Four checkboxes (fuel, gear, acc, turn) each have
 * a detail row that is shown while the box is checked, and they are backed by private copies of
 * the vehicle's aux and warning settings. loadVehicle decides which rows are available from the
 * device type, protocol and gear count, and loadSetting applies the stored flags. A checkbox click
 * updates the matching copy and uploads it. A detail-row click opens a sub-screen and sets a
 * reload flag, which onShow uses to refresh that copy from storage. Subclasses decide whether the
 * gear detail row is suppressed and how gear settings open.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.prefs.NewFeatureFlags;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.setting.vehicle.AuxSetting;
import com.prirevan.gooddriver.setting.vehicle.WarningSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.command.SetProtocolCommand;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public abstract class DrivingAssFragmentRearview_ extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * When true, the gear detail row stays hidden even while the gear box is checked, both at load
     * and after each gear click.
     */
    protected abstract boolean isMirror();

    /**
     * Called with the vehicle's UV_ID when the gear detail row is tapped and the vehicle supports
     * gears.
     */
    protected abstract void toGearSetting(int uvId);

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private USER_VEHICLE mVehicle;

        private CheckBox mFuelCheckBox;
        private View mFuelDetailView;
        private View mGearOverView;
        private CheckBox mGearCheckBox;
        private TextView mGearContentTextView;
        private View mGearDetailView;
        /**
         * Set in loadVehicle. A gear count of zero means unsupported, and then any attempt to
         * check gear is rejected.
         */
        private boolean isSupportGear;
        /**
         * Comes from UV_RATIOINTERVAL_FINAL. When it is false, checking gear still succeeds but
         * shows an informational dialog first.
         */
        private boolean isGearLearn;

        private View mVprsView;
        private View mVprsOverView;
        private TextView mDeviceMessageTextView;
        private CheckBox mAccCheckBox;
        private View mAccVehicleMessageView;
        private View mAccDetailView;
        private View mAccNewView;
        private CheckBox mTurnCheckBox;
        private View mTurnDetailView;
        private View mTurnNewView;

        private View mHillOverView;

        /**
         * Fresh instances filled with copyFrom. Checkbox clicks edit them and they are uploaded
         * right away.
         */
        private final AuxSetting mUvsAux;
        private final WarningSetting mUvsVprs;

        /**
         * Set when a fuel, acc or turn sub-screen is opened. onShow clears each flag and reloads
         * the matching copy, so edits saved there are not overwritten by the older copy on the
         * next upload.
         */
        private boolean reloadAux, reloadVprs;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_driving_ass_rearview);

            mFuelCheckBox = null;
            mFuelDetailView = null;
            mGearOverView = null;
            mGearCheckBox = null;
            mGearContentTextView = null;
            mGearDetailView = null;
            isSupportGear = false;
            isGearLearn = false;
            mVprsView = null;
            mVprsOverView = null;
            mDeviceMessageTextView = null;
            mAccCheckBox = null;
            mAccVehicleMessageView = null;
            mAccDetailView = null;
            mAccNewView = null;
            mTurnCheckBox = null;
            mTurnDetailView = null;
            mTurnNewView = null;

            mHillOverView = null;

            reloadAux = false;
            reloadVprs = false;

            // Must run first, because loadVehicle and loadSetting dereference the views bound
            // here.
            initView();

            mVehicle = getVehicle();

            // One resolved setting supplies both the aux and the vprs parts that are copied below.
            VehicleSetting uvfc = VehicleSetting.resolveForVehicle(getContext(), mVehicle);

            AuxSetting vprsBeepSetting = new AuxSetting();
            vprsBeepSetting.copyFrom(uvfc.getAuxSetting());
            mUvsAux = vprsBeepSetting;

            WarningSetting vprsSetting = new WarningSetting();
            vprsSetting.copyFrom(uvfc.getVprsSetting());
            mUvsVprs = vprsSetting;

            // loadVehicle sets row availability plus isSupportGear and isGearLearn, which onClick
            // relies on; loadSetting then applies the stored flags.
            loadVehicle(mVehicle);
            loadSetting();
        }

        private void initView() {
            mFuelCheckBox = (CheckBox) findViewById(R.id.setting_voice_driving_fuel_cb);
            mFuelCheckBox.setOnClickListener(this);
            mFuelDetailView = findViewById(R.id.setting_voice_driving_fuel_ll);
            mFuelDetailView.setOnClickListener(this);
            mGearOverView = findViewById(R.id.setting_voice_driving_gear_over_fl);
            mGearCheckBox = (CheckBox) findViewById(R.id.setting_voice_driving_gear_cb);
            mGearCheckBox.setOnClickListener(this);
            mGearContentTextView = (TextView) findViewById(R.id.setting_voice_driving_gear_content_tv);
            mGearDetailView = findViewById(R.id.setting_voice_driving_gear_ll);
            mGearDetailView.setOnClickListener(this);
            mVprsView = findViewById(R.id.setting_voice_driving_vprs_ll);
            mVprsOverView = findViewById(R.id.setting_voice_driving_vprs_over_fl);
            mVprsOverView.setOnClickListener(this);
            mDeviceMessageTextView = (TextView) findViewById(R.id.setting_voice_driving_device_message_tv);
            mHillOverView = findViewById(R.id.setting_voice_driving_hill_over_fl);
            mAccCheckBox = (CheckBox) findViewById(R.id.setting_voice_driving_acc_cb);
            mAccCheckBox.setOnClickListener(this);
            mAccVehicleMessageView = findViewById(R.id.setting_voice_driving_acc_vehicle_message_ll);
            mAccDetailView = findViewById(R.id.setting_voice_driving_acc_ll);
            mAccNewView = findViewById(R.id.setting_voice_driving_acc_new_tv);
            // The new badges start hidden. loadVehicle shows them only for flag-A device types
            // whose NewFeatureFlags are set.
            mAccNewView.setVisibility(View.GONE);
            mAccDetailView.setOnClickListener(this);
            mTurnCheckBox = (CheckBox) findViewById(R.id.setting_voice_driving_turn_cb);
            mTurnCheckBox.setOnClickListener(this);
            mTurnDetailView = findViewById(R.id.setting_voice_driving_turn_ll);
            mTurnNewView = findViewById(R.id.setting_voice_driving_turn_new_tv);
            mTurnNewView.setVisibility(View.GONE);
            mTurnDetailView.setOnClickListener(this);
        }

        /**
         * Mapping: fuel from overweightWarning, gear from the aux enabled flag, acc from alarm,
         * turn from tips. Each call also sets its detail row's visibility.
         */
        private void loadSetting() {
            setShowDetail(mUvsAux.isOverweightWarning(), mFuelCheckBox, mFuelDetailView);
            setShowDetail(mUvsAux.isEnabled(), mGearCheckBox, mGearDetailView);
            if (isMirror()) {
                mGearDetailView.setVisibility(View.GONE);
            }
            setShowDetail(mUvsVprs.getAlarm(), mAccCheckBox, mAccDetailView);
            setShowDetail(mUvsVprs.getTips(), mTurnCheckBox, mTurnDetailView);
        }

        private void loadVehicle(USER_VEHICLE uv) {
            // Flag-A device types get the vprs rows and the hill row. Any other type gets an
            // overlay with a device requirement message instead.
            int deviceType = DeviceTypes.getDeviceType(uv.getDEVICE());

            if (DeviceTypes.isTypeWithFlagA(deviceType)) {
                mVprsView.setVisibility(View.VISIBLE);
                mVprsOverView.setVisibility(View.GONE);
                mHillOverView.setVisibility(View.VISIBLE);

                int pro = VehicleConfig.getProtocol(getContext(), uv.getUV_ID());
                // The configured protocol is used when SetProtocolCommand accepts it; otherwise
                // the vehicle's own protocol is used.
                if (!SetProtocolCommand.isValidNumber(pro))
                    pro = uv.getProtocol();
                // Protocols 3, 4 and 5 show the acc vehicle message. For example, 4 shows it and 6
                // hides it.
                if (pro == 3 || pro == 4 || pro == 5) {
                    mAccVehicleMessageView.setVisibility(View.VISIBLE);
                } else {
                    mAccVehicleMessageView.setVisibility(View.GONE);
                }

                if (NewFeatureFlags.isAccNew(getContext())) {
                    mAccNewView.setVisibility(View.VISIBLE);
                }
                if (NewFeatureFlags.isTurnNew(getContext())) {
                    mTurnNewView.setVisibility(View.VISIBLE);
                }
            } else {
                mVprsView.setVisibility(View.GONE);
                mVprsOverView.setVisibility(View.VISIBLE);
                mDeviceMessageTextView.setText("需绑定高级版及以上盒子");
                mHillOverView.setVisibility(View.GONE);
                mAccVehicleMessageView.setVisibility(View.GONE);
            }

            int gearCount = VehicleDataHelper.getGearCount(uv);
            // For example, a gear count of 0 hides the gear row and makes gear clicks fail, while
            // 5 shows the row with the manual-gear description.
            isSupportGear = gearCount != 0;
            isGearLearn = uv.getUV_RATIOINTERVAL_FINAL();
            if (isSupportGear) {
                mGearOverView.setVisibility(View.VISIBLE);
                mGearContentTextView.setText("手动挡车型，挡位不匹配时提醒");
            } else {
                mGearOverView.setVisibility(View.GONE);
            }
        }

        /**
         * Keeps a checkbox and its detail row in step: checked shows the row, unchecked removes it
         * with GONE.
         */
        private void setShowDetail(boolean isShow, CheckBox checkBox, View detailView) {
            checkBox.setChecked(isShow);
            detailView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        private void toFragment(Class<? extends VehicleCommonActivity.BaseVehicleFragment> fragmentCls) {
            // Opens the given sub-screen through VehicleCommonActivity for this vehicle's UV_ID.
            VehicleCommonActivity.toVehicleActivity(getContext(), fragmentCls, mVehicle.getUV_ID());
        }

        private void uploadAux() {
            mUvsAux.uploadVehicle(getContext(), mVehicle);
        }

        private void uploadVprs() {
            mUvsVprs.uploadVehicle(getContext(), mVehicle);
        }

        @Override
        public void onClick(View v) {
            if (v == mFuelCheckBox) {
                setShowDetail(mFuelCheckBox.isChecked(), mFuelCheckBox, mFuelDetailView);
                mUvsAux.setOverweightWarning(mFuelCheckBox.isChecked());
            } else if (v == mGearCheckBox) {
                // Only turning gear on is checked; turning it off skips both dialogs.
                if (mGearCheckBox.isChecked()) {
                    if (!isSupportGear) {
                        // Reverts the box and returns before the copy is changed or anything is
                        // uploaded.
                        mGearCheckBox.setChecked(false);
                        MessageHelper.createConfirmDialog(getContext(), "提示", "非手动挡车型不支持挡位提醒");
                        return;
                    }
                    if (!isGearLearn) {
                        // This dialog is informational only: execution continues and gear is still
                        // enabled and uploaded.
                        MessageHelper.createConfirmDialog(getContext(), "提示", "挡位参数未学习完毕，优驾将不进行换挡提醒!\n" +
                                "目前，您的车辆挡位参数未学习完毕。\n" +
                                "您可以在各速度下驾驶，并上传行程到优驾云，完成挡位参数的学习。");
                    }
                }
                setShowDetail(mGearCheckBox.isChecked(), mGearCheckBox, mGearDetailView);
                // Applied after setShowDetail, which has just made the row visible if the box is
                // checked.
                if (isMirror()) {
                    mGearDetailView.setVisibility(View.GONE);
                }
                mUvsAux.setEnabled(mGearCheckBox.isChecked());
            } else if (v == mAccCheckBox) {
                setShowDetail(mAccCheckBox.isChecked(), mAccCheckBox, mAccDetailView);
                mUvsVprs.setAlarm(mAccCheckBox.isChecked());
            } else if (v == mTurnCheckBox) {
                setShowDetail(mTurnCheckBox.isChecked(), mTurnCheckBox, mTurnDetailView);
                mUvsVprs.setTips(mTurnCheckBox.isChecked());
            } else {
                // Detail rows only navigate. Every path in this branch returns, so no upload
                // happens here.
                Class<? extends VehicleCommonActivity.BaseVehicleFragment> fragmentCls = null;
                if (v == mFuelDetailView) {
                    fragmentCls = VoiceFuelFragment.class;
                    // Makes onShow reload mUvsAux from storage when this screen is shown again.
                    reloadAux = true;
                } else if (v == mGearDetailView) {
                    if (!isSupportGear) {
                        // Rejects the tap with the same dialog used for the checkbox; the aux copy
                        // is left unchanged.
                        mGearCheckBox.setChecked(false);
                        MessageHelper.createConfirmDialog(getContext(), "提示", "非手动挡车型不支持挡位提醒");
                        return;
                    }
                    // Gear settings open through the subclass and no reload flag is set.
                    toGearSetting(mVehicle.getUV_ID());
                    return;
                } else if (v == mAccDetailView) {
                    // The badge is cleared once, both in the stored flag and on screen, the first
                    // time the row is opened while it shows.
                    if (mAccNewView.getVisibility() == View.VISIBLE) {
                        NewFeatureFlags.clearAccNewKey(getContext());
                        mAccNewView.setVisibility(View.GONE);
                    }
                    fragmentCls = VoiceAccFragment.class;
                    reloadVprs = true;
                } else if (v == mTurnDetailView) {
                    if (mTurnNewView.getVisibility() == View.VISIBLE) {
                        NewFeatureFlags.clearTurnNewKey(getContext());
                        mTurnNewView.setVisibility(View.GONE);
                    }
                    fragmentCls = VoiceTurnFragment.class;
                    reloadVprs = true;
                } else
                    return;
                toFragment(fragmentCls);
                return;
            }

            // Only checkbox clicks reach here: acc and turn belong to the warning setting, while
            // fuel and gear belong to the aux setting.
            if (v == mAccCheckBox || v == mTurnCheckBox) {
                uploadVprs();
            } else {
                uploadAux();
            }
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Each flag is cleared before reloading, so a later show without a new sub-screen
            // visit does not reload again.
            if (reloadAux) {
                reloadAux = false;
                mUvsAux.copyFrom(AuxSetting.getForVehicle(getContext(), mVehicle));
            }
            if (reloadVprs) {
                reloadVprs = false;
                mUvsVprs.copyFrom(WarningSetting.loadForVehicle(getContext(), mVehicle));
            }
        }

    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the title before the view is built. Each new FragmentView resolves the settings
        // from storage again.
        setTopView("辅助驾驶");

        return new FragmentView(inflater, container, savedInstanceState);
    }

}
