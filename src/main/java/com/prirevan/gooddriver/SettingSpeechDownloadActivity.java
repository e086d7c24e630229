/*
 * Offers a button that opens the speech service APK link through ActivityLauncher.openUrl. As soon
 * as the service is installed, it sends the user on to SettingSpeechActivity. It mirrors
 * SettingSpeechActivity: each screen checks installation and redirects to the other, so the user
 * ends up on the screen that matches the install state.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.prirevan.gooddriver.speech.SpeechInstallChecker;
import com.prirevan.gooddriver.util.ActivityLauncher;

public class SettingSpeechDownloadActivity extends BaseActivity implements View.OnClickListener {

	private final static String SPEECH_SERVICE_APK = "http://downloads.example/SpeechService.apk";

	private ImageButton backButton = null;
	private Button downloadButton = null;

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == downloadButton) {
			// Each tap opens the same fixed URL; nothing here tracks whether a download started or
			// finished.
			ActivityLauncher.openUrl(this, SPEECH_SERVICE_APK);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (SpeechInstallChecker.isServiceInstalled(this)) {
			ActivityLauncher.startActivity((Context) this, SettingSpeechActivity.class);
			finish();
		} else {
			setContentView(R.layout.setting_speech_download);

			backButton = (ImageButton) findViewById(R.id.setting_speech_download_back_ib);
			backButton.setOnClickListener(this);

			downloadButton = (Button) findViewById(R.id.setting_speech_download_bt);
			downloadButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checked again on resume, so returning after installing the service outside the app goes
		// straight to the settings screen.
		if (SpeechInstallChecker.isServiceInstalled(this)) {
			ActivityLauncher.startActivity((Context) this, SettingSpeechActivity.class);
			finish();
		}
	}

}
