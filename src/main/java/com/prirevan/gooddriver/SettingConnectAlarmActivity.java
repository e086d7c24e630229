/*
 * Full-screen notice without a title bar, opened by SettingConnectActivity when auto check is
 * ticked while the guide flag is set; both the back and confirm buttons simply close it.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

public class SettingConnectAlarmActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton = null;
	private Button sureButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_connect_alarm);

		backButton = (ImageButton) findViewById(R.id.setting_connect_alarm_back_ib);
		backButton.setOnClickListener(this);

		sureButton = (Button) findViewById(R.id.setting_connect_alarm_sure_bt);
		sureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton)
			finish();
		else if (v == sureButton)
			finish();
	}
}
