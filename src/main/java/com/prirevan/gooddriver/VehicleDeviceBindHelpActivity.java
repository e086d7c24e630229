/*
 * Static help screen that shows the bind help layout and closes when its back button is tapped.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * 车辆绑定帮助描述
 */
public class VehicleDeviceBindHelpActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 回退
	 */
	private ImageButton backButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vehicle_device_bind_help);

		backButton = (ImageButton) findViewById(R.id.vehicle_device_bind_help_back_ib);
		backButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Taps on any other view are ignored.
		if (v == backButton) {
			finish();
			return;
		}
	}

}
