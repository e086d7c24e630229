/*
 * Shows the device-tuning screen for the vehicle passed in the launching intent. It picks an image
 * and label from the device level, reports whether body-posture calibration data exists, and
 * mirrors two voice-broadcast switches stored in the user's common JSON settings. Each switch
 * click re-reads the stored setting, changes one flag, writes the JSON back into the setting and
 * saves it, so the screen keeps no copy of the settings between clicks. The calibration row passes
 * the same vehicle on to the calibration guide, and the two texts open the matching voice pages.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;

/**
 * 设备调校页面
 *
 */
public class SettingDeviceAdjustActivity extends BaseActivity implements OnClickListener{
	
	private ImageButton backButton = null;//返回
	private RelativeLayout accLayout = null;//车身姿态调校
	private ImageView deviceModelImage = null;
	private TextView deviceModelText = null;//设备名称
	private TextView deviceMessageText = null;//设备未校准或校准异常
	private CheckBox accCheckBox = null;
	private TextView accText = null;
	private CheckBox turnCheckBox = null;//转弯语音播报
	private TextView turnText = null;
	/**
	 * Read from the "USER_VEHICLE" extra and used at once in onCreate without a null check, so the
	 * launching activity must always supply it; it is also forwarded when the calibration guide is
	 * opened.
	 */
	private USER_VEHICLE vehicle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_device_adjust);
		backButton = (ImageButton) findViewById(R.id.setting_device_adjust_back_ib);
		backButton.setOnClickListener(this);
		accLayout = (RelativeLayout) findViewById(R.id.setting_device_adjust_acc_rl);
		accLayout.setOnClickListener(this);
		deviceModelImage = (ImageView) findViewById(R.id.setting_device_adjust_device_model_iv);
		deviceModelText = (TextView) findViewById(R.id.setting_device_adjust_device_model_tv);
		deviceMessageText = (TextView) findViewById(R.id.setting_device_adjust_device_message_tv);
		accCheckBox = (CheckBox) findViewById(R.id.setting_device_adjust_acc_cb);
		accCheckBox.setOnClickListener(this);
		accText = (TextView) findViewById(R.id.setting_device_adjust_acc_tv);
		accText.setOnClickListener(this);
		turnCheckBox = (CheckBox) findViewById(R.id.setting_device_adjust_turn_cb);
		turnCheckBox.setOnClickListener(this);
		turnText = (TextView) findViewById(R.id.setting_device_adjust_turn_tv);
		turnText.setOnClickListener(this);
		
		vehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");//车信息
		
		// Only levels 1 to 3 set an image and label; any other value leaves the layout's defaults
		// in place.
		int deviceLeve = DeviceUtils.getDeviceType(vehicle.getDEVICE());//设备等级
		switch(deviceLeve){
		case 1:
			deviceModelImage.setImageResource(R.drawable.main_vehicle_device_base);
			deviceModelText.setText("优驾基础版");
			break;
		case 2:
			deviceModelImage.setImageResource(R.drawable.main_vehicle_device_standard);
			deviceModelText.setText("优驾标准版");
			break;
		case 3:
			deviceModelImage.setImageResource(R.drawable.main_vehicle_device_senior);
			deviceModelText.setText("优驾高级版");
			break;
		}
		
		// A null calibration result means nothing has been calibrated; any non-null result shows
		// the "abnormal, please recalibrate" text, so this screen has no message for a normal
		// calibration.
		if(VehicleUtils.getAccAdjust(this, vehicle) == null){//未校调
			deviceMessageText.setText("车身姿态识别系统未校准，请校准");
		}else{//校调异常
			deviceMessageText.setText("车身姿态识别系统校准异常，请重新校准");
		}
		
		USER_SETTING setting = UserSettings.getOrCreateUserSetting();
		US_COMMON_JSON COMMON_JSON = UserSettings.loadCommonJson(setting);
		// Both switches and their link texts start from the stored flags, not from the layout's
		// checked state.
		updateToggle(COMMON_JSON.getUS_VOICE_ACC(), accCheckBox, accText);
		updateToggle(COMMON_JSON.getUS_VOICE_TURN(), turnCheckBox, turnText);
	}
	
	@Override
	public void onClick(View v) {
		if(v == backButton){//返回
			finish();
		}else if(v == accLayout){//车身姿态调校
			Intent intent = new Intent(this, VehicleDeviceAdjustGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("USER_VEHICLE", vehicle);
			intent.putExtras(bundle);
			ActivityLauncher.startActivity(this, intent);
		}else if(v == accCheckBox){
			// A CheckBox toggles itself before onClick runs, so isChecked() is already the new
			// value; this call only brings the link text's visibility in line with it.
			updateToggle(accCheckBox.isChecked(), accCheckBox, accText);
			
			// The flag is written into the parsed JSON object, which must be serialised back into
			// USER_SETTING before saveSetting; without setUS_COMMON_JSON the old JSON string would
			// be saved.
			USER_SETTING setting = UserSettings.getOrCreateUserSetting();
			US_COMMON_JSON COMMON_JSON = UserSettings.loadCommonJson(setting);
			COMMON_JSON.setUS_VOICE_ACC(accCheckBox.isChecked());
			setting.setUS_COMMON_JSON(JsonUtil.toJson(COMMON_JSON));
			UserSettings.saveSetting(this);
		}else if(v == turnCheckBox){//转弯语音播报
			updateToggle(turnCheckBox.isChecked(), turnCheckBox, turnText);
			
			USER_SETTING setting = UserSettings.getOrCreateUserSetting();
			US_COMMON_JSON COMMON_JSON = UserSettings.loadCommonJson(setting);
			COMMON_JSON.setUS_VOICE_TURN(turnCheckBox.isChecked());//转弯语音播报
			setting.setUS_COMMON_JSON(JsonUtil.toJson(COMMON_JSON));
			UserSettings.saveSetting(this);
		}else if(v == accText){
			ActivityLauncher.startActivity((Context) this, SettingVoiceAccActivity.class);
		}else if(v == turnText){
			ActivityLauncher.startActivity((Context) this, SettingVoiceTurnActivity.class);
		}
	}	
	
	/**
	 * Keeps a switch and its link text in step: the text is visible only while the switch is
	 * checked and is GONE, taking no layout space, otherwise.
	 */
	private static void updateToggle(boolean isChecked, CheckBox checkBox, TextView text){
		checkBox.setChecked(isChecked);
		text.setVisibility(isChecked?View.VISIBLE:View.GONE);
	}
}
