/*
 * Vehicle-posture settings screen with only the hard acceleration and cornering reminders. It uses
 * the same layout ids and the same rules as the matching rows of SettingVoiceDrivingActivity.
 * onCreate loads the user setting and the current vehicle, sets row visibility from the device
 * type and the ATSP value, and then sets the two toggles. Toggle clicks rewrite the common JSON
 * inside userSetting and set changed. saveAndFinish persists the setting only when changed is
 * true.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.prefs.CommonConfig;
import com.prirevan.gooddriver.prefs.GuideConfig;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.StringUtils;

// 车身姿态识别
public class SettingVoiceVPRSActivity extends BaseCommonTopActivity implements View.OnClickListener {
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

    /**
     * Set only by the two toggle branches; opening a detail screen leaves it false.
     */
    private boolean changed = false;
    private USER_SETTING userSetting = null; // 用户设置
    private USER_VEHICLE userVehicle = null;// 车辆

    @Override
    protected final void saveAndFinish() {
        if (changed) UserSettings.saveSetting(this);
        finish();
    }

    /**
     * The detail link is visible only while its checkbox is on. After a click, this just
     * re-applies the box's own state to refresh the link.
     */
    private static void bindToggle(boolean value, CheckBox view, TextView tipView) {
        view.setChecked(value);
        tipView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each toggle reloads the common JSON from userSetting, sets one flag and writes the whole
        // JSON back, so the other flag is preserved.
        if (v == accCb) {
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
        } else if (v == accTv) {
            // Opening a detail screen clears its "new" badge both in the guide prefs and on
            // screen, so the badge does not return.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_voice_vprs);
        initTopView("车身姿态识别", null, true);

        userSetting = UserSettings.getOrCreateUserSetting(); // 用户设置
        userVehicle = MainApp.getCurrentVehicle();// 车辆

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

        // 3：高级版盒子
        if (DeviceUtils.getDeviceType(userVehicle.getDEVICE()) == 3) {
            accOverLl.setVisibility(View.GONE);
            hillOverLl.setVisibility(View.VISIBLE);
            String atsp = userVehicle.getUV_ATSP();
            // The vehicle's own ATSP value is preferred; the value stored in CommonConfig for this
            // vehicle id is only a fallback.
            if (StringUtils.isEmpty(atsp)) atsp = CommonConfig.getAtsp(this, userVehicle.getUV_ID());
            if (!StringUtils.isEmpty(atsp)) {
                // Spaces are removed before matching. Example: "ATSP 5" becomes "ATSP5" and shows
                // the note, while an empty value skips matching and hides it.
                atsp = atsp.replace(" ", "").trim();
                if (atsp.equals("ATSP3") || atsp.equals("ATSP4") || atsp.equals("ATSP5")) {
                    accVehicleMessageTv.setVisibility(View.VISIBLE);
                } else {
                    accVehicleMessageTv.setVisibility(View.GONE);
                }
            } else {
                accVehicleMessageTv.setVisibility(View.GONE);
            }

            // Badges start hidden above and can appear only for device type 3.
            if (GuideConfig.isAccNew(this)) this.accNewTv.setVisibility(View.VISIBLE);
            if (GuideConfig.isTurnNew(this)) this.turnNewTv.setVisibility(View.VISIBLE);
        } else {
            // Without device type 3, the overlay and a bound-device message are shown, and the
            // hill row and vehicle note are hidden.
            accOverLl.setVisibility(View.VISIBLE);
            deviceMessageTv.setText("需绑定高级版盒子");
            hillOverLl.setVisibility(View.GONE);
            accVehicleMessageTv.setVisibility(View.GONE);
        }

        // Initial toggle states are applied last. bindToggle also hides the detail link of any
        // option that is off.
        US_COMMON_JSON commonJson = UserSettings.loadCommonJson(userSetting);
        bindToggle(commonJson.getUS_VOICE_ACC(), accCb, accTv);
        bindToggle(commonJson.getUS_VOICE_TURN(), turnCb, turnTv);
    }
}
