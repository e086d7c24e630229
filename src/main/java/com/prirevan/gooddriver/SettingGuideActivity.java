/*
 * Shows a settings page with switches for warning voice, Wi-Fi upload, mobile-data upload and, on
 * level-3 devices only, driving-posture voice; the switches start from fixed defaults, not stored
 * values. Save copies every switch into the user setting, the posture flag going into the common
 * JSON, and passes it to an upload task whose callback uses setViewsEnabled to lock and unlock the
 * controls. A one-stream SoundPool plays the alarm sample when the warning switch is turned on; it
 * is created in onCreate and released in onDestroy. Back goes through the exit confirmation
 * instead of closing.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.task.SettingUploadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;

/**
 * 一些开关功能页面
 *
 */
public class SettingGuideActivity extends BaseActivity implements OnClickListener{
	TextView saveText = null;
	private LinearLayout driveAccLayout = null;
	private CheckBox driveAccCheckBox = null;
	private TextView driveAccText = null;
	CheckBox alarmCheckBox = null;//警告语音播报
	CheckBox wifiCheckBox = null;//WIFI上传
	CheckBox gprsCheckBox = null;//GPRS上传
	/**
	 * 音频
	 */
	private SoundPool soundPool = null;
	/**
	 * 文件ID
	 */
	private int alarmSoundId = 0;

	// 保存过程中禁用开关，结束后恢复
	static void setViewsEnabled(SettingGuideActivity activity, boolean enabled) {
		activity.saveText.setEnabled(enabled);
		activity.alarmCheckBox.setEnabled(enabled);
		activity.wifiCheckBox.setEnabled(enabled);
		activity.gprsCheckBox.setEnabled(enabled);
		if (enabled) {
			activity.hideLoading();
		} else {
			activity.showProgressView(R.string.common_submit);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_guide);
		saveText = (TextView) findViewById(R.id.setting_guide_save_tv);
		saveText.setOnClickListener(this);
		driveAccLayout = (LinearLayout) findViewById(R.id.setting_guide_voice_driving_acc_ll);
		driveAccCheckBox = (CheckBox) findViewById(R.id.setting_guide_voice_driving_acc_cb);
		driveAccCheckBox.setOnClickListener(this);
		driveAccText = (TextView) findViewById(R.id.setting_guide_voice_driving_acc_tv);
		driveAccText.setOnClickListener(this);
		alarmCheckBox = (CheckBox) findViewById(R.id.setting_guide_voice_alarm_cb);
		alarmCheckBox.setOnClickListener(this);
		wifiCheckBox = (CheckBox) findViewById(R.id.setting_guide_route_upload_wifi_cb);
		wifiCheckBox.setOnClickListener(this);
		gprsCheckBox = (CheckBox) findViewById(R.id.setting_guide_route_upload_gprs_cb);
		
		//初始化音频
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// SoundPool loads asynchronously, so a tap before loading finishes plays nothing.
		alarmSoundId = soundPool.load(this, R.raw.common_alarm, 1);
		
		// The current vehicle must be non-null here; only device level 3 shows the posture switch,
		// checked by default with its link text visible.
		if(DeviceUtils.getDeviceType(MainApp.getCurrentVehicle().getDEVICE()) == 3){
			driveAccLayout.setVisibility(View.VISIBLE);
			driveAccCheckBox.setChecked(true);
			driveAccText.setVisibility(View.VISIBLE);
		}else{
			driveAccLayout.setVisibility(View.GONE);
		}
		
		// Fixed defaults: warning voice off and Wi-Fi upload on; the mobile-data switch keeps its
		// layout state.
		alarmCheckBox.setChecked(false);
		wifiCheckBox.setChecked(true);
		gprsCheckBox.setOnClickListener(this);
	}

	@Override
	public void onDestroy(){
		soundPool.release();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		if(v == saveText){
			USER_SETTING setting = UserSettings.getOrCreateUserSetting();
			setting.setU_ID(UserUtils.getUserId());
			setting.setUS_VOICE_WARNING(alarmCheckBox.isChecked());//警告语音播报
			setting.setUS_WIFI_AUTOUPLOAD(wifiCheckBox.isChecked());//wifi状态上传
			setting.setUS_GPRS3G(gprsCheckBox.isChecked());//GPRS状态上传
			
			US_COMMON_JSON COMMON_JSON = UserSettings.loadCommonJson(setting);
			// On other devices the hidden switch's layout state is what gets saved.
			COMMON_JSON.setUS_VOICE_ACC(driveAccCheckBox.isChecked());
			setting.setUS_COMMON_JSON(JsonUtil.toJson(COMMON_JSON));
			new SettingUploadTask(setting, new SettingGuideSaveCallback(this)).start();
		}else if(v == driveAccCheckBox){
			driveAccText.setVisibility(driveAccCheckBox.isChecked()?View.VISIBLE:View.GONE);
		}else if(v == driveAccText){
			ActivityLauncher.startActivity((Context) this, SettingVoiceAccActivity.class);
		}else if(v == alarmCheckBox){
			// Plays only when the switch has just been turned on, at full volume, no loop, normal
			// rate.
			if(alarmCheckBox.isChecked())
				soundPool.play(alarmSoundId, 1, 1, 0, 0, 1);
		}else if(v == wifiCheckBox){
		}
	}

	@Override
	public void onBackPressed(){
		// Back asks for exit confirmation instead of returning to the previous screen.
		ActivityLauncher.confirmExit(this);
	}
}
