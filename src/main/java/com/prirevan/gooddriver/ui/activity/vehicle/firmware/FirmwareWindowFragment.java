/*
 * Lets the user toggle four window and mirror behaviours that are stored as flags of an
 * ObdParamSetting and pushes them to the vehicle device. jump chooses between this screen and the
 * upgrade guide, depending on whether feature 2 is offered for the vehicle. mUvsDevice holds the
 * confirmed state. Each tap builds a copy with one flag changed, resets the checkboxes to the
 * confirmed state, and sends the copy. Sending reuses a running VehicleChecker if there is one;
 * otherwise it connects through ConnectVehicleUI and starts a checker on its own thread. When the
 * device reports an update stop with support, the pending copy becomes the confirmed state, is
 * uploaded, and the checkboxes are redrawn.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.firmware;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.prirevan.gooddriver.prefs.DeviceConfigHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareVehicleConfig;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.setting.vehicle.ObdParamSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.command.WifiFlags;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleChecker;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class FirmwareWindowFragment extends VehicleCommonActivity.BaseVehicleFragment {
    private static final String TAG = "FirmwareWindowFragment";

    /**
     * Adds flag 8 for this vehicle id through DeviceConfigHelper, then routes on feature 2. If the
     * version config offers it, this screen opens with the vehicle's config; otherwise the upgrade
     * guide opens for feature id 2.
     */
    public static void jump(Context context, int uvId){

        DeviceConfigHelper.create(context).addFlag(uvId, 8);

        USER_VEHICLE userVehicle = VehicleController.getVehicleById(uvId);
        // 2: 智能升窗功能ID
        if(FirmwareVersionConfig.isOfferedFor(userVehicle, 2)){
            FirmwareWindowFragment.start(context, uvId, FirmwareVehicleConfig.findConfig(userVehicle, 2));
        }else{
            FirmwareUpdateGuideFragment.start(context,uvId,2);
        }
    }

    private void showMessage(String errStr) {
        MessageHelper.showToast(errStr);
    }

    /**
     * The config travels as JSON under its class name, or as a null extra when no config is given;
     * FragmentView parses it back, and a null config shows all options.
     */
    public static void start(Context context, int uvId, FirmwareVehicleConfig firmwareVehicleConfig) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, FirmwareWindowFragment.class, uvId);
        intent.putExtra(FirmwareVehicleConfig.class.getName(), firmwareVehicleConfig == null ? null : firmwareVehicleConfig.toJson());

        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setOverView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("智能升窗");

        // The head bar is made transparent, with a red title and a white back arrow, so that it
        // lies over the screen's own background.
        BaseCommonTopFragmentActivity activity = getHeadActivity();
        activity.getHeadView().setBackgroundColor(Color.TRANSPARENT);
        activity.getCenterTextView().setTextColor(getResources().getColor(R.color.common_text_red));
        activity.getLeftImageButton().setImageResource(R.drawable.common_click_left_white);

        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Each box maps to one flag of ObdParamSetting: up on lock is flag1, down on unlock is
         * flag2, up on fire off is flag4, and close rearview on lock is flag8.
         */
        private CheckBox mUpWhileLockCheckBox = null;
        private CheckBox mDownWhileUnLockCheckBox = null;
        private CheckBox mUpWhileFireOffCheckBox = null;
        private CheckBox mCloseRearviewWhileLockCheckBox = null;

        private USER_VEHICLE mVehicle;
        private FirmwareVehicleConfig mFirmwareVehicleConfig;
        /**
         * The state the device has confirmed, loaded from saved settings at start. It changes only
         * through copyFrom after a supported update stop; edits work on copies.
         */
        private final ObdParamSetting mUvsDevice;

        /**
         * The running checker, or null when none is running. It is volatile because the worker
         * thread clears it while the UI thread reads it.
         */
        private volatile VehicleChecker mVehicleFirmwareSetting;//设备连接部分
        /**
         * The settings most recently sent to the device; onUpdateStop copies them into mUvsDevice
         * when the device reports support.
         */
        private volatile ObdParamSetting mPendingDevice;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_firmware_settings);

            // initView must run before setData, because setData reads the checkbox fields it
            // assigns.
            initView();

            mVehicle = FirmwareWindowFragment.this.getVehicle();
            mFirmwareVehicleConfig = JsonModel.parseObject(FirmwareWindowFragment.this.getActivity().getIntent().getStringExtra(FirmwareVehicleConfig.class.getName()), FirmwareVehicleConfig.class);

            // A fresh ObdParamSetting takes the loaded values through copyFrom and becomes the
            // confirmed state that all edits are copied from.
            ObdParamSetting setting = new ObdParamSetting();
            setting.copyFrom(ObdParamSetting.load(getContext(),mVehicle));
            mUvsDevice = setting;
            setData(mFirmwareVehicleConfig, mUvsDevice);
        }

        private void initView() {
            mUpWhileLockCheckBox = (CheckBox) findViewById(R.id.up_on_lock);
            mDownWhileUnLockCheckBox = (CheckBox) findViewById(R.id.down_on_unlock);
            mUpWhileFireOffCheckBox = (CheckBox) findViewById(R.id.up_on_fire_off);
            mCloseRearviewWhileLockCheckBox = (CheckBox) findViewById(R.id.close_rearview_on_lock);

            mUpWhileLockCheckBox.setOnClickListener(this);
            mDownWhileUnLockCheckBox.setOnClickListener(this);
            mUpWhileFireOffCheckBox.setOnClickListener(this);
            mCloseRearviewWhileLockCheckBox.setOnClickListener(this);
        }

        private void sendCommand(ObdParamSetting uvsDevice) {
            // The volatile field is read once, so the null check and the setCommand call use the
            // same checker even if the worker thread clears the field in between.
            VehicleChecker checker = mVehicleFirmwareSetting;
            if (checker != null) {
                mPendingDevice = uvsDevice;
                checker.setCommand(uvsDevice.toDeviceParam());
            } else
                startConnect(uvsDevice);
        }

        /**
         * A null config leaves all four rows visible. Otherwise each row whose option 1 to 4 is
         * not allowed is hidden, by hiding the checkbox's parent so the whole row disappears.
         */
        private void setData(FirmwareVehicleConfig firmwareVehicleConfig, ObdParamSetting setting) {
            // 隐藏车型不支持的选项
            if (firmwareVehicleConfig != null) {
                if (!firmwareVehicleConfig.isAllowed(1))
                    ((View) mUpWhileLockCheckBox.getParent()).setVisibility(View.GONE);
                if (!firmwareVehicleConfig.isAllowed(2))
                    ((View) mDownWhileUnLockCheckBox.getParent()).setVisibility(View.GONE);
                if (!firmwareVehicleConfig.isAllowed(3))
                    ((View) mUpWhileFireOffCheckBox.getParent()).setVisibility(View.GONE);
                if (!firmwareVehicleConfig.isAllowed(4))
                    ((View) mCloseRearviewWhileLockCheckBox.getParent()).setVisibility(View.GONE);
            }
            setSetting(setting);
        }

        /**
         * Redraws the four boxes from flags 1, 2, 4 and 8, in the same mapping that onClick uses
         * to write them.
         */
        private void setSetting(ObdParamSetting setting) {
            mUpWhileLockCheckBox.setChecked(setting.isFlag1());
            mDownWhileUnLockCheckBox.setChecked(setting.isFlag2());
            mUpWhileFireOffCheckBox.setChecked(setting.isFlag4());
            mCloseRearviewWhileLockCheckBox.setChecked(setting.isFlag8());
        }

        @Override
        public void onClick(View v) {
            // Works on a copy so that mUvsDevice stays untouched until the device confirms. For
            // example, with flag1 false and the user ticking up on lock, the copy gets flag1 true,
            // the box is unchecked again, and it becomes checked only after a supported
            // onUpdateStop.
            final ObdParamSetting uvsDevice = new ObdParamSetting();
            uvsDevice.copyFrom(mUvsDevice);

            if (v == mUpWhileLockCheckBox) uvsDevice.setFlag1(mUpWhileLockCheckBox.isChecked());
            else if (v == mDownWhileUnLockCheckBox)
                uvsDevice.setFlag2(mDownWhileUnLockCheckBox.isChecked());
            else if (v == mUpWhileFireOffCheckBox)
                uvsDevice.setFlag4(mUpWhileFireOffCheckBox.isChecked());
            else if (v == mCloseRearviewWhileLockCheckBox)
                uvsDevice.setFlag8(mCloseRearviewWhileLockCheckBox.isChecked());

            // 设备确认前先恢复原状态
            setSetting(mUvsDevice);
            sendCommand(uvsDevice);
        }

        /**
         * Shows a loading dialog while scanning and connecting, and cancels the attempt once the
         * view is finishing. Scan mode 0 is passed to ConnectVehicleUI as it stands.
         */
        private void startConnect(final ObdParamSetting uvsDevice) {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            new ConnectVehicleUI() {
                @Override
                protected boolean isConnectCanceled() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                protected int getScanMode() {
                    return 0;
                }

                @Override
                protected void onScan() {
                    loadingDialog.show("正在搜索优驾盒子\n请稍候...");
                }

                @Override
                protected void onConnect() {
                    loadingDialog.show("正在连接优驾盒子\n请稍候...");
                }

                @Override
                protected void onConnectSucceed(final ObdChannel channel) {
                    // The connection callback may arrive off the UI thread, so startSetting is
                    // posted there; it creates a dialog and starts a thread.
                    FirmwareWindowFragment.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FragmentView.this.startSetting(channel, uvsDevice);
                        }
                    });
                }

                @Override
                protected void onSucceed() {
                    super.onSucceed();
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                }

                @Override
                protected void onFailed(ObdError error) {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    // On failure the tapped change is dropped: the boxes were already reset to the
                    // confirmed state and nothing is stored.
                    FirmwareWindowFragment.this.showMessage(ObdError.formatMessage(error));
                }
            }.startConnect(getContext(), mVehicle);
        }

        private void startSetting(final ObdChannel channel, final ObdParamSetting uvsDevice) {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            final VehicleChecker vehicleFirmwareSetting = new VehicleChecker(channel);
            // Set before the checker starts, so onUpdateStop copies this setting. A later
            // sendCommand during the same run replaces both this value and the checker's command.
            mPendingDevice = uvsDevice;
            vehicleFirmwareSetting.setCommand(uvsDevice.toDeviceParam());
            vehicleFirmwareSetting.setListener(new VehicleChecker.CheckListener() {
                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onStart(VehicleChannel channel) {

                }

                @Override
                public void onUpdateStart(WifiFlags wifiFlags) {
                    // Checker callbacks come from the worker thread, so dialog work is posted to
                    // the UI thread.
                    FirmwareWindowFragment.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.show(null);
                        }
                    });
                }

                @Override
                public void onUpdateStop(WifiFlags wifiFlags) {
                    LogHelper.write(TAG + wifiFlags.getFormatMessage());
                    // When the device does not report support, mUvsDevice is unchanged and the
                    // posted setSetting redraws the old state, so the tapped box reverts.
                    if (wifiFlags.isSupport()) {
                        // Runs on the checker thread before the UI post, so the redraw below
                        // already sees the new confirmed state.
                        mUvsDevice.copyFrom(mPendingDevice);
                        mUvsDevice.uploadVehicle(FragmentView.this.getContext(),mVehicle);
                    }
                    FirmwareWindowFragment.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSetting(mUvsDevice);
                            if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onError(ObdError error) {
                    FirmwareWindowFragment.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An error only closes the dialog; the confirmed state and the boxes
                            // keep their previous values.
                            if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onStop(VehicleChannel channel) {

                }
            });

            // Published before the thread starts, so taps made during the run go through
            // sendCommand to this checker instead of opening a second connection.
            mVehicleFirmwareSetting = vehicleFirmwareSetting;

            new Thread() {
                @Override
                public void run() {
                    setName("VehicleFirmwareSetting Thread");
                    LogHelper.write(getName() + " start");

                    // start blocks this thread until the checker finishes or isCancel returns
                    // true.
                    vehicleFirmwareSetting.start();

                    LogHelper.write(getName() + " stop");
                    // Cleared only if no newer checker has replaced it, so a later session's
                    // reference is not lost.
                    if (mVehicleFirmwareSetting == vehicleFirmwareSetting) mVehicleFirmwareSetting = null;
                }
            }.start();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Stops a running checker when the view is destroyed; isCancel also reports finishing,
            // so the worker loop can end on its own.
            if (mVehicleFirmwareSetting != null) {
                mVehicleFirmwareSetting.stop();
                mVehicleFirmwareSetting = null;
            }
        }
    }
}
