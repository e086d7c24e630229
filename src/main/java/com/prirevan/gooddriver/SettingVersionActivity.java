/*
 * Shows the installed version name, starts an update check on demand and opens the new-features
 * guide. Each check runs as a VersionCheckTask that reports to an UpdateCheckCallback built around
 * this activity.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.AppInfo;
import com.prirevan.gooddriver.task.VersionCheckTask;
import com.prirevan.gooddriver.util.ActivityLauncher;

public class SettingVersionActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton = null;
	private TextView versionTextView = null;
	/**
	 * Unlike the other views this field is package-private, so other classes in the package can
	 * reach the button.
	 */
	Button checkUpdateButton = null;

	private Button newFunctionButton = null;

	@Override
	public void onClick(View arg0) {
		if (arg0 == backButton) {
			finish();
		} else if (arg0 == checkUpdateButton) {
			// A new task is built and started on every tap, so repeated taps start separate
			// checks.
			VersionCheckTask task = new VersionCheckTask(false, new UpdateCheckCallback(this));
			task.start();
		} else if (arg0 == newFunctionButton) {
			ActivityLauncher.startActivity((Context) this, SettingVersionFunctionActivity.class);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_version);

		backButton = (ImageButton) findViewById(R.id.setting_version_back_ib);
		backButton.setOnClickListener(this);

		versionTextView = (TextView) findViewById(R.id.setting_version_name_tv);
		checkUpdateButton = (Button) findViewById(R.id.setting_version_check_update_now_bt);
		checkUpdateButton.setOnClickListener(this);

		String version = AppInfo.getVersionName(this);
		// A null version name hides the line instead of showing an empty label; otherwise the name
		// follows the fixed " Android V" prefix, leading space included.
		if (version == null)
			versionTextView.setVisibility(View.GONE);
		else
			versionTextView.setText(" Android V" + version);

		newFunctionButton = (Button) findViewById(R.id.setting_version_new_function_bt);
		newFunctionButton.setOnClickListener(this);
	}

}
