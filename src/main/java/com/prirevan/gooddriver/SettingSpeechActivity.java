/*
 * Lets the user switch the speech feature on or off and open a trial screen, but only while the
 * speech service is installed; otherwise it hands off to SettingSpeechDownloadActivity and closes.
 * The check box starts from the US_SPEECH flag in the common JSON settings and writes that flag
 * back on every click. Installation is checked in both onCreate and onResume, so removing the
 * service while this screen is paused also leads to the redirect when it returns.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.speech.SpeechInstallChecker;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;

public class SettingSpeechActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton = null;
	private CheckBox speechCheckBox = null;
	private ImageView tryImageView = null;

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == speechCheckBox) {
			// isChecked already reports the toggled state by the time the click listener runs.
			boolean isUSSpeech = speechCheckBox.isChecked();

			// Read-modify-write: the common JSON is parsed, one flag is changed, and the JSON is
			// serialized back into the setting before saveSetting is called.
			USER_SETTING userSetting = UserSettings.getOrCreateUserSetting();
			US_COMMON_JSON userCommonJson = UserSettings.loadCommonJson(userSetting);
			userCommonJson.setUS_SPEECH(isUSSpeech);
			userSetting.setUS_COMMON_JSON(JsonUtil.toJson(userCommonJson));
			UserSettings.saveSetting(this);
		} else if (v == tryImageView) {
			ActivityLauncher.startActivity((Context) this, SettingSpeechTryActivity.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (SpeechInstallChecker.isServiceInstalled(this)) {
			setContentView(R.layout.setting_speech);

			backButton = (ImageButton) findViewById(R.id.setting_speech_back_ib);
			backButton.setOnClickListener(this);

			speechCheckBox = (CheckBox) findViewById(R.id.setting_speech_cb);
			speechCheckBox.setOnClickListener(this);

			tryImageView = (ImageView) findViewById(R.id.setting_speech_try_iv);
			tryImageView.setOnClickListener(this);

			USER_SETTING userSetting = UserSettings.getOrCreateUserSetting();
			US_COMMON_JSON userCommonJson = UserSettings.loadCommonJson(userSetting);

			speechCheckBox.setChecked(userCommonJson.getUS_SPEECH());
		} else {
			// Calling finish inside onCreate makes the framework skip onResume, so the check in
			// onResume cannot open a second download screen.
			ActivityLauncher.startActivity((Context) this, SettingSpeechDownloadActivity.class);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!SpeechInstallChecker.isServiceInstalled(this)) {
			ActivityLauncher.startActivity((Context) this, SettingSpeechDownloadActivity.class);
			finish();
		}
	}

}
