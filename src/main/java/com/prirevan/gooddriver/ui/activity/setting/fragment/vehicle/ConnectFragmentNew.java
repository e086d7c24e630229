/*
 * Shows and edits a vehicle's connection settings: auto-connect and its time window, retry count,
 * background driving, Bluetooth close, pairing, and the hybrid, start-stop and auto-out options.
 * As on the battery page, it loads AutoConnectSetting into a private object, fills the widgets
 * from it in setData, writes each change back into it, and uploads it with uploadVehicle on back.
 * Turning auto-connect on must first pass the static checkAutoConnect gate, and the new value is
 * then saved at once. The hybrid and start-stop boxes also decide, through setVehicle, which of
 * three option rows are visible.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.prirevan.gooddriver.config.UserConfig;
import com.prirevan.gooddriver.manager.VehicleManager;
import com.prirevan.gooddriver.manager.DictVehicleManager;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;
import com.prirevan.gooddriver.setting.vehicle.HourRange;
import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.DialogTool;
import com.prirevan.gooddriver.ui.activity.setting.fragment.SettingTimeFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.permission.PermissionSetting;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.List;

/** 连接设置
 */

public class ConnectFragmentNew extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * Gate for enabling auto-connect; turning it off always passes. Turning it on passes only if a
     * shown vehicle has a first start time, or if user config flag 2 is set. Otherwise a dialog
     * explains how to activate the feature and false is returned. With toAlarm set, a passing
     * check also goes on to the permission prompts.
     */
    public static boolean checkAutoConnect(
            Context context, USER_VEHICLE vehicle, boolean isAutoConnect,
            boolean toAlarm) {
        if (isAutoConnect) {
            boolean isFirstStart = false;
            List<USER_VEHICLE> showUvList = VehicleManager.getShowVehicleList();
            // A null list counts the same as no vehicle having started.
            if (showUvList != null) {
                for (USER_VEHICLE uv : showUvList) {
                    if (uv.getR_FIRST_START_TIME() != null) {
                        isFirstStart = true;
                        break;
                    }
                }
            }

            if(!isFirstStart) {
                //当自己的车从未达到过firstStart（行程激活）时，不让其自动连接
                isFirstStart = UserConfig.getInstance(context).hasFlag(2);
            }

            if (!isFirstStart) {
                DialogTool.showMessageDialog(context, "自动连接功能未激活！", "开启自动连接功能，需要先激活！\n您从未使用过优驾的连接功能，在首页手动点击连接，并成功进入驾驶模式后，即可激活自动连接功能。");
                return false;
            }
            if (toAlarm) {
                //跳转权限定制
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//版本大于等于6.0
                    PermissionSetting.showAutoConnectDialogIfNeed(context);
                } else {
                    PermissionSetting.toAlarmIfNeed(context);
                }
            }
        }
        // Reached when disabling, or when enabling has passed the gate.
        return true;
    }

    @Override
    protected String getPageName() {
        return "ConnectFragment";
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView(R.string.set_connect);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        /**
         * Request code sent when opening the time-range page. onActivityResult only accepts
         * results that carry it.
         */
        private final static int REQUEST_CODE_CONNECT_TIME = 1;
        private CheckBox mConnectCheckBox = null;
        private View mConnectTimeView = null;

        private CheckBox mConnectRuleCheckBox = null;
        private View mConnectRuleTimeView = null;
        private SeekBar mConnectRuleTimeSeekBar = null;

        private CheckBox mDrivingOnBgCheckBox = null;
        private CheckBox mAutoCloseCheckBox = null;
        private CheckBox mAllProtocolCheckBox = null;
        private View mMixPowerView = null;
        private CheckBox mMixPowerCheckBox = null;//混合动力，当选中时，隐藏START_STOP
        private View mStartStopView = null;
        private CheckBox mStartStopCheckBox = null;
        private View mAutoOutView = null;
        private CheckBox mAutoOutCheckBox = null;

        private USER_VEHICLE mVehicle;
        /**
         * The settings object that every listener writes to and that onBackPressed uploads.
         */
        private final AutoConnectSetting mUvsConnect;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_vehicle_connect_new);

            // The widgets must be looked up before setData fills them.
            initView();

            mVehicle = ConnectFragmentNew.this.getVehicle();

            mUvsConnect = new AutoConnectSetting();
            mUvsConnect.copyFrom(AutoConnectSetting.load(getContext(), mVehicle));

            setData(mUvsConnect);
        }

        private void initView() {
            mConnectCheckBox = (CheckBox) findViewById(R.id.connect_check);
            mConnectCheckBox.setOnClickListener(this);
            mConnectTimeView = findViewById(R.id.connect_time);
            mConnectTimeView.setOnClickListener(this);

            mConnectRuleCheckBox = (CheckBox) findViewById(R.id.connect_rule_check);
            mConnectRuleCheckBox.setOnClickListener(this);
            mConnectRuleTimeView = findViewById(R.id.connect_rule_time_view);
            mConnectRuleTimeSeekBar = (SeekBar) findViewById(R.id.connect_rule_time_seekbar);
            mConnectRuleTimeSeekBar.setOnSeekBarChangeListener(this);

            mDrivingOnBgCheckBox = (CheckBox) findViewById(R.id.setting_connect_driving_onbackground_cb);
            mDrivingOnBgCheckBox.setOnClickListener(this);
            mAutoCloseCheckBox = (CheckBox) findViewById(R.id.auto_close_check);
            mAutoCloseCheckBox.setOnClickListener(this);

            mAllProtocolCheckBox = (CheckBox) findViewById(R.id.setting_connect_all_protocol_cb);
            mAllProtocolCheckBox.setOnClickListener(this);

            mMixPowerView = findViewById(R.id.setting_connect_mix_power_fl);
            mMixPowerCheckBox = (CheckBox) findViewById(R.id.setting_connect_mix_power_cb);
            mMixPowerCheckBox.setOnClickListener(this);

            mStartStopView = findViewById(R.id.setting_connect_start_stop_fl);
            mStartStopCheckBox = (CheckBox) findViewById(R.id.setting_connect_start_stop_cb);
            mStartStopCheckBox.setOnClickListener(this);

            mAutoOutView = findViewById(R.id.setting_connect_auto_out_fl);
            mAutoOutCheckBox = (CheckBox) findViewById(R.id.setting_connect_auto_out_cb);
            mAutoOutCheckBox.setOnClickListener(this);

        }

        private void setData(AutoConnectSetting uvsConnect) {
            // The auto-connect box reflects the vehicle's stored setting rather than a field of
            // uvsConnect.
            mConnectCheckBox.setChecked(AutoConnectSetting.isEnabled(AutoConnectSetting.load(getContext(), mVehicle)));
            mAutoCloseCheckBox.setChecked(uvsConnect.isCloseBluetooth());

            mConnectRuleCheckBox.setChecked(uvsConnect.isAutoConnRetry());
            // The retry-count slider row is visible only while retry is on.
            mConnectRuleTimeView.setVisibility(uvsConnect.isAutoConnRetry() ? View.VISIBLE : View.GONE);
            // Maps the retry count to a stop: 3, 5 and 10 tries sit at 0, 50 and 100, and any
            // other count shows at 0. This matches the mapping in the slider handler.
            switch (uvsConnect.getAutoConnRetryTimes()) {
                case 3:
                    mConnectRuleTimeSeekBar.setProgress(0);
                    break;
                case 5:
                    mConnectRuleTimeSeekBar.setProgress(50);
                    break;
                case 10:
                    mConnectRuleTimeSeekBar.setProgress(100);
                    break;
                default:
                    mConnectRuleTimeSeekBar.setProgress(0);
                    break;
            }

            mDrivingOnBgCheckBox.setChecked(uvsConnect.isBackgroundEnabled());

            mAllProtocolCheckBox.setChecked(uvsConnect.isAutoPair());



            boolean mixedPower = uvsConnect.isMixed();
            mMixPowerCheckBox.setChecked(mixedPower);
            boolean startStop;
            int startStopValue = uvsConnect.getSpeedSwitch();
            // A speed-switch value of 0 means unset. In that case the vehicle type's dictionary
            // entry decides: a DVN_START_STOP of 1 turns start-stop on, and a missing entry leaves
            // it off.
            if (startStopValue == 0) {
                //值为0时，取车型配置表中的值
                DICT_VEHICLE_NEW dictVehicleNew = DictVehicleManager.getDictVehicle(mVehicle);
                if (dictVehicleNew != null && dictVehicleNew.getDVN_START_STOP() == 1) {
                    startStopValue = 1;
                }
                startStop = startStopValue == 1;
                uvsConnect.setSpeedSwitchEnabled(startStop);//取表上值时同步写回设置
            } else {
                // A nonzero value counts as on only when it equals 1, so a value of 2, for
                // example, leaves the box unchecked.
                startStop = startStopValue == 1;
            }
            mStartStopCheckBox.setChecked(startStop);

            mAutoOutCheckBox.setChecked(uvsConnect.isOutState());

            // Row visibility starts from the loaded hybrid and start-stop values.
            setVehicle(mixedPower, startStop);
        }

        /**
         * 不同类型车的自动连接设置
         * @param mixedPower 混合动力
         * @param startStop 启停车
         */
        private void setVehicle(boolean mixedPower, boolean startStop) {
            // When hybrid is on, only the hybrid row shows. With start-stop on and hybrid off,
            // only the start-stop row shows. With neither on, the hybrid, start-stop and auto-out
            // rows all show. In the first two cases, the shared last line hides the auto-out row.
            if(mixedPower) {
                mMixPowerView.setVisibility(View.VISIBLE);
                mStartStopView.setVisibility(View.GONE);
            } else {
                if(startStop) {
                    mMixPowerView.setVisibility(View.GONE);
                    mStartStopView.setVisibility(View.VISIBLE);
                } else {
                    mMixPowerView.setVisibility(View.VISIBLE);
                    mStartStopView.setVisibility(View.VISIBLE);
                    mAutoOutView.setVisibility(View.VISIBLE);
                    // Returns here so the last line does not hide the auto-out row again.
                    return;
                }
            }
            mAutoOutView.setVisibility(View.GONE);
        }

        private void upload() {
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a successful result for the connect-time request that carries data is used.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CONNECT_TIME && data != null) {
                // The ranges come back as a JSON string under the key List.class.getName(). A null
                // string or a null parse result leaves the current ranges unchanged.
                String json = data.getStringExtra(List.class.getName());
                if (json != null) {
                    List<HourRange> list = JsonParser.parseList(json, HourRange.class);
                    if (list != null) {
                        mUvsConnect.setAutoConnTimes(list);
                        upload();
                    }
                }
            }
        }

        @Override
        protected boolean onBackPressed() {
            // Sends the edited settings, including any speed-switch value filled in by setData,
            // before the default back handling runs.
            mUvsConnect.uploadVehicle(getContext(), mVehicle);
            return super.onBackPressed();
        }

        @Override
        public void onClick(View v) {
            if (v == mConnectTimeView) {
                // Opens the time picker, seeded with HourRange.defaultDaytimeRanges of the current
                // settings. The result arrives in onActivityResult, so this branch skips upload.
                Intent intent = SettingTimeFragment.getIntent(getContext(), "自动连接时间段", HourRange.defaultDaytimeRanges(mUvsConnect));
                ConnectFragmentNew.this.startActivityForResult(intent, REQUEST_CODE_CONNECT_TIME);
                return;
            } else if (v == mConnectCheckBox) {
                boolean isAutoConnect = mConnectCheckBox.isChecked();

                // If the gate refuses, the box is unchecked again and nothing is stored. If it
                // passes, the value goes into the copy and is also saved through
                // AutoConnectSetting.saveVehicleSetting right away, without waiting for onBackPressed. The
                // return below skips upload.
                if (checkAutoConnect(getContext(), mVehicle, isAutoConnect, true)) {
                    mUvsConnect.setAutoCheck(isAutoConnect);
                    AutoConnectSetting.saveVehicleSetting(getContext(), mVehicle, isAutoConnect);
                } else {
                    mConnectCheckBox.setChecked(false);
                }
                return;
            } else if (v == mConnectRuleCheckBox) {
                // Shows the retry-count row only while retry is checked, matching setData.
                if (mConnectRuleCheckBox.isChecked()) {
                    mConnectRuleTimeView.setVisibility(View.VISIBLE);
                } else {
                    mConnectRuleTimeView.setVisibility(View.GONE);
                }

                mUvsConnect.setAutoConnRetry(mConnectRuleCheckBox.isChecked());
            } else if (v == mDrivingOnBgCheckBox) {
                mUvsConnect.setBackgroundEnabled(mDrivingOnBgCheckBox.isChecked());
            } else if (v == mAutoCloseCheckBox) {
                mUvsConnect.setCloseBluetooth(mAutoCloseCheckBox.isChecked());
            } else if (v == mAllProtocolCheckBox) {
                mUvsConnect.setAutoPair(mAllProtocolCheckBox.isChecked());
            } else if (v == mMixPowerCheckBox) {//混合动力选中状态变化
                // Recomputes row visibility using the start-stop box's current state, then stores
                // the value. For example, checking hybrid hides the start-stop and auto-out rows.
                boolean mixedPower = mMixPowerCheckBox.isChecked();
                setVehicle(mixedPower, mStartStopCheckBox.isChecked());
                mUvsConnect.setMixed(mixedPower);
            } else if (v == mStartStopCheckBox) {//启停选中状态变化
                boolean startStop = mStartStopCheckBox.isChecked();
                // Works the same way for start-stop: checking it while hybrid is off hides the
                // hybrid and auto-out rows.
                setVehicle(mMixPowerCheckBox.isChecked(), startStop);
                mUvsConnect.setSpeedSwitchEnabled(startStop);
            } else if(v == mAutoOutCheckBox) {
                mUvsConnect.setOutState(mAutoOutCheckBox.isChecked());
            } else {
                // Clicks from any other view change nothing.
                return;
            }
            upload();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only the retry slider is handled here; this view is its listener.
            if (seekBar == mConnectRuleTimeSeekBar) {
                int progress = seekBar.getProgress();

                int times;

                // Snaps the slider to one of three stops, each with a retry count: up to 25 gives
                // 0 and 3 tries, below 75 gives 50 and 5 tries, and anything higher gives 100 and
                // 10 tries. For example, 60 becomes 50 with 5 tries, and 75 becomes 100 with 10.
                if (progress <= 25) {
                    progress = 0;
                    times = 3;
                } else if (progress < 75) {
                    progress = 50;
                    times = 5;
                } else {
                    progress = 100;
                    times = 10;
                }

                seekBar.setProgress(progress);
                mUvsConnect.setAutoConnRetryTimes(times);
                upload();
            }
        }
    }
}
