/*
 * Shows the HUD device bound to the current vehicle (name, number, formatted mark code and
 * firmware version) and lets the user unbind it after a confirm dialog. On each resume the vehicle
 * is read again, and its device fields and the locally stored firmware-update info are loaded.
 * When the HUD is not connected and its version is known, a remote latest-firmware query also
 * runs; a newer result is saved to the local database and the "new" badge is redrawn. While the
 * page is shown, listeners on the firmware-updater and navigation-controller singletons drive a
 * progress label, and onDestroy clears them. Tapping the label or the version row opens the update
 * page for the vehicle's id.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.device.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.f.firmware.FirmwareUpdateHistory;
import com.prirevan.gooddriver.database.hud.HudFirmwareDatabaseAgent;
import com.prirevan.gooddriver.database.hud.HudUpdateInfo;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UnBindHudDeviceTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.firmware.LastHudFirmwareTask;
import com.prirevan.gooddriver.session.HudFirmwareUpdater;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.pelrovan.hudble.HudConfig;

/**
 * Fragment whose whole view and logic sit in the inner FragmentView; only the top title and view
 * creation happen here.
 */
public class DeviceUnBindHUDFragment extends VehicleCommonActivity.BaseVehicleFragment {
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("优驾HUD");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    // @设备详细view
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        // 车型
        private TextView mModelTextView = null;
        // 编号
        private TextView mNumberTextView = null;
        // 标记码
        private TextView mCodeTextView = null;
        // 解除绑定
        private Button mUnbindDeviceButton = null;
        // 显示升级
        private TextView mHudUpdatePercentTv;
        /**
         * Vehicle read from the host in onResume; the click handlers, the unbind call and the
         * firmware callback all use this field, so it stays null until the first onResume.
         */
        private USER_VEHICLE mVehicle;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_device_hud);

            initView();
        }

        // 移除升级监听
        private void cancelHudUpdateListener() {
            // Passing null replaces the listeners set in linkHudUpdateListener, so the singletons
            // no longer call back into this view once it is destroyed.
            HudFirmwareUpdater.getInstance().setListener(null);

            HudNaviController.getInstance().setStateListener(null);

            mHudUpdatePercentTv.setVisibility(View.GONE);
        }

        // 初始化视图
        private void initView() {
            mModelTextView = (TextView) findViewById(R.id.activity_device_obd_model_entry); // @车辆型号
            mNumberTextView = (TextView) findViewById(R.id.activity_device_obd_number_entry); // @设备编号
            mCodeTextView = (TextView) findViewById(R.id.activity_device_obd_mark_code); // @绑定码
            mUnbindDeviceButton = (Button) findViewById(R.id.activity_device_obd_unbind); // @解除绑定
            mUnbindDeviceButton.setOnClickListener(this);

            mVersionView = findViewById(R.id.activity_device_hud_version_view);
            mVersionTextView = (TextView) findViewById(R.id.activity_device_hud_version_entry);
            mNewImageView = (ImageView) findViewById(R.id.activity_device_hud_version_new);

            // Starts hidden and is shown only by update progress, or by linkHudUpdateListener when
            // the controller already reports an update in progress.
            mHudUpdatePercentTv = (TextView) findViewById(R.id.device_obd_updata_percent_tv);
            mHudUpdatePercentTv.setVisibility(View.GONE);
            mHudUpdatePercentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the vehicle id from mVehicle, so it relies on onResume having run
                    // first.
                    DeviceHudUpDataFragment.start(getContext(), mVehicle.getUV_ID());
                }
            });

            mVersionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceHudUpDataFragment.start(getContext(), mVehicle.getUV_ID());
                }
            });
        }

        // 添加升级监听
        private void linkHudUpdateListener() {
            // Only the progress, failure and success callbacks are acted on, all toggling the
            // progress label; the other callbacks do nothing.
            HudFirmwareUpdater.getInstance().setListener(new HudFirmwareUpdater.UpdateCallback() {

                @Override
                public void onRefreshHudInfo(HudUpdateInfo hudUpdateInfo) {
                }

                @Override
                public void onRefreshVersion(String hudVersion) {
                }

                @Override
                public void onRefreshLastHistory(FirmwareUpdateHistory firmwareUpdateHistory) {
                }

                @Override
                public void onUpdateReady() {
                }

                @Override
                public void onUpdateProgress(float progressRatio) {
                    mHudUpdatePercentTv.setVisibility(View.VISIBLE);
                    // The cast drops the fraction rather than rounding, so a ratio of 42.7 shows
                    // as "HUD升级42%".
                    mHudUpdatePercentTv.setText("HUD升级" + ((int) progressRatio) + "%");
                }

                @Override
                public void onUpdateFail(String errMsg) {
                    mHudUpdatePercentTv.setVisibility(View.GONE);
                }

                @Override
                public void onUpdateSuccess() {
                    mHudUpdatePercentTv.setVisibility(View.GONE);
                }
            });

            // A disconnect hides the progress label, since no progress can arrive without a link;
            // the other state callbacks do nothing.
            HudNaviController.getInstance().setStateListener(new HudNaviController.HudStateListener() {
                @Override
                public void onDeviceConfig(HudConfig hudConfig) {
                }

                @Override
                public void onHudStatesChanged(int i) {
                }

                @Override
                public void onDisconnected() {
                    mHudUpdatePercentTv.setVisibility(View.GONE);
                }

                @Override
                public void onConnectFail() {

                }
            });

            // Sets the starting visibility from the controller, so an update already running shows
            // the label before the next progress callback arrives.
            mHudUpdatePercentTv.setVisibility(HudNaviController.getInstance().isUpdating() ? View.VISIBLE : View.GONE);
        }

        // 加载数据
        private void loadData(USER_VEHICLE mUserVehicle) {
            DEVICE mHUD = mUserVehicle.getHUD();
            loadDevice(mHUD);
            loadFirmware(mUserVehicle);
            refreshFirmware(mUserVehicle);
        }

        // 加载设备
        private void loadDevice(DEVICE mOBD) {
            mModelTextView.setText(mOBD.getName());
            mNumberTextView.setText("编号:  " + mOBD.getD_NUMBER());
            // The raw mark code goes through DEVICE.formatCode before display; the number is shown
            // as stored.
            mCodeTextView.setText("识别号:  " + DEVICE.formatCode(mOBD.getD_MARK_CODE()));

            // A null version hides the whole version row, and the same null check in
            // refreshFirmware skips the remote query.
            if (mOBD.getD_ATI_VERSION() != null) {
                mVersionView.setVisibility(View.VISIBLE);
                mVersionTextView.setText(mOBD.getD_ATI_VERSION());
            } else {
                mVersionView.setVisibility(View.GONE);
            }
        }

        //--------------------------------------------固件升级-------------------------------------------------------------------------------------------
        private View mVersionView;
        private TextView mVersionTextView;
        private ImageView mNewImageView;

        // 加载固件
        private void loadFirmware(USER_VEHICLE mUserVehicle) {
            DEVICE mHUD = mUserVehicle.getHUD();
            // Local update info is looked up by user id, vehicle id, device product id and mark
            // code, so a different HUD on the same vehicle gets its own record.
            HudUpdateInfo hudUpdateInfo = HudFirmwareDatabaseAgent.getHudUpdateInfo(UserHelper.getUserId(), mUserVehicle.getUV_ID(), mHUD.getP_ID(), mHUD.getD_MARK_CODE());
            // The badge shows only when a stored record exists and reports isUpdating; a missing
            // record hides it.
            mNewImageView.setVisibility((hudUpdateInfo != null && hudUpdateInfo.isUpdating()) ? View.VISIBLE : View.GONE);
        }

        // 刷新固件，HUD已连接时不检查
        private void refreshFirmware(USER_VEHICLE mUserVehicle) {
            // While the HUD is connected no remote check is made, and the badge keeps whatever
            // loadFirmware drew from local data.
            if (HudNaviController.getInstance().isConnected()) {
                return;
            }

            DEVICE mHUD = mUserVehicle.getHUD();
            // Read before the task starts and held final, so the callback compares the remote
            // result with the state as it was before the query.
            final HudUpdateInfo localInfo = HudFirmwareDatabaseAgent.getHudUpdateInfo(UserHelper.getUserId(), mUserVehicle.getUV_ID(), mHUD.getP_ID(), mHUD.getD_MARK_CODE());
            if (mHUD.getD_ATI_VERSION() != null) {
                LastHudFirmwareTask lastHudFirmwareTask = new LastHudFirmwareTask(UserHelper.getUserId(), mUserVehicle, mHUD.getD_ATI_VERSION());
                lastHudFirmwareTask.start(new TaskResultDispatcher() {
                    @Override
                    public boolean isCancel() {
                        // The task counts as cancelled once the host is finishing.
                        return isFinishing();
                    }

                    @Override
                    public void onError(ApiResult result) {
                    }

                    @Override
                    public void onFailed(RequestError error) {
                    }

                    @Override
                    public void onPostExecute() {
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onSucceed(Object result) {
                        HudUpdateInfo hudUpdateInfo = (HudUpdateInfo) result;
                        // With no local record, the remote result is always saved.
                        if (localInfo == null) {
                            LogHelper.write("车辆" + mUserVehicle.getUV_ID() + "有新版HUD固件，已更新本地配置");
                            HudFirmwareDatabaseAgent.addOrUpdateHudUpdateInfo(hudUpdateInfo);
                        } else if (hudUpdateInfo.getAppFirmware().getCode() > localInfo.getAppFirmware().getCode()) {
                            HudFirmwareDatabaseAgent.addOrUpdateHudUpdateInfo(hudUpdateInfo);
                            LogHelper.write("车辆" + mUserVehicle.getUV_ID() + "有新版HUD固件，已更新本地配置");
                        }

                        // Redraws the badge from the database after any save, and reads the
                        // current mVehicle field rather than the vehicle passed in.
                        loadFirmware(mVehicle);
                    }
                });
            }
        }

        //--------------------------------------------固件升级-------------------------------------------------------------------------------------------

        // 解除设备的绑定
        private void unbindDevice(USER_VEHICLE vehicle) {
            String mark_code = vehicle.getHUD().getD_MARK_CODE();
            // The unbind request is built from the vehicle and its HUD mark code.
            UnBindHudDeviceTask unBindDeviceTask = new UnBindHudDeviceTask(vehicle, mark_code);
            unBindDeviceTask.start(new DialogTaskListener(getContext(), "正在解除绑定\n请稍候...") {

                @Override
                public void onSucceed(Object result) {
                    // 关闭窗口
                    MessageHelper.showToast("解除绑定成功");
                    // On success the host page closes, so the vehicle's device list is not shown
                    // with the removed HUD.
                    DeviceUnBindHUDFragment.this.finish();
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v == mUnbindDeviceButton) { // 解除绑定
                MessageHelper.showConfirmDialog(getContext(), "解绑",
                        "解绑HUD?", new MessageHelper.ButtonCallback() {
                            @Override
                            public void onCallback(int which) {
                                // Only a choice value of 1 starts the unbind; any other value
                                // closes the dialog and does nothing.
                                if (which == 1) {
                                    unbindDevice(mVehicle); // 解除绑定
                                }
                            }
                        });
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();

            // 清除升级监听
            cancelHudUpdateListener();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // The vehicle is read again on every resume, so changes made on other pages (such as
            // after a firmware update) show here when the user comes back.
            mVehicle = getVehicle();
            loadData(mVehicle);
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Listeners are linked each time the view is shown; since the singletons hold one
            // listener each, linking again replaces the earlier ones rather than adding to them.
            linkHudUpdateListener();
        }
    }
}
