/*
 * Binds the connection settings screen to the stored user setting, which holds plain fields plus a
 * JSON string of extra options. onCreate copies stored values into the check boxes and two seek
 * bars, resolving an unset start-stop value from the current vehicle's dictionary entry. onClick
 * and onStopTrackingTouch write each change back and then call UserSettings.saveSetting.
 * updateLayoutVisibility decides which of the mix power, start-stop and auto-out rows are visible.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.data.vehicle.DictVehicleCache;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.prefs.CommonConfig;
import com.prirevan.gooddriver.prefs.GuideConfig;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.List;

public class SettingConnectActivity extends BaseCommonTopActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	CheckBox autoCheckCb = null;

	private RelativeLayout autoCheckTimeLayout = null;
	private CheckBox autoCheckRuleCb = null;
	/**
	 * Shown only while the auto-check rule box is ticked.
	 */
	private LinearLayout manualOutTimeLayout = null;
	private SeekBar autoCheckRuleTimeSeekBar = null;
	private SeekBar batteryLowValueSeekBar = null;
	private CheckBox batteryAlarmCb = null;
	private CheckBox batteryCancelCb = null;
	private CheckBox closeBluetoothCb = null;
	private CheckBox allProtocolCb = null;
	private RelativeLayout mixPowerLayout = null;
	private CheckBox mixPowerCb = null;
	private RelativeLayout startStopLayout = null;
	private CheckBox startStopCb = null;
	private RelativeLayout autoOutLayout = null;
	private CheckBox autoOutCb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_connect);

		initTopView(R.string.set_connect, 0, true);

		autoCheckCb = (CheckBox) findViewById(R.id.setting_connect_auto_check_cb);
		autoCheckCb.setOnClickListener(this);
		autoCheckTimeLayout = (RelativeLayout) findViewById(R.id.setting_connect_auto_check_time_rl);
		autoCheckTimeLayout.setOnClickListener(this);

		autoCheckRuleCb = (CheckBox) findViewById(R.id.setting_connect_auto_check_rule_cb);
		autoCheckRuleCb.setOnClickListener(this);

		manualOutTimeLayout = (LinearLayout) findViewById(R.id.setting_connect_manual_out_time_ll);
		autoCheckRuleTimeSeekBar = (SeekBar) findViewById(R.id.setting_connect_auto_check_rule_time_sb);
		autoCheckRuleTimeSeekBar.setOnSeekBarChangeListener(this);

		batteryLowValueSeekBar = (SeekBar) findViewById(R.id.setting_connect_battery_low_value_sb);
		batteryLowValueSeekBar.setOnSeekBarChangeListener(this);

		batteryAlarmCb = (CheckBox) findViewById(R.id.setting_connect_battery_alarm_cb);
		batteryAlarmCb.setOnClickListener(this);
		batteryCancelCb = (CheckBox) findViewById(R.id.setting_connect_battery_cancel_cb);
		batteryCancelCb.setOnClickListener(this);

		closeBluetoothCb = (CheckBox) findViewById(R.id.setting_connect_close_bluetooth_cb);
		closeBluetoothCb.setOnClickListener(this);

		allProtocolCb = (CheckBox) findViewById(R.id.setting_connect_all_protocol_cb);
		allProtocolCb.setOnClickListener(this);

		mixPowerLayout = (RelativeLayout) findViewById(R.id.setting_connect_mix_power_rl);
		mixPowerCb = (CheckBox) findViewById(R.id.setting_connect_mix_power_cb);
		mixPowerCb.setOnClickListener(this);
		startStopLayout = (RelativeLayout) findViewById(R.id.setting_connect_start_stop_rl);
		startStopCb = (CheckBox) findViewById(R.id.setting_connect_start_stop_cb);
		startStopCb.setOnClickListener(this);
		autoOutLayout = (RelativeLayout) findViewById(R.id.setting_connect_auto_out_rl);
		autoOutCb = (CheckBox) findViewById(R.id.setting_connect_auto_out_cb);
		autoOutCb.setOnClickListener(this);

		final USER_SETTING us = UserSettings.getOrCreateUserSetting();
		autoCheckCb.setChecked(us.getUS_AUTO_CHECK());
		closeBluetoothCb.setChecked(us.getUS_CLOSE_BLUETOOTH());

		// The extra options are parsed from the setting's JSON string.
		final US_COMMON_JSON commonJson = UserSettings.loadCommonJson(us);
		boolean autoCheckRule = commonJson.getUS_AUTO_CHECK_RULE();
		autoCheckRuleCb.setChecked(autoCheckRule);
		if (autoCheckRule)
			manualOutTimeLayout.setVisibility(View.VISIBLE);
		else
			manualOutTimeLayout.setVisibility(View.GONE);
		// Stored values 3, 5 and 10 map to the three seek bar stops 0, 50 and 100; any other value
		// lands on stop 0.
		switch (commonJson.getUS_AUTO_CHECK_RULE_TIME()) {
		case 3:
			autoCheckRuleTimeSeekBar.setProgress(0);
			break;
		case 5:
			autoCheckRuleTimeSeekBar.setProgress(50);
			break;
		case 10:
			autoCheckRuleTimeSeekBar.setProgress(100);
			break;
		default:
			autoCheckRuleTimeSeekBar.setProgress(0);
			break;
		}

		// Warning values 10 to 30 in steps of 5 map to progress (value - 10) * 5, so 20 gives 50;
		// unknown values fall to 0. This is the inverse of the formula in onStopTrackingTouch.
		switch (us.getUS_LB_WARNING_VAL()) {
		case 30:
			batteryLowValueSeekBar.setProgress(100);
			break;
		case 25:
			batteryLowValueSeekBar.setProgress(75);
			break;
		case 20:
			batteryLowValueSeekBar.setProgress(50);
			break;
		case 15:
			batteryLowValueSeekBar.setProgress(25);
			break;
		case 10:
			batteryLowValueSeekBar.setProgress(0);
			break;
		default:
			batteryLowValueSeekBar.setProgress(0);
			break;
		}
		batteryAlarmCb.setChecked(us.getUS_LB_WARNING());
		batteryCancelCb.setChecked(us.getUS_AUTO_CANCEL_CHECK());

		allProtocolCb.setChecked(commonJson.getUS_USE_ALL_PROTOCOL());

		final boolean mixPower = commonJson.getUS_MIX_POWER();
		mixPowerCb.setChecked(mixPower);
		int startStop = commonJson.getUS_START_STOP();
		boolean isStartStop;
		// 0 means not set yet: fall back to the vehicle dictionary
		if (startStop == 0) {
			USER_VEHICLE userVehicle = MainApp.getCurrentVehicle();
			DICT_VEHICLE_NEW dictVehicle = DictVehicleCache.getDictVehicle(userVehicle
					.getDVN_ID());
			// Only a dictionary entry whose start-stop flag is 1 turns the feature on; a missing
			// entry leaves it off.
			if (dictVehicle != null
					&& dictVehicle.getDVN_START_STOP() == 1)
				startStop = 1;

			isStartStop = startStop == 1;
			// Stores the decision as 1 or -1, the same encoding onClick writes, so this object no
			// longer holds 0.
			commonJson.setUS_START_STOP(isStartStop ? 1 : -1);
		} else
			isStartStop = startStop == 1;
		startStopCb.setChecked(isStartStop);
		autoOutCb.setChecked(commonJson.getUS_AUTO_OUT());

		// Applies the stored mix power flag and the resolved start-stop flag before any click.
		updateLayoutVisibility(mixPower, isStartStop);
	}

	/**
	 * Mix power wins: when it is on, only its own row shows. Otherwise start-stop on shows only
	 * its row, and with both off all three rows are visible. Example: mix off and start-stop on
	 * gives mix GONE, start-stop VISIBLE, auto-out GONE.
	 */
	private void updateLayoutVisibility(final boolean mixPower,
			final boolean isStartStop) {
		if (mixPower) {
			mixPowerLayout.setVisibility(View.VISIBLE);
			startStopLayout.setVisibility(View.GONE);
			autoOutLayout.setVisibility(View.GONE);
		} else if (isStartStop) {
			mixPowerLayout.setVisibility(View.GONE);
			startStopLayout.setVisibility(View.VISIBLE);
			autoOutLayout.setVisibility(View.GONE);
		} else {
			mixPowerLayout.setVisibility(View.VISIBLE);
			startStopLayout.setVisibility(View.VISIBLE);
			autoOutLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The time row only opens SettingTimeActivity with KEY 1; nothing is saved here.
		if (v == autoCheckTimeLayout) {
			Intent intent = new Intent(this, SettingTimeActivity.class);
			intent.putExtra("KEY", 1);
			ActivityLauncher.startActivity(this, intent);
			return;
		}

		final USER_SETTING us = UserSettings.getOrCreateUserSetting();
		if (v == autoCheckCb) {
			// Auto check needs activation: any vehicle with a first start time counts, and failing
			// that, a past successful connection recorded in CommonConfig.
			List<USER_VEHICLE> userVehicleList = VehicleUtils
					.getUserVehicles();
			boolean isVehicleActivation = false;
			for (USER_VEHICLE userVehicle : userVehicleList) {
				if (userVehicle.getR_FIRST_START_TIME() != null) {
					isVehicleActivation = true;
					break;
				}
			}
			// Acts as a logical OR; CommonConfig is asked only when no vehicle is activated.
			if (!(isVehicleActivation ? isVehicleActivation
					: CommonConfig
							.isConnectSucceeded(SettingConnectActivity.this))) {
				// Without activation, a dialog explains how to activate and the method returns
				// before anything is saved.
				ToastUtils.showDialog(SettingConnectActivity.this,
						"开启智能启动功能，需要先激活！\n"
								+ "您从未使用过优驾的连接功能，在首页手动点击连接，并成功进入驾驶模式后，即可激活智能启动功能。",
						new AutoCheckDialogListener(this));
				return;
			}

			// Ticking the box shows SettingConnectAlarmActivity only while the guide flag is set;
			// the flag is cleared first, so later ticks skip it.
			if (autoCheckCb.isChecked()
					&& GuideConfig.isConnectAlarmEnabled(this)) {
				GuideConfig.disableConnectAlarm(this);
				ActivityLauncher.startActivity((Context) this, SettingConnectAlarmActivity.class);
			}

			us.setUS_AUTO_CHECK(autoCheckCb.isChecked());
		} else if (v == autoCheckRuleCb) {
			boolean isChecked = autoCheckRuleCb.isChecked();
			if (isChecked)
				manualOutTimeLayout.setVisibility(View.VISIBLE);
			else {
				manualOutTimeLayout.setVisibility(View.GONE);
				// Turning the rule off also resets the stored driving stop time to 0.
				TempConfig.setDrivingStopTime(this, 0L);
			}

			// Each JSON option is written by loading the object, changing one field and
			// serializing it back, so the other JSON fields keep their values.
			US_COMMON_JSON commonJson = UserSettings.loadCommonJson(us);
			commonJson.setUS_AUTO_CHECK_RULE(autoCheckRuleCb.isChecked());
			us.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
		} else if (v == closeBluetoothCb)
			us.setUS_CLOSE_BLUETOOTH(closeBluetoothCb.isChecked());
		else if (v == allProtocolCb) {
			US_COMMON_JSON commonJson = UserSettings.loadCommonJson(us);
			commonJson.setUS_USE_ALL_PROTOCOL(allProtocolCb.isChecked());
			us.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
		} else if (v == mixPowerCb) {
			boolean checked = mixPowerCb.isChecked();
			// Visibility is recomputed from the new mix value and the start-stop box's current
			// state.
			updateLayoutVisibility(checked, startStopCb.isChecked());
			US_COMMON_JSON commonJson = UserSettings.loadCommonJson(us);
			commonJson.setUS_MIX_POWER(checked);
			us.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
		} else if (v == startStopCb) {
			final boolean isStartStop = startStopCb.isChecked();
			updateLayoutVisibility(mixPowerCb.isChecked(), isStartStop);
			US_COMMON_JSON commonJson = UserSettings.loadCommonJson(us);
			commonJson
					.setUS_START_STOP(isStartStop ? 1 : -1);
			us.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
		} else if (v == autoOutCb) {
			US_COMMON_JSON commonJson = UserSettings.loadCommonJson(us);
			commonJson.setUS_AUTO_OUT(autoOutCb.isChecked());
			us.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
		} else if (v == batteryAlarmCb)
			us.setUS_LB_WARNING(batteryAlarmCb.isChecked());
		else if (v == batteryCancelCb)
			us.setUS_AUTO_CANCEL_CHECK(batteryCancelCb.isChecked());
		else
			return;

		// Reached only by branches that changed the setting; one save covers all of them.
		UserSettings.saveSetting(this);
	}

	/**
	 * Intermediate positions are ignored; values are snapped and saved only when the touch ends.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Snaps to three stops: progress up to 25 gives stop 0 and value 3, 26 to 74 gives 50 and
		// 5, and 75 or more gives 100 and 10; for example, 60 becomes 50 and stores 5.
		if (seekBar == autoCheckRuleTimeSeekBar) {
			int progress = seekBar.getProgress();
			int value; // FIXME 硬编码
			if (progress <= 25) {
				progress = 0;
				value = 3;
			} else if (progress < 75) {
				progress = 50;
				value = 5;
			} else {
				progress = 100;
				value = 10;
			}
			// Moving the thumb onto the stop keeps the bar matched to the stored value.
			seekBar.setProgress(progress);
			final USER_SETTING us = UserSettings.getOrCreateUserSetting();
			US_COMMON_JSON commonJson = UserSettings.loadCommonJson(us);
			commonJson.setUS_AUTO_CHECK_RULE_TIME(value);
			us.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
			UserSettings.saveSetting(this);
		} else if (seekBar == batteryLowValueSeekBar) {
			int progress = seekBar.getProgress();
			// Snaps to the nearest multiple of 25, with the boundaries at 12, 37, 62 and 87
			// rounding down; for example, 40 becomes 50 and 37 becomes 25.
			if (progress <= 12)
				progress = 0;
			else if (progress <= 37)
				progress = 25;
			else if (progress <= 62)
				progress = 50;
			else if (progress <= 87)
				progress = 75;
			else
				progress = 100;
			seekBar.setProgress(progress);
			final USER_SETTING us = UserSettings.getOrCreateUserSetting();
			// Stores 10 + progress / 5, so the five stops give 10, 15, 20, 25 and 30; for example,
			// 50 stores 20.
			us.setUS_LB_WARNING_VAL(10 + progress / 5); // FIXME 硬编码
			UserSettings.saveSetting(this);
		}
	}
}
