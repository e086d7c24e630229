/*
 * Settings home screen: onCreate binds each row and switch to a single click handler, onResume
 * reloads the two switches from the stored USER_SETTING and recomputes the "new" badges, and
 * onClick either saves a switch through UserSettings or opens a sub-screen with ActivityLauncher.
 * Because the badges and switches are refreshed in onResume rather than onCreate, coming back from
 * any sub-screen shows the state it left behind. The auto-start switch is gated. It can change
 * only once a vehicle has a first start time or a connection has succeeded. Otherwise it is
 * reverted, and a dialog offers to connect through IndexActivity.
 */
package com.prirevan.gooddriver;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.camera.CameraVersionDefaults;
import com.prirevan.gooddriver.common.AppInfo;
import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DICT_CAMERA_VERSION;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.CommonConfig;
import com.prirevan.gooddriver.prefs.GuideConfig;
import com.prirevan.gooddriver.prefs.VersionConfig;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * 设置，主页
 *
 */
public class SettingActivity extends BaseTempActivity implements View.OnClickListener
{
	private TextView versionText = null;
	CheckBox autoCheckBox = null;// 车辆自检
	private CheckBox silenceCheckBox = null;// 静音
	private TextView userSettingText = null;
	private RelativeLayout vehicleLayout = null;
	private TextView vehicleNewText = null;
	private TextView hudText = null;
	private TextView voiceText = null;
	private RelativeLayout speechLayout = null;
	private TextView speechNewText = null;
	private RelativeLayout voiceDrivingLayout = null;
	private TextView voiceDrivingNewText = null;
	private TextView connectText = null;
	private TextView routeText = null;
	private TextView offlineMapText = null;
	private TextView vehicleScanText = null;
	private RelativeLayout aboutLayout = null;
	private TextView aboutNewText = null;
	private TextView feedbackText = null;

	/**
	 * Shows the speech row's badge exactly when GuideConfig still flags speech as new; onClick
	 * clears that flag and calls this again so the badge follows the stored value.
	 */
	private void refreshSpeechNew()
	{
		if (GuideConfig.isSpeechNew(this))
			speechNewText.setVisibility(View.VISIBLE);
		else
			speechNewText.setVisibility(View.GONE);
	}

	/**
	 * Shows the voice-driving badge when GuideConfig flags the feature as new, or else when a
	 * newer camera dictionary version is recorded. Example: installed Camera_Code 4 and offered 5
	 * gives VISIBLE; equal codes, or no offered version at all, give GONE.
	 */
	private void refreshVoiceDrivingNew()
	{
		if (GuideConfig.isVoiceNew(this))
		{
			voiceDrivingNewText.setVisibility(View.VISIBLE);
		} else
		{
			DICT_CAMERA_VERSION dictCameraVersionNew = VersionConfig.getDictCameraVersionNew(this);
			if (dictCameraVersionNew != null)
			{
				DICT_CAMERA_VERSION dictCameraVersionNow = VersionConfig.getDictCameraVersionNow(this);
				// With no installed version recorded, the built-in default becomes the baseline,
				// so the comparison below always has a value on both sides.
				if (dictCameraVersionNow == null)
					dictCameraVersionNow = CameraVersionDefaults.getDefault();

				if (dictCameraVersionNow.getCamera_Code() < dictCameraVersionNew.getCamera_Code())
				{
					voiceDrivingNewText.setVisibility(View.VISIBLE);
					// Returning here keeps the GONE below from overriding the badge just shown.
					return;
				}
			}

			voiceDrivingNewText.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onHelpClick()
	{
		ActivityLauncher.startActivity((Context) this, SettingHelpTabActivity.class);
	}

	@Override
	public void onClick(View v)
	{
		// A CheckBox toggles its checked state before its click listener runs, so isChecked() here
		// is already the value the user is asking for.
		if (v == autoCheckBox)
		{
			// Activation counts as done if any known vehicle has a first start time; the stored
			// connect-success flag is consulted only when none has.
			boolean isOK = false;// 首次连接
			for (USER_VEHICLE userVehicle : VehicleUtils.getUserVehicles())
			{
				if (userVehicle.getR_FIRST_START_TIME() != null)
				{
					isOK = true;
					break;
				}
			}
			if (!isOK)
				isOK = CommonConfig.isConnectSucceeded(this);// 首次连接
			if (isOK)
			{
				USER_SETTING userSetting = UserSettings.getOrCreateUserSetting();
				// Only when switching on while the connect alarm prompt is still enabled: the
				// prompt is disabled first so the explanation screen opens once, not on every
				// later enable.
				if (autoCheckBox.isChecked() && GuideConfig.isConnectAlarmEnabled(this))// 由关闭到开启
				{
					GuideConfig.disableConnectAlarm(this);// 开启后不提示了
					ActivityLauncher.startActivity((Context) this, SettingConnectAlarmActivity.class);
				}
				// The setting is saved only on the activated path. On the other path nothing is
				// written, and the box is set back to the saved value.
				userSetting.setUS_AUTO_CHECK(autoCheckBox.isChecked());
				UserSettings.saveSetting(this);
			} else
			{
				// Not activated: the click's toggle is undone by restoring the saved value, then
				// the dialog explains how to activate.
				autoCheckBox.setChecked(UserSettings.getOrCreateUserSetting().getUS_AUTO_CHECK());
				ToastUtils.showDialog(this, "智能启动功能未激活！", "开启智能启动功能，需要先激活！\n您从未使用过优驾的连接功能，在首页手动点击连接，并成功进入驾驶模式后，即可激活智能启动功能。", "前往连接", "我知道了", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						switch (which)
						{
						case Dialog.BUTTON_POSITIVE:
							// The index may no longer be alive. In that case the dialog only
							// closes.
							IndexActivity indexActivity = (IndexActivity) BaseActivity
									.getActivity(IndexActivity.class);
							if (indexActivity != null)
								indexActivity.connectVehicle();
							break;
						case Dialog.BUTTON_NEGATIVE:
							break;
						}
					}
				});
			}
		} else if (v == silenceCheckBox)
		{
			// Silent mode has no precondition; each click saves the new checked state straight
			// away.
			USER_SETTING userSetting = UserSettings.getOrCreateUserSetting();
			userSetting.setUS_SILENT_MODE(silenceCheckBox.isChecked());
			UserSettings.saveSetting(this);
		} else if (v == userSettingText)
		{
			ActivityLauncher.startActivity((Context) this, UserInfoActivity.class);
		} else if (v == vehicleLayout)
		{
			ActivityLauncher.startActivity((Context) this, VehicleListActivity.class);
		} else if (v == hudText)
		{
			ActivityLauncher.startActivity((Context) this, SettingHudActivity.class);
		} else if (v == voiceText)
		{
			ActivityLauncher.startActivity((Context) this, SettingVoicePlayActivity.class);
		} else if (v == speechLayout)
		{
			// Opening the speech screen while its badge shows also clears the flag in the
			// GUIDECONFIG preferences, committed synchronously before the refresh reads
			// GuideConfig again.
			if (speechNewText.getVisibility() == View.VISIBLE)
			{
				getSharedPreferences("GUIDECONFIG", Context.MODE_PRIVATE).edit().putBoolean("SPEECH_NEW_KEY", false).commit();
				refreshSpeechNew();
			}
			ActivityLauncher.startActivity((Context) this, SettingSpeechActivity.class);
		} else if (v == voiceDrivingLayout)
		{
			// Same as the speech row, except the refresh can still keep the badge if a newer
			// camera version is pending.
			if (voiceDrivingNewText.getVisibility() == View.VISIBLE)
			{
				getSharedPreferences("GUIDECONFIG", Context.MODE_PRIVATE).edit().putBoolean("VOICE_NEW_KEY", false).commit();
				refreshVoiceDrivingNew();
			}
			ActivityLauncher.startActivity((Context) this, SettingVoiceDrivingActivity.class);
		} else if (v == connectText)
		{
			ActivityLauncher.startActivity((Context) this, SettingConnectActivity.class);
		} else if (v == routeText)
		{
			ActivityLauncher.startActivity((Context) this, SettingRouteActivity.class);
		} else if (v == offlineMapText)
		{
			ActivityLauncher.startActivity((Context) this, SettingMapOfflineTabActivity.class);
		} else if (v == vehicleScanText)
		{
			ActivityLauncher.startActivity((Context) this, VehicleScanActivity.class);
		} else if (v == aboutLayout)
		{
			ActivityLauncher.startActivity((Context) this, SettingAboutActivity.class);
		} else if (v == feedbackText)
		{
			ActivityLauncher.startActivity((Context) this, SettingFeedbackActivity.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initTopView("设置", "帮助", true);

		// The badge text views and versionText get no listener; only rows and switches reach
		// onClick, which picks the action by comparing the clicked view by identity.
		versionText = (TextView) findViewById(R.id.setting_version_tv);
		autoCheckBox = (CheckBox) findViewById(R.id.setting_auto_check_cb);
		autoCheckBox.setOnClickListener(this);
		silenceCheckBox = (CheckBox) findViewById(R.id.setting_voice_silence_cb);
		silenceCheckBox.setOnClickListener(this);
		userSettingText = (TextView) findViewById(R.id.setting_setting_user_tv);
		userSettingText.setOnClickListener(this);
		vehicleLayout = (RelativeLayout) findViewById(R.id.setting_setting_vehicle_rl);
		vehicleLayout.setOnClickListener(this);
		vehicleNewText = (TextView) findViewById(R.id.setting_setting_vehicle_new_tv);
		hudText = (TextView) findViewById(R.id.setting_setting_hud_tv);
		hudText.setOnClickListener(this);
		voiceText = (TextView) findViewById(R.id.setting_setting_voice_tv);
		voiceText.setOnClickListener(this);
		speechLayout = (RelativeLayout) findViewById(R.id.setting_setting_speech_rl);
		speechLayout.setOnClickListener(this);
		speechNewText = (TextView) findViewById(R.id.setting_setting_speech_new_tv);
		voiceDrivingLayout = (RelativeLayout) findViewById(R.id.setting_setting_voice_driving_rl);
		voiceDrivingLayout.setOnClickListener(this);
		voiceDrivingNewText = (TextView) findViewById(R.id.setting_setting_voice_driving_new_tv);
		connectText = (TextView) findViewById(R.id.setting_setting_connect_tv);
		connectText.setOnClickListener(this);
		routeText = (TextView) findViewById(R.id.setting_setting_route_tv);
		routeText.setOnClickListener(this);
		offlineMapText = (TextView) findViewById(R.id.setting_setting_offline_tv);
		offlineMapText.setOnClickListener(this);
		vehicleScanText = (TextView) findViewById(R.id.setting_setting_vehicle_scan_tv);
		vehicleScanText.setOnClickListener(this);
		aboutLayout = (RelativeLayout) findViewById(R.id.setting_setting_about_rl);
		aboutLayout.setOnClickListener(this);
		aboutNewText = (TextView) findViewById(R.id.setting_setting_about_versiont_new_tv);
		feedbackText = (TextView) findViewById(R.id.setting_setting_feedback_tv);
		feedbackText.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		// Switch states are loaded before super.onResume. setChecked does not fire the click
		// listener, so this reload never saves anything or shows the activation dialog.
		final USER_SETTING userSetting = UserSettings.getOrCreateUserSetting();
		autoCheckBox.setChecked(userSetting.getUS_AUTO_CHECK());
		silenceCheckBox.setChecked(userSetting.getUS_SILENT_MODE());

		versionText.setText("当前版本：V" + AppInfo.getVersionName(this));
		// The about row badge follows AppInfo.hasNewVersion on every resume.
		if (AppInfo.hasNewVersion(this))
			aboutNewText.setVisibility(View.VISIBLE);
		else
			aboutNewText.setVisibility(View.GONE);

		refreshSpeechNew();
		refreshVoiceDrivingNew();

		USER_VEHICLE userVehicle = MainApp.getCurrentVehicle();
		DEVICE device = userVehicle.getDEVICE();
		// Vehicle row badge: an update state of 3 shows it. Otherwise, for a device type of 3, it
		// shows while getAccAdjust returns null for the current vehicle, and it stays hidden for
		// every other device type.
		if (DeviceUtils.getDeviceUpdateState(this, device) == 3)
			vehicleNewText.setVisibility(View.VISIBLE);
		else
		{
			if (DeviceUtils.getDeviceType(device) == 3)
				vehicleNewText.setVisibility(VehicleUtils.getAccAdjust(this, userVehicle) == null ? View.VISIBLE : View.GONE);
			else
				vehicleNewText.setVisibility(View.GONE);
		}

		super.onResume();
	}
}
