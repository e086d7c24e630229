/*
 * Top-level camera settings screen. One check box toggles the US_VOICE_CAMERA flag in the common
 * JSON. An update row shows the camera data date, or "可更新" when a newer version is known.
 * refreshUpdateText compares the installed version, or a default, with the newer one held in
 * VersionConfig. The row's selected state marks an available update and decides what a tap does: a
 * confirm dialog for downloading, or otherwise a fresh CameraDictCheckTask. A receiver registered
 * in onCreate and unregistered in onDestroy listens for the update-succeeded broadcast. Settings
 * are saved in finishWithSave only if changed.
 */
package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.camera.CameraVersionDefaults;
import com.prirevan.gooddriver.model.bean.DICT_CAMERA_VERSION;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.prefs.VersionConfig;
import com.prirevan.gooddriver.task.CameraDictCheckTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.ToastUtils;

public class SettingVoiceCameraMainActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	private CheckBox cameraCheckBox = null;
	private TextView cameraTextView = null;

	private RelativeLayout updateLayout = null;
	private TextView updateText = null;

	private boolean changed = false;
	private USER_SETTING userSetting = null;
	private BroadcastReceiver updateReceiver = null;

	/**
	 * Compares version codes. For example, installed code 3 with new code 5 shows "可更新" and
	 * selects the row; new code 3 or lower shows the new version's date, unselected; no new
	 * version shows the installed date.
	 */
	void refreshUpdateText(DICT_CAMERA_VERSION vNew)
	{
		DICT_CAMERA_VERSION vNow = VersionConfig.getDictCameraVersionNow(this);

		// The default makes sure there is always an installed version to compare against.
		if (vNow == null)
			vNow = CameraVersionDefaults.getDefault();

		if (vNew == null)
		{
			updateText.setText(DateUtils.formatDate(vNow.getCamera_UpdTime(), "yyyy-MM-dd"));
			// The selected flag doubles as the "update available" marker that onClick reads.
			updateText.setSelected(false);
		}
		else if (vNow.getCamera_Code() < vNew.getCamera_Code())
		{
			updateText.setText("可更新");
			updateText.setSelected(true);
		}
		else
		{
			updateText.setText(DateUtils.formatDate(vNew.getCamera_UpdTime(), "yyyy-MM-dd"));
			updateText.setSelected(false);
		}
	}

	private static void setToggleState(boolean b, CheckBox cb, TextView t)
	{
		cb.setChecked(b);
		t.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	@Override
	protected final void finishWithSave()
	{
		// onClick has already serialized the JSON into userSetting, so only the save remains.
		if (changed)
			UserSettings.saveSetting(this);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		if (v == cameraCheckBox)
		{
			setToggleState(cameraCheckBox.isChecked(), cameraCheckBox, cameraTextView);
			// Reads, edits and re-serializes the JSON so the other fields in it are kept.
			US_COMMON_JSON commonJson = UserSettings.loadCommonJson(userSetting);
			commonJson.setUS_VOICE_CAMERA(cameraCheckBox.isChecked());
			userSetting.setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
			changed = true;
		}
		else if (v == updateLayout)
		{
			DICT_CAMERA_VERSION vNew = VersionConfig.getDictCameraVersionNew(this);
			// Both are needed: the row must be marked updatable and a new version must still be
			// present, or the tap falls through to a fresh check.
			if (updateText.isSelected() && vNew != null)
				ToastUtils.showConfirm(this,
										"更新电子眼数据",
										"数据大小：" + vNew.getCamera_Size() + "KB\n更新时间："
												+ DateUtils.formatDate(vNew.getCamera_UpdTime(), "yyyy-MM-dd") + "\n\n确定更新电子眼数据?",
										new CameraUpdateConfirmListener(this));
			else
			{
				// Starts a new check whose result comes back through CameraUpdateCallback; the
				// toast only tells the user it has begun.
				new CameraDictCheckTask(false, new CameraUpdateCallback(this)).start();
				ToastUtils.show("正在检查电子眼数据更新");
			}
		}
		else if (v == cameraTextView)
		{
			ActivityLauncher.startActivity((Context) this, SettingVoiceCameraActivity.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_voice_camera_main);

		setTopView("电子眼", null, true);

		userSetting = UserSettings.getOrCreateUserSetting();

		cameraCheckBox = (CheckBox) findViewById(R.id.setting_voice_driving_camera_cb);
		cameraCheckBox.setOnClickListener(this);
		cameraTextView = (TextView) findViewById(R.id.setting_voice_driving_camera_tv);
		cameraTextView.setOnClickListener(this);

		updateLayout = (RelativeLayout) findViewById(R.id.setting_voice_driving_camera_update_rl);
		updateLayout.setOnClickListener(this);
		updateText = (TextView) findViewById(R.id.setting_voice_driving_camera_update_tv);

		updateReceiver = new CameraUpdateReceiver(this);
		// Must be matched by the unregisterReceiver call in onDestroy, which releases this
		// registration when the screen is destroyed.
		registerReceiver(updateReceiver, new IntentFilter("com.prirevan.gooddriver.ACTION_DICE_CAMERA_UPDATE_SUCCEED"));

		US_COMMON_JSON commonJson = UserSettings.loadCommonJson(userSetting);
		setToggleState(commonJson.getUS_VOICE_CAMERA(), cameraCheckBox, cameraTextView);
		refreshUpdateText(VersionConfig.getDictCameraVersionNew(this));
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
}
