/*
 * Screen for choosing the fuel-warning level: three tappable labels map to levels 1, 0 and 2 in
 * the user setting's voice level. onCreate takes the vehicle from the intent extra and hands it,
 * with a GearLoadCallback, to VehicleUtils.loadVehicle. It then marks the stored level. Each tap
 * writes the level at once and sets changed, and leaving saves only if a tap happened.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

// 油耗提醒
public class SettingVoiceFuelActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backIb = null;
    TextView lowTv = null;
    TextView midTv = null;
    TextView highTv = null;
    private TextView level1Tv = null;
    private TextView level0Tv = null;
    private TextView level2Tv = null;

    private USER_VEHICLE userVehicle = null; // 车辆
    private USER_SETTING userSetting = null; // 用户设置
    private boolean changed = false;

    @Override
    public void onBackPressed() {
        if (changed) UserSettings.saveSetting(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == backIb) {
            onBackPressed();
        } else if (v == level1Tv) {
            changed = true;
            userSetting.setUS_VOICE_LEVEL(1);
            updateLevelSelection(1);
        } else if (v == level0Tv) {
            changed = true;
            userSetting.setUS_VOICE_LEVEL(0);
            updateLevelSelection(0);
        } else if (v == level2Tv) {
            changed = true;
            userSetting.setUS_VOICE_LEVEL(2);
            updateLevelSelection(2);
        }

    }

    /**
     * Exactly one label ends up selected. Any level other than 1 or 2, for example 5 or -1,
     * selects level 0's label.
     */
    private void updateLevelSelection(int level) {
        level1Tv.setSelected(level == 1);
        level2Tv.setSelected(level == 2);
        level0Tv.setSelected(level != 1 && level != 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_voice_fuel);
        backIb = (ImageButton) findViewById(R.id.setting_voice_fuel_back_ib);
        backIb.setOnClickListener(this);

        lowTv = (TextView) findViewById(R.id.setting_voice_fuel_sfl_tv);
        midTv = (TextView) findViewById(R.id.setting_voice_fuel_sfm_tv);
        highTv = (TextView) findViewById(R.id.setting_voice_fuel_sfh_tv);

        level1Tv = (TextView) findViewById(R.id.setting_voice_fuel_type1_tv);
        level1Tv.setOnClickListener(this);
        level0Tv = (TextView) findViewById(R.id.setting_voice_fuel_type0_tv);
        level0Tv.setOnClickListener(this);
        level2Tv = (TextView) findViewById(R.id.setting_voice_fuel_type2_tv);
        level2Tv.setOnClickListener(this);

        // Null when the caller did not put a "USER_VEHICLE" extra.
        userVehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");// 车辆

        userSetting = UserSettings.getOrCreateUserSetting();

        VehicleUtils.loadVehicle(userVehicle, new GearLoadCallback(this));

        updateLevelSelection(userSetting.getUS_VOICE_LEVEL());
    }
}
