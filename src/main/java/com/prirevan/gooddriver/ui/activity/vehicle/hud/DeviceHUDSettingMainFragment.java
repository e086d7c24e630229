/*
 * Shows and edits a connected HUD's settings for one vehicle, holding them in an ObdParamSetting
 * whose numbered W values act as slots: 1 overspeed level, 2 speed correction, 3 fuel and
 * temperature, 4 clock, 5 engine speed, 6 lukou mode, 7 smallU. The fragment loads that setting
 * from storage, and FragmentView binds widgets to the slots. Each user change goes into a slot, is
 * sent to the HUD through the HudNaviController singleton and is saved with uploadVehicle.
 * Controller callbacks refill slots from the device config and switch the connected look through a
 * Handler, while firmware version reports unlock extra sections. Both singleton listeners are
 * cleared on back or destroy, and back either restarts or stops the controller.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.hud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database.hud.HudFirmwareDatabaseAgent;
import com.prirevan.gooddriver.database.hud.HudUpdateInfo;
import com.prirevan.gooddriver.f.firmware.FirmwareUpdateHistory;
import com.prirevan.gooddriver.setting.vehicle.ObdParamSetting;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.HudFirmwareUpdater;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.pelrovan.hudble.HudConfig;

/**
 * The fragment itself only captures the vehicle and a settings copy; all screen behaviour lives in
 * FragmentView.
 */
public class DeviceHUDSettingMainFragment extends BaseHUDSettingParentFragment {

    /**
     * Captured when the view is built; updateSetting uploads against it, while other paths call
     * getVehicle() again.
     */
    private USER_VEHICLE mVehicle;
    /**
     * Working copy of the stored parameters; every widget reads and writes its W slots, and it is
     * only persisted through updateSetting.
     */
    private ObdParamSetting mUvsDevice;


    /**
     * Opens this fragment for vehicle v_id in a host activity with scrolling turned off; v_id
     * travels in the intent built by getVehicleIntent.
     */
    public static void start(final Context mContext, final int v_id) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(mContext, DeviceHUDSettingMainFragment.class, v_id);
        CommonFragmentActivity.setNoScrollView(intent);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(mContext, intent);
    }

    @Override
    protected ParentFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mVehicle = getVehicle();
        // A new instance is filled with copyFrom instead of using the loaded object directly, and
        // all later edits on this screen go to this instance.
        ObdParamSetting setting = new ObdParamSetting();
        setting.copyFrom(ObdParamSetting.load(inflater.getContext(), mVehicle));
        mUvsDevice = setting;
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Lives bound to the HUD controller and firmware updater singletons, keeping the latest device
     * config, the connection flag and two firmware feature flags.
     */
    private class FragmentView extends ParentFragmentView implements View.OnClickListener {
        /**
         * Last config reported by the HUD; it stays null until onDeviceConfig runs, and the
         * display setters send nothing while it is null.
         */
        private HudConfig curHudConfig;
        private TextView mClickConnectHud_tv;
        /**
         * Covers the settings while no HUD is connected: visible and clickable when disconnected,
         * gone once connected.
         */
        private View mMaskView;

        private FrameLayout mNo_warning_frame;
        private ImageView mNo_warning_img;
        private FrameLayout mSpeed_6_frame;
        private ImageView mSpeed_6_img;
        private FrameLayout mSpeed_8_frame;
        private ImageView mSpeed_8_img;
        private FrameLayout mSpeed_10_frame;
        private ImageView mSpeed_10_img;
        private FrameLayout mSpeed_12_frame;
        private ImageView mSpeed_12_img;
        private CheckBox mEctCheckbox;
        private CheckBox mTimeCheckbox;
        private SeekBar mSeekBar;
        private CheckBox mRpmCheckbox;
        private CheckBox mLukouCheckbox;
        private CheckBox mSmallUCheckbox;

        /**
         * Optional sections whose visibility refreshSettingView sets from the firmware flags.
         */
        private View mOverspeedView,
                mHudInsView,
                mLukouView,          //路口模式部分
                mSmallUView;         //尾号

        private boolean isHUDConnect = false;     //默认HUD没连接

        /**
         * Built once in initView and registered as the controller's state listener; it is cleared
         * in onDestroy and onBackPressed.
         */
        private HudNaviController.HudStateListener mHUDListener = null;
        /**
         * Set when the firmware version compares at least 1.13 or 1.16, either from the local
         * record in loadData or from onRefreshVersion; they are never reset to false, and they
         * decide which sections refreshSettingView shows.
         */
        private boolean isAboveVersion113;
        private boolean isAboveVersion116;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_device_hud_setting_main);
            DeviceHUDSettingMainFragment.this.setTopView("互联版HUD设置");
            // initView must run first so widgets and listeners exist before loadData fills them
            // and refreshSettingView applies the firmware flags.
            initView();
            loadData();
            refreshSettingView();
            // A running controller bound to another vehicle is stopped before this vehicle is set;
            // one already bound to this vehicle keeps running.
            if (HudNaviController.getInstance().isStarted()) { // 如果正在运行
                if (!HudFirmwareUpdater.getInstance().isCurrentVehicle(getVehicle().getUV_ID())) {
                    HudNaviController.getInstance().stop();
                }
            }
            HudFirmwareUpdater.getInstance().setVehicle(getVehicle());
            // Connection state 5 is set before start; onBackPressed later switches to state 4 or
            // stops the controller.
            HudNaviController.getInstance().setConnectionState(5);
            HudNaviController.getInstance().start();
            // mHUDListener was registered in initView, so callbacks from start, search or the
            // config request reach it. A ready link asks for the config at once, and the answer
            // arrives in onDeviceConfig.
            if (HudNaviController.getInstance().isReady()) {
                HudNaviController.getInstance().requestHudConfig();
            } else {
                HudNaviController.getInstance().search();
            }


        }

        private void initView() {
            mMaskView = findViewById(R.id.mask_view);
            mMaskView.setVisibility(View.VISIBLE);
            mClickConnectHud_tv = (TextView) findViewById(R.id.click_connect_hud);
            mClickConnectHud_tv.setOnClickListener(this);
            mClickConnectHud_tv.setClickable(true);
            mNo_warning_frame = (FrameLayout) findViewById(R.id.no_warning_frame);
            mNo_warning_img = (ImageView) findViewById(R.id.no_warning_img);
            mSpeed_6_frame = (FrameLayout) findViewById(R.id.speed_6_frame);
            mSpeed_6_img = (ImageView) findViewById(R.id.speed_6_img);
            mSpeed_8_frame = (FrameLayout) findViewById(R.id.speed_8_frame);
            mSpeed_8_img = (ImageView) findViewById(R.id.speed_8_img);
            mSpeed_10_frame = (FrameLayout) findViewById(R.id.speed_10_frame);
            mSpeed_10_img = (ImageView) findViewById(R.id.speed_10_img);
            mSpeed_12_frame = (FrameLayout) findViewById(R.id.speed_12_frame);
            mSpeed_12_img = (ImageView) findViewById(R.id.speed_12_img);
            mOverspeedView = findViewById(R.id.over_speed_layout);   //超速预警布局
            mHudInsView = findViewById(R.id.hud_ins_layout);
            mLukouView = findViewById(R.id.lukou_mode_layout);       //路口模式布局
            mSmallUView = findViewById(R.id.small_u_layout);         //尾号布局

            mNo_warning_frame.setOnClickListener(this);
            mSpeed_6_frame.setOnClickListener(this);
            mSpeed_8_frame.setOnClickListener(this);
            mSpeed_10_frame.setOnClickListener(this);
            mSpeed_12_frame.setOnClickListener(this);
            // The first label and mask come from the controller's readiness at this moment; later
            // changes come through mHandle.
            isHUDConnect = HudNaviController.getInstance().isReady();
            if (isHUDConnect) {
                mClickConnectHud_tv.setText("已连接");
                mClickConnectHud_tv.setClickable(false);
                mMaskView.setVisibility(View.GONE);
                mMaskView.setClickable(false);
            } else {
                mClickConnectHud_tv.setText("未连接");
                mClickConnectHud_tv.setClickable(true);
                mMaskView.setVisibility(View.VISIBLE);
                mMaskView.setClickable(true);
            }

            mSeekBar = (SeekBar) findViewById(R.id.seekBar);
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the release of the thumb is acted on, so dragging does not send a
                    // correction for each step.
                    setSpeedAdjustView();
                }
            });
            //油耗和气温
            mEctCheckbox = (CheckBox) findViewById(R.id.ect_checkbox);
            mEctCheckbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Slots 3 and 5 are sent to the HUD together, so toggling either box resends
                    // both current values.
                    mUvsDevice.setWValue(3, isChecked ? 1 : 0);
                    setFuelAndTempAndSpeed(mUvsDevice.getWValue(3), mUvsDevice.getWValue(5));
                    updateSetting();
                }
            });

            //时间
            mTimeCheckbox = (CheckBox) findViewById(R.id.time_checkbox);
            mTimeCheckbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mUvsDevice.setWValue(4, isChecked ? 1 : 0);
                    // Only the clock flag changes; road name and remaining time are taken from the
                    // last device config.
                    setShowModeToDevice(mUvsDevice.getWValue(4));
                    updateSetting();
                }
            });
            //转速
            mRpmCheckbox = (CheckBox) findViewById(R.id.rpm_checkbox);
            mRpmCheckbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mUvsDevice.setWValue(5, isChecked ? 1 : 0);
                    setFuelAndTempAndSpeed(mUvsDevice.getWValue(3), mUvsDevice.getWValue(5));
                    updateSetting();
                }
            });

            //路口模式开关设置
            mLukouCheckbox = (CheckBox) findViewById(R.id.lukou_mode_chexbox);
            mLukouCheckbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Lukou and smallU changes are only saved; nothing is sent to the HUD here.
                    mUvsDevice.setWValue(6, isChecked ? 1 : 0);
                    updateSetting();
                }
            });

            //尾号车牌开关设置
            mSmallUCheckbox = (CheckBox) findViewById(R.id.small_u_chexbox);
            mSmallUCheckbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mUvsDevice.setWValue(7, isChecked ? 1 : 0);
                    updateSetting();
                }
            });

            // The guard keeps one listener, and so one LoadingDialog, per view.
            if (mHUDListener == null) {
                mHUDListener = new HudNaviController.HudStateListener() {
                    // One dialog is shared by all callbacks; each end state dismisses it if it is
                    // showing.
                    LoadingDialog loadingDialog = new LoadingDialog(getContext());

                    @Override
                    public void onConnectFail() {
                        if (loadingDialog.isShowing()) { //加载中对话框正在显示时
                            loadingDialog.dismiss(); //就删除该对话框
                        }
                        isHUDConnect = false;
                        MessageHelper.showFailureToast((CharSequence) "连接失败");
                        // Label and mask are changed through mHandle with what 0 for disconnected
                        // and 1 for connected, not from inside the callback.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandle.sendMessage(msg);
                    }

                    @Override
                    public void onDeviceConfig(HudConfig config) {
                        // Slots 1 to 5 are replaced from the device (speed limit, adjust speed,
                        // language into slot 3, showClock, sensitivity into slot 5), while slots 6
                        // and 7 keep their loaded values.
                        curHudConfig = config;
                        mUvsDevice.setWValue(1, config.getSpeedLimit());

                        mUvsDevice.setWValue(2, config.getAdjustSpeed());
                        mUvsDevice.setWValue(3, config.getLanguage());
                        mUvsDevice.setWValue(4, config.getShowClock());
                        mUvsDevice.setWValue(5, config.getSensitivity());
                        // setChecked fires the change listeners set above whenever a box actually
                        // changes state. A device value that differs from the box is therefore
                        // saved and sent again through those listeners.
                        loadData();

                    }

                    @Override
                    public void onDisconnected() {
                        if (loadingDialog.isShowing()) { //加载中对话框正在显示时
                            loadingDialog.dismiss(); //就删除该对话框
                        }
                        isHUDConnect = false;
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandle.sendMessage(msg);
                    }

                    @Override
                    public void onHudStatesChanged(int i) {
                        // States 1 and 2 show progress text and 3 means connected; 0 and any other
                        // value do nothing.
                        switch (i) {
                            case 0:
                                break;
                            case 1:
                                loadingDialog.show("正在搜索设备");
                                break;
                            case 2:
                                loadingDialog.show("连接中");
                                break;
                            case 3:
                                isHUDConnect = true;
                                MessageHelper.showSuccessToast("连接成功");
                                if (loadingDialog.isShowing()) { //加载中对话框正在显示时
                                    loadingDialog.dismiss(); //就删除该对话框
                                }
                                // On connect the config is requested, so onDeviceConfig can refill
                                // the slots.
                                HudNaviController.getInstance().requestHudConfig();
                                Message msg = Message.obtain();
                                msg.what = 1;
                                mHandle.sendMessage(msg);
                                break;
                        }
                    }
                };
            }

            // setStateListener replaces whatever listener the controller held before.
            HudNaviController.getInstance().setStateListener(mHUDListener);

            // Of these update callbacks, only onRefreshVersion acts.
            HudFirmwareUpdater.getInstance().setListener(new HudFirmwareUpdater.UpdateCallback() {
                @Override
                public void onUpdateProgress(float progress) {
                }

                @Override
                public void onUpdateReady() {

                }

                @Override
                public void onUpdateSuccess() {
                }

                @Override
                public void onUpdateFail(String message) {

                }

                @Override
                public void onRefreshVersion(String version) {
                    // Example: "1.15" is at least 1.13 but below 1.16, so only the overspeed and
                    // HUD ins sections appear. "1.16" or higher also shows lukou and smallU, and a
                    // version below 1.13 skips the refresh entirely.
                    if (StringUtils.compareVersion(version, "1.13") >= 0) {
                        isAboveVersion113 = true;
                        if (StringUtils.compareVersion(version, "1.16") >= 0) {
                            isAboveVersion116 = true;
                        }
                        refreshSettingView();
                    }

                }

                @Override
                public void onRefreshLastHistory(FirmwareUpdateHistory history) {

                }

                @Override
                public void onRefreshHudInfo(HudUpdateInfo updateInfo) {

                }
            });


        }

        /**
         * Copies the slots into the widgets and reads the firmware flags from the stored HUD
         * version; it does not refresh section visibility, which the constructor does right after.
         */
        private void loadData() {
            refreshOverspeedView();
            // Slot 2 maps straight to seek bar progress, the same 0 to 6 scale that
            // setSpeedAdjustView writes.
            mSeekBar.setProgress(mUvsDevice.getWValue(2));
            if (mUvsDevice.getWValue(3) == 1) {
                mEctCheckbox.setChecked(true);  //气温和油耗
            } else {
                mEctCheckbox.setChecked(false);
            }
            if (mUvsDevice.getWValue(4) == 1) {
                mTimeCheckbox.setChecked(true);    //时间
            } else {
                mTimeCheckbox.setChecked(false);
            }
            if (mUvsDevice.getWValue(5) == 1) {   //发动机转速
                mRpmCheckbox.setChecked(true);
            } else {
                mRpmCheckbox.setChecked(false);
            }
            //路口模式开关设置
            if (mUvsDevice.getWValue(6) == 1) {
                mLukouCheckbox.setChecked(true);
            } else {
                mLukouCheckbox.setChecked(false);
            }
            //尾号车牌开关设置
            if (mUvsDevice.getWValue(7) == 1) {
                mSmallUCheckbox.setChecked(true);
            } else {
                mSmallUCheckbox.setChecked(false);
            }

            //从本地库区固件版本判断
            if (getVehicle() != null && getVehicle().getHUD() != null && getVehicle().getHUD().getD_ATI_VERSION() != null) {
                String mCurATI = getVehicle().getHUD().getD_ATI_VERSION();
                if (StringUtils.compareVersion(mCurATI, "1.13") >= 0) {
                    isAboveVersion113 = true;
                    if (StringUtils.compareVersion(mCurATI, "1.16") >= 0) {
                        isAboveVersion116 = true;
                    }
                }
            }
        }

        /**
         * 超速预警  mNo_warning_img  视图对应
         */
        private void refreshOverspeedView() {
            // All five options are cleared first, so at most one ends up marked.
            mNo_warning_frame.setSelected(false);
            mNo_warning_img.setVisibility(View.GONE);

            mSpeed_6_frame.setSelected(false);
            mSpeed_6_img.setVisibility(View.GONE);

            mSpeed_8_frame.setSelected(false);
            mSpeed_8_img.setVisibility(View.GONE);

            mSpeed_10_frame.setSelected(false);
            mSpeed_10_img.setVisibility(View.GONE);

            mSpeed_12_frame.setSelected(false);
            mSpeed_12_img.setVisibility(View.GONE);

            // Slot 1 values 0 to 4 pick the no-warning, speed_6, speed_8, speed_10 or speed_12
            // option; any other value leaves every option unmarked.
            int s = mUvsDevice.getWValue(1);
            ImageView imgView = null;
            switch (s) {
                case 0: {
                    mNo_warning_frame.setSelected(true);
                    imgView = mNo_warning_img;
                    break;
                }
                case 1: {
                    mSpeed_6_frame.setSelected(true);
                    imgView = mSpeed_6_img;
                    break;
                }
                case 2: {
                    mSpeed_8_frame.setSelected(true);
                    imgView = mSpeed_8_img;
                    break;
                }
                case 3: {
                    mSpeed_10_frame.setSelected(true);
                    imgView = mSpeed_10_img;
                    break;
                }
                case 4: {
                    mSpeed_12_frame.setSelected(true);
                    imgView = mSpeed_12_img;
                    break;
                }
            }
            if (imgView != null) {
                imgView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The 1.13 pair and the 1.16 pair of sections are shown or hidden independently by their
         * own flag.
         */
        private void refreshSettingView() {
            if (isAboveVersion113) {
                mOverspeedView.setVisibility(View.VISIBLE);
                mHudInsView.setVisibility(View.VISIBLE);
            } else {
                mOverspeedView.setVisibility(View.GONE);
                mHudInsView.setVisibility(View.GONE);
            }
            if (isAboveVersion116) {
                mLukouView.setVisibility(View.VISIBLE);
                mSmallUView.setVisibility(View.VISIBLE);
            } else {
                mLukouView.setVisibility(View.GONE);
                mSmallUView.setVisibility(View.GONE);
            }
        }

        /**
         * Does nothing until a device config has arrived; the unit comes from that config and the
         * two flags from the arguments.
         */
        private void setFuelAndTempAndSpeed(int try_fuel, int try_rpm) {
            if (curHudConfig != null) {
                HudNaviController.getInstance().setDisplayOptions(curHudConfig.getUnit(), try_fuel, try_rpm);
            }
        }

        private void setShowModeToDevice(int try_showClock) {
            if (curHudConfig != null) {
                HudNaviController.getInstance().setDisplayMode(curHudConfig.getShowRoadName(), curHudConfig.getShowRemainTime(), try_showClock);
            }
        }

        private void setSpeedRemind(int s1, int s2, int s3, int s4) {
            // onClick passes exactly one 1 for a speed option and all zeros for no warning.
            HudNaviController.getInstance().showSpeedRemind(s1, s2, s3, s4); //每个参数 1：提醒，0：不提醒
        }

        /**
         * Snaps progress to a whole step and, if it changed, saves it and sends it to the HUD.
         * getProgress returns an int, so progress 3 falls in the 2.5 to 3.5 band and gives 3,
         * progress 0 leaves speed_correct at 0, and any value of 6 or more gives 6.
         */
        private void setSpeedAdjustView() {
            int scale = 1;
            int speed_correct = 0;

            if (mSeekBar.getProgress() < 0.5) {
                scale = -1;
            } else if (mSeekBar.getProgress() == 0.5) {
                scale = 0;
            } else if (mSeekBar.getProgress() > 0.5 && mSeekBar.getProgress() <= 1.5) {
                speed_correct = 1;
            } else if (mSeekBar.getProgress() > 1.5 && mSeekBar.getProgress() <= 2.5) {
                speed_correct = 2;
            } else if (mSeekBar.getProgress() > 2.5 && mSeekBar.getProgress() <= 3.5) {
                speed_correct = 3;
            } else if (mSeekBar.getProgress() > 3.5 && mSeekBar.getProgress() <= 4.5) {
                speed_correct = 4;
            } else if (mSeekBar.getProgress() > 4.5 && mSeekBar.getProgress() <= 5.5) {
                speed_correct = 5;
            } else if (mSeekBar.getProgress() > 5.5) {
                speed_correct = 6;
            }
            // The bar is set even when the value is unchanged, so a progress such as 9 is pulled
            // back to 6.
            mSeekBar.setProgress(speed_correct);
            // Equal values skip both the save and the HUD write, so releasing on the current step
            // sends nothing.
            if (speed_correct != mUvsDevice.getWValue(2)) {
                mUvsDevice.setWValue(2, speed_correct);
                updateSetting();
                HudNaviController.getInstance().setSpeedCorrection(speed_correct);

            }
        }

        /**
         * Single save point: each call uploads the whole setting for mVehicle, not only the
         * changed slot.
         */
        private void updateSetting() {
            mUvsDevice.uploadVehicle(getContext(), mVehicle);
        }

        /**
         * Built with the no-argument constructor, it runs on the looper of the thread that builds
         * the view; listener callbacks post here to change the label and mask.
         */
        private Handler mHandle = new Handler() {

            @Override

            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                switch (msg.what) {
                    case 0: {
                        // what 0 means disconnected: the label becomes clickable to start a
                        // search, and the mask blocks the settings.
                        mClickConnectHud_tv.setText("点击连接");
                        mClickConnectHud_tv.setClickable(true);
                        mMaskView.setVisibility(View.VISIBLE);
                        mMaskView.setClickable(true);
                        break;
                    }
                    case 1: {
                        // what 1 means connected: the label stops taking clicks, and the mask is
                        // removed.
                        mClickConnectHud_tv.setText("已连接");
                        mClickConnectHud_tv.setClickable(false);
                        mMaskView.setVisibility(View.GONE);
                        mMaskView.setClickable(false);
                        break;

                    }
                    default:
                        break;
                }
            }
        };

        @Override
        protected void onDestroy() {
            // Both singleton listeners are cleared so they no longer call into this view.
            HudNaviController.getInstance().setStateListener(null);
            HudFirmwareUpdater.getInstance().setListener(null);
            super.onDestroy();
        }

        @Override
        protected boolean onBackPressed() {
            HudNaviController.getInstance().setStateListener(null);
            HudFirmwareUpdater.getInstance().setListener(null);
            USER_VEHICLE vehicle = getVehicle();
            // If the vehicle has an OBD HUD whose stored update info has state 1, the controller
            // is restarted in connection state 4; every other case stops it.
            if (vehicle.hasObdHUDDevice()) {
                HudUpdateInfo updateInfo = HudFirmwareDatabaseAgent.getHudUpdateInfo(UserHelper.getUserId(), vehicle.getUV_ID(), vehicle.getHUD().getP_ID(), vehicle.getHUD().getD_MARK_CODE());
                if (updateInfo != null && updateInfo.getState() == 1) {
                    HudNaviController.getInstance().setConnectionState(4);
                    HudNaviController.getInstance().start();
                } else {
                    HudNaviController.getInstance().stop();
                }
            } else {
                HudNaviController.getInstance().stop();
            }

            return super.onBackPressed();
        }

        @Override
        public void onClick(View v) {
            // Each option writes its level to slot 1, redraws the marks and sends one remind flag.
            // Choosing the level already set returns before any change.
            if (v == mNo_warning_frame) {

                if (mUvsDevice.getWValue(1) == 0) {
                    return;
                }
                mUvsDevice.setWValue(1, 0);
                refreshOverspeedView();
                setSpeedRemind(0, 0, 0, 0);
            } else if (v == mSpeed_6_frame) {
                if (mUvsDevice.getWValue(1) == 1) {
                    return;
                }
                mUvsDevice.setWValue(1, 1);
                refreshOverspeedView();
                setSpeedRemind(1, 0, 0, 0);
            } else if (v == mSpeed_8_frame) {
                if (mUvsDevice.getWValue(1) == 2) {
                    return;
                }
                mUvsDevice.setWValue(1, 2);
                refreshOverspeedView();
                setSpeedRemind(0, 1, 0, 0);
            } else if (v == mSpeed_10_frame) {
                if (mUvsDevice.getWValue(1) == 3) {
                    return;
                }
                mUvsDevice.setWValue(1, 3);
                refreshOverspeedView();
                setSpeedRemind(0, 0, 1, 0);
            } else if (v == mSpeed_12_frame) {
                if (mUvsDevice.getWValue(1) == 4) {
                    return;
                }
                mUvsDevice.setWValue(1, 4);
                refreshOverspeedView();
                setSpeedRemind(0, 0, 0, 1);
            } else if (v == mClickConnectHud_tv) {
                HudNaviController.getInstance().search();
                return;
            } else {
                return;
            }
            // Reached only after a speed option has actually changed slot 1.
            updateSetting();

        }
    }
}
