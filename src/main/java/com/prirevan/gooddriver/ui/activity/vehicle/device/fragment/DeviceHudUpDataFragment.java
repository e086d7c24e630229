/*
 * Runs the HUD firmware upgrade screen for one vehicle. It compares the version reported by the
 * HUD with the newest version stored in the local firmware database, lets the user connect over
 * Bluetooth, and lets them start, pause, resume or cancel the transfer while progress is shown.
 * The outer fragment only launches the screen and builds the inner FragmentView, which holds all
 * of the state. HudNaviController connection callbacks are turned into Handler messages.
 * HudFirmwareUpdater callbacks write the version, readiness and progress fields and then redraw
 * the views directly. The flags isReadyUpdate, isUpdating, isWaitingRecover and isBackGroundUpdate
 * are shared by these callbacks, the button clicks and back handling, and they decide which panel,
 * button and button text are shown.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.device.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database.hud.HudFirmwareDatabaseAgent;
import com.prirevan.gooddriver.database.hud.HudUpdateInfo;
import com.prirevan.gooddriver.f.firmware.FirmwareUpdateHistory;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.HudFirmwareUpdater;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.hud.HudLoadProgessLayout;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.pelrovan.hudble.HudConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * HUD 固件升级
 */
public class DeviceHudUpDataFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * Leaves the screen while a transfer is active. It sets connection state 4 on the shared
     * controller and finishes without calling stop, unlike the non-updating back path in
     * onBackPressed, which stops the controller.
     */
    private void doBackgroundUpdate() {
        HudNaviController.getInstance().setConnectionState(4);
        finish();
    }

    /**
     * Opens this fragment inside CommonFragmentActivity, using the non-scrolling container, with
     * the vehicle id packed into the intent by getVehicleIntent.
     */
    public static void start(Context context, int vehicleId) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, DeviceHudUpDataFragment.class, vehicleId)));
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("固件升级");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds every view reference and all upgrade state for the screen; the constructor wires it
     * up, and the listeners, clicks and Handler then keep it in sync.
     */
    private class FragmentView extends CommonFragmentView implements View.OnClickListener {

        //+=========XML Component======
        //设备固件当前版本
        private TextView mCurrentVersionTv;
        //连接状态信息显示框
        private TextView mBluetoothConnectTv;
        //最新版本
        private TextView mNewVersionTv;
        //上次升级时间
        private TextView mUpdateTimeTv;
        //上次升级时间父布局
        private View mUpdateTimeFg;
        //固件升级详细信息父布局
        private View mContentLl;
        //固件升级详细信息
        private TextView mContentTv;
        //升级按钮
        private Button mUpdateBtn;
        //已是最新版本提示
        private TextView mIsNewVersionTv;
        //升级准备界面的父view
        private View mBeforUpdate_fg;
        //升级界面的父view
        private View mUpdating_fg;
        //升级界面显示的百分比
        private TextView mProgressPercentTv;
        //预计用时
        private TextView costTimeTv;
        private View costTimeView;
        //取消按钮
        private TextView mCancel;
        private TextView recoverTv;
        private Button mBackGroundUpdate;
        private TextView mUpdateInfoTv;
        //进度布局
        private HudLoadProgessLayout mProgessLayout;
        //+================================

        private USER_VEHICLE mVehicle;

        //车辆的固件版本号
        private String mVehicleVersion;
        //数据库中保存的当前最新版本号
        private String mDBVersion;
        private String mUpdateTime;
        /**
         * True while the bottom button means background upgrade ("后台升级"). It is false after a
         * pause, when the same button reads "继续升级" and resumes the transfer instead; onClick
         * branches on this flag.
         */
        private boolean isBackGroundUpdate = true;
        private int mState;
        private boolean isWaitingRecover = false;            //标记是否因蓝牙断开而等待恢复升级
        private boolean isMotoClick = false;                //标记搜索是否由用户点击触发
        private boolean isReadyUpdate = false;                //是否准备好升级了
        private boolean isUpdating = false;                    //是否正在更新中

        private LoadingDialog loadingDialog = new LoadingDialog(getContext());

        //固件更新信息
        private HudUpdateInfo mHudUpdateInfo;
        /**
         * A Handler built with the no-argument constructor is bound to the looper of the thread
         * that constructs the view, so the HUD connection callbacks that post here get their view
         * work run on that thread. Codes: -1 connect failed, -2 pause, -3 stop request, -4
         * disconnected, 0 state changed.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent by the stop button in the bottom dialog. It only opens a confirmation
                    // dialog; the transfer is stopped inside that dialog's callback.
                    case -3:
                        stopUpdate();
                        break;
                    case -2:
                        // The transfer is paused first, and then the texts switch so the bottom
                        // button offers to resume.
                        HudFirmwareUpdater.getInstance().pauseUpgrade();
                        changePausStatus();
                        break;
                    case -1:
                        // On a failed connect the upgrade button is hidden. The failure dialog
                        // appears only when the search was started by a tap, so the automatic
                        // search made on opening fails silently.
                        mUpdateBtn.setVisibility(View.GONE);
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (isMotoClick) {
                            isMotoClick = false;
                            MessageHelper.showNonCancelableDialog(getContext(), "蓝牙连接失败",
                                    "请确认HUD屏幕点亮\n状态后再次尝试重新连\n接升级", "知道了", new com.prirevan.gooddriver.task.Callback<Void>() {
                                        @Override
                                        public void callback(Void result) {

                                        }
                                    });
                        }
                        break;
                    case 0:
                        refreshBLEStatus();
                        // States 1, 2 and 3 are searching, connecting and connected, as labelled
                        // in refreshBLEStatus. The loading dialog opens only for user-started
                        // searches, but it is dismissed on connect whoever started the search.
                        int state = HudNaviController.getInstance().getState();
                        switch (state) {
                            case 1:
                                if (isMotoClick) {
                                    loadingDialog.show("正在搜索设备");
                                }
                                break;
                            case 2:
                                if (isMotoClick) {
                                    loadingDialog.show("连接中");
                                }
                                break;
                            case 3:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                break;
                        }
                        break;
                    case -4:
                        // A disconnect clears readiness, so refreshUpdateInfoView hides the
                        // upgrade button. Only a transfer that was running, with the controller
                        // not restarting, is marked as waiting for recovery; onUpdateReady later
                        // uses that mark to resume on its own.
                        isReadyUpdate = false;
                        refreshUpdateInfoView();
                        if (!HudNaviController.getInstance().isRestarting()) {
                            if (isUpdating) {
                                isUpdating = false;
                                isWaitingRecover = true;
                                changePauseStatusByDisconnect();
                            }
                        }
                        break;

                }
            }
        };

        /**
         * Shown after an unplanned disconnect during a transfer. It hides the time estimate and
         * shows recoverTv until recoverUpdateStatus reverses both.
         */
        private void changePauseStatusByDisconnect() {
            mUpdateInfoTv.setText("蓝牙连接已断开");
            costTimeView.setVisibility(View.GONE);
            recoverTv.setVisibility(View.VISIBLE);
        }

        /**
         * Puts the bottom button into resume mode. With isBackGroundUpdate false, the next tap
         * calls prepareUpgrade instead of leaving the screen.
         */
        private void changePausStatus() {
            mUpdateInfoTv.setText("已暂停传输");
            mBackGroundUpdate.setText("继续升级");
            isBackGroundUpdate = false;

        }


        /**
         * Order matters here. Views must be bound before any value or callback is shown, and
         * loadData must set mVehicle before the isCurrentVehicle check and setVehicle use it.
         */
        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_device_hud_updata);
            iniView();
            loadData();
            initHudListener();
            refreshBLEStatus();

            // If the controller is already connected and the updater is working for this vehicle
            // id, the screen rejoins the running transfer. If the updater belongs to another
            // vehicle, the existing connection is stopped before this screen starts its own.
            if (HudNaviController.getInstance().isConnected()) {
                //已连接，开始刷新界面
                if (HudFirmwareUpdater.getInstance().isCurrentVehicle(mVehicle.getUV_ID())) {
                    showUpdatingView();
                    isReadyUpdate = true;
                    isUpdating = true;
                } else {
                    showFirmwareInfoView();
                    HudNaviController.getInstance().stop();
                }
            } else {
                showFirmwareInfoView();
            }

            // Runs after the branch so the upgrade button reflects the isReadyUpdate value just
            // set.
            refreshUpdateInfoView();
            // The vehicle is registered with the updater before the controller starts, and the
            // first search is silent because its argument is false.
            HudFirmwareUpdater.getInstance().setVehicle(mVehicle);
            HudNaviController.getInstance().setConnectionState(3);
            HudNaviController.getInstance().start();
            ScanHudBle(false);
        }

        /**
         * Searches only when the vehicle has an OBD HUD device and the controller is not ready.
         * The argument can only raise the field to true; a silent call keeps an earlier tap's
         * flag, which the -1 message clears.
         */
        private void ScanHudBle(boolean isMotoClick) {
            if (mVehicle != null && mVehicle.hasObdHUDDevice() && !HudNaviController.getInstance().isReady()) {
                if (isMotoClick) {
                    this.isMotoClick = true;
                }
                HudNaviController.getInstance().search();
            }
        }

        /**
         * 初始化
         */
        private void iniView() {

            //蓝牙连接信息显示框
            mBluetoothConnectTv = (TextView) findViewById(R.id.activity_device_hud_up_connect_tv);
            //设备固件当前版本
            mCurrentVersionTv = (TextView) findViewById(R.id.activity_device_hud_up_current_version_tv);

            //最新版本
            mNewVersionTv = (TextView) findViewById(R.id.activity_device_hud_up_version_tv);
            mUpdateTimeTv = (TextView) findViewById(R.id.activity_device_hud_update_time_tv);
            mUpdateTimeFg = findViewById(R.id.activity_device_hud_ll_fg);        //控制上次升级时间显示

            mContentLl = findViewById(R.id.activity_device_hud_detail_ll);
            mContentTv = (TextView) findViewById(R.id.activity_device_hud_detail_info);
            //升级按钮默认不显示
            mUpdateBtn = (Button) findViewById(R.id.activity_device_hud_up_btn);
            mIsNewVersionTv = (TextView) findViewById(R.id.activity_device_hud_current_version_tv);
            mCancel = (TextView) findViewById(R.id.status_bar_brake_level_text);
            mCancel.setOnClickListener(this);
            mBackGroundUpdate = (Button) findViewById(R.id.activity_device_hud_background_bt);
            mBackGroundUpdate.setOnClickListener(this);
            mUpdateInfoTv = (TextView) findViewById(R.id.activity_device_hud_up_detail_versions);

            mBeforUpdate_fg = findViewById(R.dimen.status_bar_battery_progress_margin_right);
            mUpdating_fg = findViewById(R.id.activity_hud_update_ing_frame_fg);

            mProgressPercentTv = (TextView) findViewById(R.id.status_bar_navi_bus);
            // The screen starts on the pre-upgrade panel with the upgrade button hidden until
            // onUpdateReady sets isReadyUpdate; the constructor may switch panels afterwards.
            mBeforUpdate_fg.setVisibility(View.VISIBLE);
            mUpdating_fg.setVisibility(View.GONE);
            mUpdateBtn.setVisibility(View.GONE);

            //进度view
            mProgessLayout = (HudLoadProgessLayout) findViewById(R.id.activity_device_hud_load_progress_layout);

            mBluetoothConnectTv.setOnClickListener(this);
            mUpdateBtn.setOnClickListener(this);

            //升级预计用时
            costTimeView = findViewById(R.id.layout_distance_bar_adding_distance_text_second);
            costTimeView.setVisibility(View.VISIBLE);
            costTimeTv = (TextView) findViewById(R.id.layout_distance_bar_adding_distance_text);
            recoverTv = (TextView) findViewById(R.id.status_bar_battery_bus_margin_right);
            recoverTv.setVisibility(View.GONE);
            // Math.round(0f) is 0, so the percentage starts as "0".
            mProgressPercentTv.setText("" + Math.round(0f));
        }

        /**
         * 回调重写
         */
        private void initHudListener() {
            // These controller callbacks only post Handler messages and do no view work
            // themselves; onDeviceConfig is ignored.
            HudNaviController.getInstance().setStateListener(new HudNaviController.HudStateListener() {
                @Override
                public void onDeviceConfig(HudConfig config) {

                }

                @Override
                public void onHudStatesChanged(int states) {
                    // 提示信息
                    Message message = Message.obtain();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onConnectFail() {
                    Message message = Message.obtain();
                    message.what = -1;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onDisconnected() {
                    Message message = Message.obtain();
                    message.what = -4;
                    mHandler.sendMessage(message);
                }
            });
            // Updater callbacks store what they receive in fields and call refreshUpdateInfoView
            // or the view setters directly.
            HudFirmwareUpdater.getInstance().setListener(new HudFirmwareUpdater.UpdateCallback() {

                @Override
                public void onRefreshHudInfo(HudUpdateInfo info) {
                    mHudUpdateInfo = info;
                    if (info != null) {
                        // The newest database version is the app firmware's name. A null info
                        // clears both the version and mHudUpdateInfo.
                        mDBVersion = info.getAppFirmware().getName();
                    } else {
                        mDBVersion = null;
                    }
                    refreshUpdateInfoView();
                }

                @Override
                public void onRefreshLastHistory(FirmwareUpdateHistory lastHistory) {
                    // A null history keeps the previously shown date.
                    if (lastHistory != null) {
                        mUpdateTime = dateToString(lastHistory.getAddTime());
                        refreshUpdateInfoView();
                    }
                }

                @Override
                public void onRefreshVersion(String version) {
                    mVehicleVersion = version;
                    refreshUpdateInfoView();
                }

                @Override
                public void onUpdateFail(String info) {
                    // A failure returns to the info panel, and the user must acknowledge the
                    // message; the dialog callback does nothing.
                    isUpdating = false;
                    showFirmwareInfoView();
                    MessageHelper.showNonCancelableDialog(getContext(), "升级失败", info, "知道了", new Callback<Void>() {
                        @Override
                        public void callback(Void result) {

                        }
                    });
                }

                @Override
                public void onUpdateProgress(float progress) {
                    // Progress is handled as 0 to 100. For example, 37.8 shows "37" through the
                    // int cast and passes 0.378 to refreshProgress.
                    mProgessLayout.setValue(progress);
                    mProgressPercentTv.setText("" + (int) progress);

                    refreshProgress(progress / 100.0);
                    LogHelper.write("hud更新进度：" + progress);
                }

                @Override
                public void onUpdateReady() {                    //参数已经准备好了
                    isReadyUpdate = true;
                    refreshUpdateInfoView();
                    // Only a transfer cut off by a disconnect resumes automatically. It restores
                    // the running texts and restarts with the stored update info.
                    if (isWaitingRecover) {
                        isWaitingRecover = false;
                        recoverUpdateStatus();

                        HudFirmwareUpdater.getInstance().prepareUpgrade(mHudUpdateInfo);
                        isUpdating = true;
                    }
                }

                @Override
                public void onUpdateSuccess() {
                    isUpdating = false;
                    showFirmwareInfoView();
                }
            });

        }

        /**
         * getVehicle must return a vehicle with a HUD record, because getHUD is dereferenced here
         * and inside both helpers without a check.
         */
        private void loadData() {
            mVehicle = getVehicle();

            //获取当前固件的版本号
            mVehicleVersion = mVehicle.getHUD().getD_ATI_VERSION();
            //获取数据库中存储的最新hud固件版本
            mDBVersion = getHudDBCurrentVersion();

            //获取最近一次更新的时间
            mUpdateTime = getHudUpdateHistory();
        }

        private void recoverUpdateStatus() {
            mUpdateInfoTv.setText("正在传送固件至HUD");
            mBackGroundUpdate.setText("后台升级");
            isBackGroundUpdate = true;
            costTimeView.setVisibility(View.VISIBLE);
            recoverTv.setVisibility(View.GONE);
        }

        /**
         * The remaining time falls linearly from 10 as progress goes from 0 to 1. A progress of
         * 0.45 gives 10 × 0.55 = 5.5; 0.95 gives 0.5, which is raised to 1, so the estimate never
         * drops below 1.
         */
        private void refreshProgress(double progress) {
            double remainTime = 10 * (1 - progress);
            if (remainTime < 1) {
                remainTime = 1;
            }

            costTimeTv.setText(NumberFormatter.formatWhole(remainTime));

        }

        /**
         * This also sets mHudUpdateInfo, which refreshUpdateInfoView and prepareUpgrade read, so
         * it must run before either of them.
         */
        private String getHudDBCurrentVersion() {
            mHudUpdateInfo = HudFirmwareDatabaseAgent.getHudUpdateInfo(UserHelper.getUserId(), mVehicle.getUV_ID(), mVehicle.getHUD().getP_ID(), mVehicle.getHUD().getD_MARK_CODE());
            return (mHudUpdateInfo != null) ? mHudUpdateInfo.getAppFirmware().getName() : null;
        }

        private String getHudUpdateHistory() {
            // Looks up the latest history entry by user, vehicle and device mark code. With no
            // entry it returns null, and the date row is not shown.
            FirmwareUpdateHistory history = HudFirmwareDatabaseAgent.getUpdateHistory(mVehicle.getU_ID(), mVehicle.getUV_ID(), mVehicle.getHUD().getD_MARK_CODE());
            return (history == null) ? null : dateToString(history.getAddTime());
        }

        /**
         * Formats as year/month/day using the default locale; a new formatter is built on each
         * call.
         */
        private String dateToString(Date date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            return format.format(date);
        }

        /**
         * Redraws the version area from fields and is called from the constructor and most
         * callbacks. A compareVersion result of 1 is treated as the database firmware being newer:
         * the database version, optional release notes and, only when isReadyUpdate is set, the
         * upgrade button are shown. Any other result shows the vehicle version as the latest,
         * along with the already-newest hint.
         */
        private void refreshUpdateInfoView() {
            mCurrentVersionTv.setText("V" + mVehicleVersion);

            if (StringUtils.compareVersion(mDBVersion, mVehicleVersion) == 1) {        //存在新版本
                mNewVersionTv.setText("v" + mDBVersion);
                //是否需要显示升级详情
                if (mHudUpdateInfo.getAppFirmware().getInfo() != null) {
                    mContentLl.setVisibility(View.VISIBLE);
                    mContentTv.setText(mHudUpdateInfo.getAppFirmware().getInfo());
                } else {
                    mContentLl.setVisibility(View.GONE);
                }
                mIsNewVersionTv.setVisibility(View.GONE);
                if (isReadyUpdate) {
                    mUpdateBtn.setVisibility(View.VISIBLE);
                } else {
                    mUpdateBtn.setVisibility(View.GONE);
                }
            } else {
                mNewVersionTv.setText("v" + mVehicleVersion);
                mContentLl.setVisibility(View.GONE);
                mIsNewVersionTv.setVisibility(View.VISIBLE);
                mUpdateBtn.setVisibility(View.GONE);
            }

            // This is the only place that shows the date row, and nothing here hides it again.
            if (mUpdateTime != null) {
                mUpdateTimeFg.setVisibility(View.VISIBLE);        //显示隐藏的父View
                mUpdateTimeTv.setText(mUpdateTime);                    //显示时间
            }
        }

        /**
         * Maps controller states 0 to 3 to labels; any other state leaves the text unchanged.
         */
        private void refreshBLEStatus() {
            int state = HudNaviController.getInstance().getState();
            switch (state) {
                case 0:
                    mBluetoothConnectTv.setText("未连接");
                    break;
                case 1:
                    mBluetoothConnectTv.setText("搜索中");
                    break;
                case 2:
                    mBluetoothConnectTv.setText("连接中");
                    break;
                case 3:
                    mBluetoothConnectTv.setText("已连接");
                    break;
            }
        }


        /**
         * The checks are separate ifs compared by reference, so each tap matches the one view it
         * came from.
         */
        @Override
        public void onClick(View v) {
            if (v == mBluetoothConnectTv) {            //蓝牙搜索按钮
                ScanHudBle(true);
            }
            // A manual start resets the percentage to 0 and sends the info loaded from the
            // database or from the last onRefreshHudInfo.
            if (v == mUpdateBtn) {                    //升级按钮
                showUpdatingView();
                mProgressPercentTv.setText("" + Math.round(0f));
                HudFirmwareUpdater.getInstance().prepareUpgrade(mHudUpdateInfo);
                isUpdating = true;
            }
            if (v == mCancel) {                    //取消按钮
                showBottomDialog();
            }
            // One button either leaves with the transfer running or resumes after a pause, chosen
            // by isBackGroundUpdate.
            if (v == mBackGroundUpdate) {
                if (isBackGroundUpdate) {            //后台升级
                    doBackgroundUpdate();
                } else {                        //继续升级

                    recoverUpdateStatus();
                    HudFirmwareUpdater.getInstance().prepareUpgrade(mHudUpdateInfo);
                    isUpdating = true;

                }
            }
        }

        /**
         * Also resets the bottom button to background mode, because an earlier pause may have
         * switched it to resume.
         */
        private void showUpdatingView() {
            mBeforUpdate_fg.setVisibility(View.GONE);
            mUpdating_fg.setVisibility(View.VISIBLE);
            mUpdateInfoTv.setText("正在传送固件至HUD");
            mBackGroundUpdate.setText("后台升级");
            isBackGroundUpdate = true;
        }

        private void showFirmwareInfoView() {
            mBeforUpdate_fg.setVisibility(View.VISIBLE);
            mUpdating_fg.setVisibility(View.GONE);
        }

        /**
         * Shows a full-width bottom sheet with pause, stop and cancel. Pause clears isUpdating at
         * once, so a later back press stops the controller rather than backgrounding. Stop only
         * posts -3, so isUpdating stays set until the confirmation succeeds.
         */
        private void showBottomDialog() {
            final Dialog dialog = new Dialog(getContext(), R.style.hud_update_bottom_dialog);
            dialog.setContentView(View.inflate(getContext(), R.layout.hud_button_dialong_layout, null));
            Window window = dialog.getWindow();                //获得dialog的window窗口
            window.setGravity(Gravity.BOTTOM);                //设置window的位置底部显示
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);    //宽度全屏
            dialog.show();

            View pause = dialog.findViewById(R.id.activity_down_pause_bt);
            View btStop = dialog.findViewById(R.dimen.navi_below_margin_footer);
            TextView btCancel = (TextView) dialog.findViewById(R.dimen.drive_tmc_bar_margin_bottom);

            pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {                                //暂停
                    isUpdating = false;
                    Message message = Message.obtain();
                    message.what = -2;
                    mHandler.sendMessage(message);
                    dialog.dismiss();
                }
            });

            btStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = Message.obtain();
                    message.what = -3;
                    mHandler.sendMessage(message);
                    dialog.dismiss();
                }
            });

            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });


        }


        /**
         * While a transfer runs, back leaves it going, finishes the screen and returns false.
         * Otherwise the controller is stopped and the base class decides.
         */
        @Override
        protected boolean onBackPressed() {
            if (isUpdating) {
                doBackgroundUpdate();
                return false;
            } else {
                HudNaviController.getInstance().stop();
            }
            return super.onBackPressed();
        }

        /**
         * Only a callback value of 1 stops the upgrade; any other value leaves the transfer
         * running. Clearing isWaitingRecover keeps a later reconnect from resuming the cancelled
         * transfer in onUpdateReady.
         */
        private void stopUpdate() {
            MessageHelper.showCallbackDialog(getContext(), "提示",
                    "升级功能可以在后台自动运行，未完成部分也可以下次自动继续传送，确定要取消升级吗？", "确定", "取消", new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int which) {
                            if (which == 1) {
                                HudFirmwareUpdater.getInstance().stopUpgrade();
                                showFirmwareInfoView();
                                isUpdating = false;
                                if (isWaitingRecover) {
                                    isWaitingRecover = false;
                                }
                            }
                        }
                    });
        }
    }
}
