/*
 * Settings screen for two driving reminders: a fuel voice warning stored directly on USER_SETTING
 * and a gear reminder stored as a flag inside the setting's common JSON. onCreate uses the current
 * vehicle to decide whether it counts as manual and whether its gear parameters are learned. It
 * then sets each check box and shows that box's detail link only while the box is checked. Clicks
 * update the shared userSetting at once, and finishWithSave writes it to storage only if something
 * changed. The detail links open the fuel and gear screens and pass the vehicle as a serializable
 * extra.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.ToastUtils;

public class SettingVoiceAlarmActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	private CheckBox fuelCheckBox = null;
	private TextView fuelTextView = null;
	private LinearLayout gearOverLayout = null;
	private TextView gearContentText = null;
	CheckBox gearCheckBox = null;
	private TextView gearText = null;

	/**
	 * Worked out in onCreate from the gearbox gear count; zero gears means not manual.
	 */
	private boolean isManualGear = false;
	private boolean isGearLearned = false;

	/**
	 * Keeps a box and its detail link in step, so the link shows only while the box is checked.
	 * Passing false sets the text to GONE, which also frees its layout space.
	 */
	private static void setToggleState(boolean b, CheckBox cb, TextView t)
	{
		cb.setChecked(b);
		t.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	/**
	 * Marks that userSetting was edited in memory; finishWithSave checks it to decide whether to
	 * save.
	 */
	private boolean changed = false;
	private USER_SETTING userSetting = null;
	private USER_VEHICLE vehicle = null;

	@Override
	protected final void finishWithSave()
	{
		// userSetting was already changed in place by onClick, so only the save is needed here and
		// no serialize step.
		if (changed)
			UserSettings.saveSetting(this);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		if (v == fuelCheckBox)
		{
			setToggleState(fuelCheckBox.isChecked(), fuelCheckBox, fuelTextView);
			userSetting.setUS_VOICE_WARNING(fuelCheckBox.isChecked());
			changed = true;
		}
		else if (v == gearCheckBox)
		{
			if (gearCheckBox.isChecked())
			{
				// Returns before the flag is stored and before changed is set; what happens next
				// is left to the confirm dialog's listener.
				if (!isManualGear)
				{
					ToastUtils.showConfirm(this, "非手动挡车型不支持挡位提醒", new ManualGearWarningListener(this));
					return;
				}

				// Unfinished learning only produces a warning; the reminder is still switched on
				// below.
				if (!isGearLearned)
				{
					ToastUtils.show(this, "挡位参数未学习完毕，优驾将不进行换挡提醒!\n目前，您的车辆挡位参数未学习完毕。\n您可以在各速度下驾驶，并上传行程到优驾云，完成挡位参数的学习。");
				}
			}

			setToggleState(gearCheckBox.isChecked(), gearCheckBox, gearText);
			// Reads the JSON from userSetting on each click instead of keeping a copy, edits one
			// flag and writes it back, so the other JSON fields are kept.
			US_COMMON_JSON commonJson = UserSettings.loadCommonJson(userSetting);
			commonJson.setUS_VOICE_GEAR(gearCheckBox.isChecked());
			userSetting.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
			changed = true;
		}
		else if (v == fuelTextView)
		{
			Intent intent = new Intent(this, SettingVoiceFuelActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("USER_VEHICLE", vehicle);
			intent.putExtras(bundle);
			ActivityLauncher.startActivity(this, intent);
		}
		else if (v == gearText)
		{
			// A non-manual vehicle gets a confirm dialog instead of the gear detail screen.
			if (!isManualGear)
				ToastUtils.showConfirm(this, "非手动挡车型不支持挡位提醒", new ManualGearSettingListener(this));
			else
			{
				Intent intent = new Intent(this, VehicleGearShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicle);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_voice_alarm_main);

		setTopView("辅助驾驶", null, true);

		userSetting = UserSettings.getOrCreateUserSetting();
		vehicle = MainApp.getCurrentVehicle();

		fuelCheckBox = (CheckBox) findViewById(R.id.setting_voice_driving_fuel_cb);
		fuelCheckBox.setOnClickListener(this);
		fuelTextView = (TextView) findViewById(R.id.setting_voice_driving_fuel_tv);
		fuelTextView.setOnClickListener(this);

		gearOverLayout = (LinearLayout) findViewById(R.id.setting_voice_driving_gear_over_ll);
		gearOverLayout.setOnClickListener(this);
		gearCheckBox = (CheckBox) findViewById(R.id.setting_voice_driving_gear_cb);
		gearCheckBox.setOnClickListener(this);
		gearContentText = (TextView) findViewById(R.id.setting_voice_driving_gear_content_tv);
		gearText = (TextView) findViewById(R.id.setting_voice_driving_gear_tv);
		gearText.setOnClickListener(this);

		// For example, a vehicle reporting 5 gears is treated as manual, and one reporting 0 is
		// not.
		isManualGear = VehicleUtils.getGearboxGears(vehicle) != 0;
		isGearLearned = vehicle.getUV_RATIOINTERVAL_FINAL();
		// Manual vehicles hide the overlay; other vehicles show it, each with matching text below
		// the gear box.
		if (isManualGear)
		{
			gearOverLayout.setVisibility(View.GONE);
			gearContentText.setText("手动挡车型，挡位不匹配时提醒");
		}
		else
		{
			gearOverLayout.setVisibility(View.VISIBLE);
			gearContentText.setText("非手动挡车型，不支持挡位提醒");
		}

		US_COMMON_JSON commonJson = UserSettings.loadCommonJson(userSetting);
		setToggleState(userSetting.getUS_VOICE_WARNING(), fuelCheckBox, fuelTextView);
		setToggleState(commonJson.getUS_VOICE_GEAR(), gearCheckBox, gearText);
	}
}
