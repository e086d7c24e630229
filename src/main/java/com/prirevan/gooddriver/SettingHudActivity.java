/*
 * HUD settings screen: checkboxes and four mutually exclusive orientation options are loaded from
 * the user's USER_SETTING in onCreate and written back on each click. Some values are plain fields
 * of USER_SETTING; others live in its US_COMMON_JSON string, which is loaded, changed and
 * serialized back on every change to them. Every value change ends in UserSettings.saveSetting,
 * while the back button and the two rows only close the screen or open another one.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;

/**
 * HUD 设置
 */
public class SettingHudActivity extends BaseActivity implements OnClickListener {

	private ImageButton backButton = null;

	private RelativeLayout settingRow = null;

	private CheckBox autoChangeColorBox = null;

	/**
	 * 自动进入
	 */
	private CheckBox autoEnterBox = null;
	/**
	 * 反射模式
	 */
	private CheckBox reflectBox = null;
	/**
	 * 反射模式时间
	 */
	private RelativeLayout reflectTimeRow = null;

	/**
	 * 颠倒屏幕
	 */
	private CheckBox oppositeScreenBox = null;

	private CheckBox cameraSpeedBox = null;

	/**
	 * The four orientation options hold codes 1 to 4 in US_HUD_ORIEN in this order, and at most
	 * one of them is selected at a time.
	 */
	private TextView orientationSensorView = null;
	/** 横屏 - 根据传感器 */
	private TextView landscapeSensorView = null;
	/** 横屏 - 手机正放 */
	private TextView landscapeNormalView = null;
	/** 横屏 - 手机反放 */
	private TextView landscapeReverseView = null;

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == settingRow) {
			ActivityLauncher.startActivity(this, SettingDrivingHudActivity.class);
		} else if (view == reflectTimeRow) {
			Intent intent = new Intent(this, SettingTimeActivity.class);
			// SettingTimeActivity receives 2 under "KEY".
			intent.putExtra("KEY", 2);
			ActivityLauncher.startActivity(this, intent);
		} else {
			// Each branch below changes one value on the setting; only a click that changed a
			// value reaches the save at the end, and an unmatched view returns without saving.
			USER_SETTING userSetting = UserSettings.getOrCreateUserSetting();
			if (view == autoChangeColorBox) {
				userSetting.setUS_HUD_AUTO_CHANGE_COLOR(autoChangeColorBox.isChecked());
			} else if (view == autoEnterBox) {
				userSetting.setUS_HUD_AUTO_ENTER(autoEnterBox.isChecked());
			} else if (view == reflectBox) {
				// Inverted so a checked box stores US_HUD_NORMAL as false, matching how onCreate
				// loads it.
				userSetting.setUS_HUD_NORMAL(!reflectBox.isChecked());
			} else if (view == cameraSpeedBox) {
				// The JSON is loaded, one field changed and the whole object written back as a
				// string; only the field for the clicked box is set here.
				US_COMMON_JSON uscj = UserSettings.loadCommonJson(userSetting);
				uscj.setUS_HUD_HIGHLIGHT_BG(cameraSpeedBox.isChecked());
				userSetting.setUS_COMMON_JSON(JsonUtil.toJson(uscj));
			} else if (view == oppositeScreenBox) {
				US_COMMON_JSON uscj = UserSettings.loadCommonJson(userSetting);
				uscj.setUS_HUD_OPPOSITE_SCREEN(oppositeScreenBox.isChecked());
				userSetting.setUS_COMMON_JSON(JsonUtil.toJson(uscj));
			} else if (view == orientationSensorView) { // 根据传感器
				// Tapping the option that is already selected returns before any change or save.
				if (orientationSensorView.isSelected()) {
					return;
				}
				setOrientation(1);

				US_COMMON_JSON uscj = UserSettings.loadCommonJson(userSetting);
				uscj.setUS_HUD_ORIEN(1);
				userSetting.setUS_COMMON_JSON(JsonUtil.toJson(uscj));
			} else if (view == landscapeSensorView) { // 横屏 - 根据传感器
				if (landscapeSensorView.isSelected()) {
					return;
				}
				setOrientation(2);

				US_COMMON_JSON uscj = UserSettings.loadCommonJson(userSetting);
				uscj.setUS_HUD_ORIEN(2);
				userSetting.setUS_COMMON_JSON(JsonUtil.toJson(uscj));
			} else if (view == landscapeNormalView) { // 横屏 - 手机正放
				if (landscapeNormalView.isSelected()) {
					return;
				}
				setOrientation(3);

				US_COMMON_JSON uscj = UserSettings.loadCommonJson(userSetting);
				uscj.setUS_HUD_ORIEN(3);
				userSetting.setUS_COMMON_JSON(JsonUtil.toJson(uscj));
			} else if (view == landscapeReverseView) { // 横屏 - 手机反放
				if (landscapeReverseView.isSelected()) {
					return;
				}
				setOrientation(4);

				US_COMMON_JSON uscj = UserSettings.loadCommonJson(userSetting);
				uscj.setUS_HUD_ORIEN(4);
				userSetting.setUS_COMMON_JSON(JsonUtil.toJson(uscj));
			} else {
				return;
			}
			// Persists the setting changed by whichever branch ran above.
			UserSettings.saveSetting(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_hud);

		backButton = (ImageButton) findViewById(R.id.setting_hud_back_ib);
		backButton.setOnClickListener(this);

		settingRow = (RelativeLayout) findViewById(R.id.setting_hud_setting_rl);
		settingRow.setOnClickListener(this);

		autoChangeColorBox = (CheckBox) findViewById(R.id.setting_hud_auto_change_color_cb);
		autoChangeColorBox.setOnClickListener(this);

		autoEnterBox = (CheckBox) findViewById(R.id.setting_hud_auto_enter_cb);
		autoEnterBox.setOnClickListener(this);

		reflectBox = (CheckBox) findViewById(R.id.setting_hud_reflect_cb);
		reflectBox.setOnClickListener(this);
		reflectTimeRow = (RelativeLayout) findViewById(R.id.setting_hud_reflect_time_rl);
		reflectTimeRow.setOnClickListener(this);

		oppositeScreenBox = (CheckBox) findViewById(R.id.setting_hud_opposite_screen_cb);
		oppositeScreenBox.setOnClickListener(this);

		cameraSpeedBox = (CheckBox) findViewById(R.id.setting_hud_camera_speed_cb);
		cameraSpeedBox.setOnClickListener(this);

		// 根据传感器
		orientationSensorView = (TextView) findViewById(R.id.setting_hud_orientation_sensor_tv);
		orientationSensorView.setOnClickListener(this);
		// 横屏 - 根据传感器
		landscapeSensorView = (TextView) findViewById(R.id.setting_hud_orientation_landscape_sensor_tv);
		landscapeSensorView.setOnClickListener(this);
		// 横屏 - 手机正放
		landscapeNormalView = (TextView) findViewById(R.id.setting_hud_orientation_landscape_normal_tv);
		landscapeNormalView.setOnClickListener(this);
		// 横屏 - 手机反放
		landscapeReverseView = (TextView) findViewById(R.id.setting_hud_orientation_landscape_reverse_tv);
		landscapeReverseView.setOnClickListener(this);

		// 数值设置
		USER_SETTING userSetting = UserSettings.getOrCreateUserSetting();

		autoChangeColorBox.setChecked(userSetting.getUS_HUD_AUTO_CHANGE_COLOR());
		autoEnterBox.setChecked(userSetting.getUS_HUD_AUTO_ENTER());

		// Loaded with the same inversion used when saving, so a stored US_HUD_NORMAL of false
		// shows the box checked.
		reflectBox.setChecked(!userSetting.getUS_HUD_NORMAL());

		US_COMMON_JSON uscj = UserSettings.loadCommonJson(userSetting);
		oppositeScreenBox.setChecked(uscj.getUS_HUD_OPPOSITE_SCREEN());
		cameraSpeedBox.setChecked(uscj.getUS_HUD_HIGHLIGHT_BG());

		// A stored code from 1 to 4 selects its option; any other value leaves all four
		// unselected.
		setOrientation(uscj.getUS_HUD_ORIEN());
	}

	/**
	 * Sets each option's selected state from one comparison, so a code from 1 to 4 selects exactly
	 * one option and clears the other three.
	 */
	private void setOrientation(int orientation) {
		orientationSensorView.setSelected(orientation == 1);
		landscapeSensorView.setSelected(orientation == 2);
		landscapeNormalView.setSelected(orientation == 3);
		landscapeReverseView.setSelected(orientation == 4);
	}

}
