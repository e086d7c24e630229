/*
 * Edits seven US_CAMERA_* flags in the user's common JSON through check boxes. onCreate loads the
 * object once and fills the boxes from it. Each click changes one flag in place and sets changed.
 * onBackPressed writes the object back into the user setting and saves it only when changed is
 * set, then finishes. A separate row opens a map screen for editing camera data and leaves these
 * flags alone.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;

public class SettingVoiceCameraActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backButton = null;
	private CheckBox speedIntervalCheckBox = null;
	private CheckBox speedLimitCheckBox = null;
	private CheckBox captureCheckBox = null;
	private CheckBox trafficLightCheckBox = null;
	private CheckBox speedVariableCheckBox = null;
	private CheckBox roadSignCheckBox = null;
	private CheckBox monitorCheckBox = null;
	private RelativeLayout modifyLayout = null;

	/**
	 * Working copy loaded once in onCreate; onClick edits it and onBackPressed writes it back.
	 */
	private US_COMMON_JSON commonJson = null;

	/**
	 * Set only by flag clicks; the modify row does not set it because it edits nothing on this
	 * screen.
	 */
	private boolean changed = false;

	@Override
	public void onBackPressed()
	{
		if (changed)
		{
			// The full serialized object replaces the stored JSON, including fields not shown here
			// that were carried over from the load.
			UserSettings.getOrCreateUserSetting().setUS_COMMON_JSON(JsonUtil.toJson(commonJson));
			UserSettings.saveSetting(this);
		}
		finish();
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			// Sending the back button through onBackPressed means toolbar back and system back
			// both save.
			onBackPressed();
		}
		else if (v == modifyLayout)
		{
			// Opens the separate map editing screen; changed is not touched, so returning from
			// there does not by itself trigger a save here.
			com.prirevan.gooddriver.ui.activity.setting.fragment.CameraModifyMapFragment.start(this);
		}
		else if (v == speedIntervalCheckBox)
		{
			changed = true;
			commonJson.setUS_CAMERA_SPEED_INTERVAL(speedIntervalCheckBox.isChecked());
		}
		else if (v == speedLimitCheckBox)
		{
			changed = true;
			commonJson.setUS_CAMERA_SPEED_LIMIT(speedLimitCheckBox.isChecked());
		}
		else if (v == captureCheckBox)
		{
			changed = true;
			commonJson.setUS_CAMERA_CAPTURE(captureCheckBox.isChecked());
		}
		else if (v == trafficLightCheckBox)
		{
			changed = true;
			commonJson.setUS_CAMERA_TRAFFIC_LIGHT(trafficLightCheckBox.isChecked());
		}
		else if (v == speedVariableCheckBox)
		{
			changed = true;
			commonJson.setUS_CAMERA_SPEED_VARIABLE(speedVariableCheckBox.isChecked());
		}
		else if (v == roadSignCheckBox)
		{
			changed = true;
			commonJson.setUS_CAMERA_ROAD_SIGN(roadSignCheckBox.isChecked());
		}
		else if (v == monitorCheckBox)
		{
			changed = true;
			commonJson.setUS_CAMERA_MONITOR(monitorCheckBox.isChecked());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_voice_camera);

		backButton = (ImageButton) findViewById(R.id.setting_voice_camera_back_ib);
		backButton.setOnClickListener(this);

		speedIntervalCheckBox = (CheckBox) findViewById(R.id.setting_voice_camera_speed_interval_cb);
		speedIntervalCheckBox.setOnClickListener(this);

		speedLimitCheckBox = (CheckBox) findViewById(R.id.setting_voice_camera_speed_limit_cb);
		speedLimitCheckBox.setOnClickListener(this);

		captureCheckBox = (CheckBox) findViewById(R.id.setting_voice_camera_capture_cb);
		captureCheckBox.setOnClickListener(this);

		trafficLightCheckBox = (CheckBox) findViewById(R.id.setting_voice_camera_traffic_light_cb);
		trafficLightCheckBox.setOnClickListener(this);

		speedVariableCheckBox = (CheckBox) findViewById(R.id.setting_voice_camera_speed_variable_cb);
		speedVariableCheckBox.setOnClickListener(this);

		roadSignCheckBox = (CheckBox) findViewById(R.id.setting_voice_camera_road_sign_cb);
		roadSignCheckBox.setOnClickListener(this);

		monitorCheckBox = (CheckBox) findViewById(R.id.setting_voice_camera_monitor_cb);
		monitorCheckBox.setOnClickListener(this);

		modifyLayout = (RelativeLayout) findViewById(R.id.setting_voice_camera_modify_rl);
		modifyLayout.setOnClickListener(this);

		// Loaded before the setChecked calls; setChecked does not fire OnClickListener, so filling
		// the boxes does not mark the screen as changed.
		commonJson = UserSettings.loadCommonJson(UserSettings.getOrCreateUserSetting());

		speedIntervalCheckBox.setChecked(commonJson.getUS_CAMERA_SPEED_INTERVAL());
		speedLimitCheckBox.setChecked(commonJson.getUS_CAMERA_SPEED_LIMIT());
		captureCheckBox.setChecked(commonJson.getUS_CAMERA_CAPTURE());
		trafficLightCheckBox.setChecked(commonJson.getUS_CAMERA_TRAFFIC_LIGHT());
		speedVariableCheckBox.setChecked(commonJson.getUS_CAMERA_SPEED_VARIABLE());
		roadSignCheckBox.setChecked(commonJson.getUS_CAMERA_ROAD_SIGN());
		monitorCheckBox.setChecked(commonJson.getUS_CAMERA_MONITOR());
	}

}
