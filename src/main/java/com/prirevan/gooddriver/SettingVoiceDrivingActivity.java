/*
 * Settings screen for in-car voice reminders: traffic-camera alerts, fuel warnings, gear hints,
 * hard acceleration and cornering. onCreate loads the user setting and the current vehicle. It
 * sets which rows are visible from the device type and the gearbox, then sets each checkbox and
 * its detail link through bindToggle. Each toggle click writes straight into userSetting and sets
 * changed; most toggles do this by re-parsing and re-serializing its common JSON. saveAndFinish
 * persists the setting only when changed is true. A broadcast receiver is registered in onCreate
 * and removed in onDestroy; it refreshes the camera-data label when it receives the
 * update-succeeded broadcast.
 */
package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.camera.CameraVersionDefaults;
import com.prirevan.gooddriver.model.bean.DICT_CAMERA_VERSION;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.prefs.CommonConfig;
import com.prirevan.gooddriver.prefs.GuideConfig;
import com.prirevan.gooddriver.prefs.VersionConfig;
import com.prirevan.gooddriver.task.CameraDictCheckTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

// 电子眼/姿态识别/辅助驾驶
public class SettingVoiceDrivingActivity extends BaseCommonTopActivity implements View.OnClickListener {
    private CheckBox cameraCb = null; // 电子眼CheckBox
    private TextView cameraTv = null;
    private RelativeLayout cameraUpdateRl = null;
    TextView cameraUpdateTv = null;
    private CheckBox fuelCb = null; // 油耗提醒
    private TextView fuelTv = null;
    private LinearLayout gearOverLl = null;
    CheckBox gearCb = null; // 挡位提醒
    private TextView gearContentTv = null;
    private TextView gearTv = null;
    /**
     * Set in onCreate from a nonzero gear count. It blocks turning gear hints on and switches the
     * gear detail link to a dialog.
     */
    private boolean manualGear = false; // 是否：手动挡
    /**
     * Taken from the vehicle's final ratio-interval flag. It only adds an information dialog when
     * gear hints are switched on; it never blocks the toggle.
     */
    private boolean gearLearned = false; // 是否：已学习
    private TextView deviceMessageTv = null;
    private LinearLayout accOverLl = null;
    private LinearLayout hillOverLl = null;
    private CheckBox accCb = null; // 急加减速
    private TextView accVehicleMessageTv = null;
    private TextView accTv = null;
    private TextView accNewTv = null;
    private CheckBox turnCb = null; // 过弯提醒
    private TextView turnTv = null;
    private TextView turnNewTv = null;

    private boolean driving = false; // 是否行驶中
    /**
     * Set by every toggle branch of onClick but not by the detail-link branches. saveAndFinish
     * reads it, so merely browsing this screen writes nothing.
     */
    private boolean changed = false;
    /**
     * Toggle edits land on this object at once; persisting them is deferred to saveAndFinish.
     */
    private USER_SETTING userSetting = null; // 用户设置
    private USER_VEHICLE userVehicle = null;// 车辆

    @Override
    protected final void saveAndFinish() {
        if (changed) UserSettings.saveSetting(this);
        finish();
    }

    /**
     * Keeps a checkbox and its detail link in step: the link is visible only while the option is
     * on. After a click, passing the box's own state just re-applies it and refreshes the link.
     */
    private static void bindToggle(boolean value, CheckBox view, TextView tipView) {
        view.setChecked(value);
        tipView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * Compares the installed camera data, or the built-in defaults when none is stored, with an
     * optional newer candidate. With no candidate, the label shows the installed update date. If
     * the candidate's code is not higher, the label shows the candidate's date. A higher code
     * shows 可更新 and marks the label selected, which onClick later reads. Example: installed code 5
     * and candidate 7 give selected; installed 7 and candidate 7 give the date and no selection.
     */
    private void updateCameraVersion(DICT_CAMERA_VERSION dictCameraVersion) {
        DICT_CAMERA_VERSION cameraVersion = VersionConfig.getDictCameraVersionNow(this);
        if (cameraVersion == null) cameraVersion = CameraVersionDefaults.getDefault();

        if (dictCameraVersion == null) {
            cameraUpdateTv.setText(DateUtils.formatDate(cameraVersion.getCamera_UpdTime(), "yyyy-MM-dd"));
            cameraUpdateTv.setSelected(false);
        } else {
            if (cameraVersion.getCamera_Code() < dictCameraVersion.getCamera_Code()) {
                cameraUpdateTv.setText("可更新");
                cameraUpdateTv.setSelected(true);
            } else {
                cameraUpdateTv.setText(DateUtils.formatDate(dictCameraVersion.getCamera_UpdTime(), "yyyy-MM-dd"));
                cameraUpdateTv.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each JSON-backed toggle reloads the common JSON from userSetting, changes one flag and
        // writes the whole JSON back. That way flags set by the other branches survive.
        if (v == cameraCb) {
            bindToggle(cameraCb.isChecked(), cameraCb, cameraTv);

            US_COMMON_JSON commonJson = UserSettings.loadCommonJson(userSetting);
            commonJson.setUS_VOICE_CAMERA(cameraCb.isChecked());
            userSetting.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
            changed = true;
        } else if (v == cameraUpdateRl) {
            DICT_CAMERA_VERSION newVersion = VersionConfig.getDictCameraVersionNew(this);
            // Label selection doubles as the "update available" flag. If the stored new version
            // has since disappeared, a fresh check runs instead of the confirm dialog.
            if (cameraUpdateTv.isSelected() && newVersion != null) {
                ToastUtils.showDialog(SettingVoiceDrivingActivity.this, "更新电子眼数据", "数据大小：" + newVersion.getCamera_Size() + "KB\n更新时间：" + DateUtils.formatDate(newVersion.getCamera_UpdTime(), "yyyy-MM-dd") + "\n\n确定更新电子眼数据?", new CameraUpdateConfirmListener2(this));
            } else {
                // The check starts in the background and its outcome goes to
                // CameraUpdateResultListener; the toast only reports that checking began.
                new CameraDictCheckTask(false, new CameraUpdateResultListener(this)).start();
                ToastUtils.show("正在检查电子眼数据更新");
            }
        } else if (v == fuelCb) {
            bindToggle(fuelCb.isChecked(), fuelCb, fuelTv);

            // The fuel warning is a top-level field of the setting, not part of the common JSON,
            // so it needs no JSON round trip.
            userSetting.setUS_VOICE_WARNING(fuelCb.isChecked());
            changed = true;
        } else if (v == gearCb) {
            // Switching gear hints on for a non-manual vehicle shows a dialog and returns before
            // bindToggle and the setting write. The box's state is then left to
            // GearWarningListener.
            if (gearCb.isChecked()) {
                if (!manualGear) {
                    // 非手动挡车型不支持挡位提醒
                    ToastUtils.showDialog(this, "非手动挡车型不支持挡位提醒", new GearWarningListener(this));

                    return;
                }
                // Unlearned gear parameters only produce an information dialog; execution
                // continues and the toggle is still saved.
                if (!gearLearned) {
                    ToastUtils.showDialog(this, "挡位参数未学习完毕，优驾将不进行换挡提醒!\n目前，您的车辆挡位参数未学习完毕。\n您可以在各速度下驾驶，并上传行程到优驾云，完成挡位参数的学习。");
                }
            }

            bindToggle(gearCb.isChecked(), gearCb, gearTv);

            US_COMMON_JSON commonJson = UserSettings.loadCommonJson(userSetting);
            commonJson.setUS_VOICE_GEAR(gearCb.isChecked());
            userSetting.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
            changed = true;
        } else if (v == accCb) {
            bindToggle(accCb.isChecked(), accCb, accTv);

            US_COMMON_JSON commonJson = UserSettings.loadCommonJson(userSetting);
            commonJson.setUS_VOICE_ACC(accCb.isChecked());
            userSetting.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
            changed = true;
        } else if (v == turnCb) {
            bindToggle(turnCb.isChecked(), turnCb, turnTv);

            US_COMMON_JSON commonJson = UserSettings.loadCommonJson(userSetting);
            commonJson.setUS_VOICE_TURN(turnCb.isChecked());
            userSetting.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
            changed = true;
        } else if (v == cameraTv) {
            ActivityLauncher.startActivity((Context) this, SettingVoiceCameraActivity.class);
        } else if (v == fuelTv) {
            Intent intent = new Intent(this, SettingVoiceFuelActivity.class);
            Bundle bundle = new Bundle();
            // The fuel screen receives the vehicle as a serialized extra under "USER_VEHICLE"
            // instead of reading the current vehicle itself.
            bundle.putSerializable("USER_VEHICLE", userVehicle);
            intent.putExtras(bundle);
            ActivityLauncher.startActivity(this, intent);
        } else if (v == gearTv) {
            // Like the toggle, the gear detail screen is reachable only for manual gearboxes.
            if (!manualGear) {
                // 非手动挡车型不支持挡位提醒
                ToastUtils.showDialog(this, "非手动挡车型不支持挡位提醒", new GearWarningSettingsListener(this));
            } else {
                Intent intent = new Intent(this, VehicleGearShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("USER_VEHICLE", userVehicle);
                intent.putExtras(bundle);
                ActivityLauncher.startActivity(this, intent);
            }
        } else if (v == accTv) {
            // Opening the detail screen clears the "new" badge both in the guide prefs and on
            // screen, so it stays hidden on later visits.
            if (accNewTv.getVisibility() == View.VISIBLE) {
                GuideConfig.clearAccNew(this);
                accNewTv.setVisibility(View.GONE);
            }

            ActivityLauncher.startActivity((Context) this, SettingVoiceAccActivity.class);
        } else if (v == turnTv) {
            if (turnNewTv.getVisibility() == View.VISIBLE) {
                GuideConfig.clearTurnNew(this);
                turnNewTv.setVisibility(View.GONE);
            }

            ActivityLauncher.startActivity((Context) this, SettingVoiceTurnActivity.class);
        }
    }

    private BroadcastReceiver cameraUpdateReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_voice_driving);
        initTopView("电子眼/姿态识别/辅助驾驶", null, true);

        driving = getIntent().getBooleanExtra("ISDRIVING", false);

        userSetting = UserSettings.getOrCreateUserSetting(); // 用户设置
        userVehicle = MainApp.getCurrentVehicle();// 车辆

        cameraCb = (CheckBox) findViewById(R.id.setting_voice_driving_camera_cb);
        cameraCb.setOnClickListener(this);
        cameraTv = (TextView) findViewById(R.id.setting_voice_driving_camera_tv);
        cameraTv.setOnClickListener(this);
        cameraUpdateRl = (RelativeLayout) this.findViewById(R.id.setting_voice_driving_camera_update_rl);
        cameraUpdateRl.setOnClickListener(this);
        cameraUpdateTv = (TextView) this.findViewById(R.id.setting_voice_driving_camera_update_tv);

        fuelCb = (CheckBox) findViewById(R.id.setting_voice_driving_fuel_cb);
        fuelCb.setOnClickListener(this);
        fuelTv = (TextView) findViewById(R.id.setting_voice_driving_fuel_tv);
        fuelTv.setOnClickListener(this);
        gearOverLl = (LinearLayout) findViewById(R.id.setting_voice_driving_gear_over_ll);
        gearOverLl.setOnClickListener(this);
        gearCb = (CheckBox) findViewById(R.id.setting_voice_driving_gear_cb);
        gearCb.setOnClickListener(this);
        gearContentTv = (TextView) findViewById(R.id.setting_voice_driving_gear_content_tv);
        gearTv = (TextView) findViewById(R.id.setting_voice_driving_gear_tv);
        gearTv.setOnClickListener(this);
        deviceMessageTv = (TextView) findViewById(R.id.setting_voice_driving_device_message_tv);

        accOverLl = (LinearLayout) findViewById(R.id.setting_voice_driving_acc_over_ll);
        accOverLl.setOnClickListener(this);

        hillOverLl = (LinearLayout) findViewById(R.id.setting_voice_driving_hill_over_ll);

        accCb = (CheckBox) findViewById(R.id.setting_voice_driving_acc_cb);
        accCb.setOnClickListener(this);
        accVehicleMessageTv = (TextView) findViewById(R.id.setting_voice_driving_acc_vehicle_message_tv);
        accTv = (TextView) findViewById(R.id.setting_voice_driving_acc_tv);
        accNewTv = (TextView) findViewById(R.id.setting_voice_driving_acc_new_tv);
        accNewTv.setVisibility(View.GONE);
        accTv.setOnClickListener(this);
        turnCb = (CheckBox) findViewById(R.id.setting_voice_driving_turn_cb);
        turnCb.setOnClickListener(this);
        turnTv = (TextView) findViewById(R.id.setting_voice_driving_turn_tv);
        turnNewTv = (TextView) findViewById(R.id.setting_voice_driving_turn_new_tv);
        turnNewTv.setVisibility(View.GONE);
        turnTv.setOnClickListener(this);

        // On each success broadcast it re-reads the newest stored candidate version, so the label
        // reflects what is stored at that moment.
        cameraUpdateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                updateCameraVersion(VersionConfig.getDictCameraVersionNew(SettingVoiceDrivingActivity.this));
            }
        };

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(cameraUpdateReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_DICE_CAMERA_UPDATE_SUCCEED"));

        // 3：高级版盒子
        if (DeviceUtils.getDeviceType(userVehicle.getDEVICE()) == 3) {
            accOverLl.setVisibility(View.GONE);
            hillOverLl.setVisibility(View.VISIBLE);
            String atsp = userVehicle.getUV_ATSP();
            // The vehicle's own ATSP value wins; the value stored in CommonConfig for this vehicle
            // id is the fallback.
            if (StringUtils.isEmpty(atsp)) atsp = CommonConfig.getAtsp(this, userVehicle.getUV_ID());
            if (!StringUtils.isEmpty(atsp)) {
                // Spaces are removed before matching. Example: " ATSP 4" becomes "ATSP4" and shows
                // the note, while "ATSP2" hides it.
                atsp = atsp.replace(" ", "").trim();
                if (atsp.equals("ATSP3") || atsp.equals("ATSP4") || atsp.equals("ATSP5")) {
                    accVehicleMessageTv.setVisibility(View.VISIBLE);
                } else {
                    accVehicleMessageTv.setVisibility(View.GONE);
                }
            } else {
                accVehicleMessageTv.setVisibility(View.GONE);
            }

            // "New" badges can appear only on this branch; both start hidden in the setup above.
            if (GuideConfig.isAccNew(this)) this.accNewTv.setVisibility(View.VISIBLE);
            if (GuideConfig.isTurnNew(this)) this.turnNewTv.setVisibility(View.VISIBLE);
        } else {
            // Other device types show the acceleration overlay row with a message asking for a
            // bound device, and hide the hill row and the vehicle note.
            accOverLl.setVisibility(View.VISIBLE);
            deviceMessageTv.setText("需绑定高级版盒子");
            hillOverLl.setVisibility(View.GONE);
            accVehicleMessageTv.setVisibility(View.GONE);
        }

        // Any nonzero gear count from VehicleUtils counts as a manual gearbox; zero means
        // non-manual.
        manualGear = VehicleUtils.getGearboxGears(userVehicle) != 0;
        gearLearned = userVehicle.getUV_RATIOINTERVAL_FINAL();

        // The gear overlay is hidden for manual gearboxes and shown otherwise, with matching
        // explanatory text.
        if (manualGear) {
            gearOverLl.setVisibility(View.GONE);
            gearContentTv.setText("手动挡车型，挡位不匹配时提醒");
        } else {
            gearOverLl.setVisibility(View.VISIBLE);
            gearContentTv.setText("非手动挡车型，不支持挡位提醒");
        }

        // Initial states are applied after the visibility setup. bindToggle then hides the detail
        // links of options that are off.
        US_COMMON_JSON commonJson = UserSettings.loadCommonJson(userSetting);
        bindToggle(commonJson.getUS_VOICE_CAMERA(), cameraCb, cameraTv);
        bindToggle(userSetting.getUS_VOICE_WARNING(), fuelCb, fuelTv);
        bindToggle(commonJson.getUS_VOICE_GEAR(), gearCb, gearTv);
        bindToggle(commonJson.getUS_VOICE_ACC(), accCb, accTv);
        bindToggle(commonJson.getUS_VOICE_TURN(), turnCb, turnTv);
        // Fills the camera label once at start; later changes arrive through the receiver.
        updateCameraVersion(VersionConfig.getDictCameraVersionNew(this));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(cameraUpdateReceiver);
        super.onDestroy();
    }
}
