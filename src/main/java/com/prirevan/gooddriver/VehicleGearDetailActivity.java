/*
 * Shows a vehicle's gear-shift thresholds (speed and rpm for gears 2 to 6), its delay time, and
 * whether its parameters are learned, and lets the user save the vehicle. onCreate and onNewIntent
 * both route into showGearRules, which also stores the vehicle in the field that the save button
 * uploads. Saving runs VehicleUploadTask with a GearSaveCallback holding the same vehicle, and
 * setSaveEnabled locks the save button while it runs.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.UV_GEAR_CHANGE_RULES;
import com.prirevan.gooddriver.task.VehicleUploadTask;
import com.prirevan.gooddriver.util.StringUtils;

public class VehicleGearDetailActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backButton	= null;
	
	/**
	 * Package-visible so that other classes in the package can reach the save button through
	 * setSaveEnabled's activity.
	 */
	TextView saveTv = null;
	
	private TextView remindTv = null;
	private TextView parameterStatusTv = null;
	
	private TextView gear2VssTv = null;
	private TextView gear2RpmTv = null;
	private TextView gear3VssTv = null;
	private TextView gear3RpmTv = null;
	private TextView gear4VssTv = null;
	private TextView gear4RpmTv = null;
	private TextView gear5VssTv = null;
	private TextView gear5RpmTv = null;
	
	private LinearLayout gear6Layout = null;
	private TextView gear6VssTv = null;
	private TextView gear6RpmTv = null;
	
	private TextView timeTv = null;
	
	private USER_VEHICLE userVehicle = null;
	
	// Locks the save button and shows progress while saving
	void setSaveEnabled(boolean enabled)
	{
		saveTv.setEnabled(enabled);
		if (enabled)
			hideLoading();
		else
			showProgressView(R.string.common_submit);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == saveTv)
			new VehicleUploadTask(userVehicle, new GearSaveCallback(this, userVehicle)).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.vehicle_gear_detail);
		
		backButton = (ImageButton) findViewById(R.id.vehicle_gear_detail_back_ib);
		backButton.setOnClickListener(this);
		
		saveTv = (TextView) findViewById(R.id.vehicle_gear_detail_save_tv);
		saveTv.setOnClickListener(this);
		
		remindTv = (TextView) findViewById(R.id.vehicle_gear_detail_remind_tv);
		parameterStatusTv = (TextView) findViewById(R.id.vehicle_gear_detail_parameter_status_tv);
		
		gear2VssTv = (TextView) findViewById(R.id.vehicle_gear_detail_gear2_vss_tv);
		gear2RpmTv = (TextView) findViewById(R.id.vehicle_gear_detail_gear2_rpm_tv);
		gear3VssTv = (TextView) findViewById(R.id.vehicle_gear_detail_gear3_vss_tv);
		gear3RpmTv = (TextView) findViewById(R.id.vehicle_gear_detail_gear3_rpm_tv);
		gear4VssTv = (TextView) findViewById(R.id.vehicle_gear_detail_gear4_vss_tv);
		gear4RpmTv = (TextView) findViewById(R.id.vehicle_gear_detail_gear4_rpm_tv);
		gear5VssTv = (TextView) findViewById(R.id.vehicle_gear_detail_gear5_vss_tv);
		gear5RpmTv = (TextView) findViewById(R.id.vehicle_gear_detail_gear5_rpm_tv);
		
		gear6Layout = (LinearLayout) findViewById(R.id.vehicle_gear_detail_gear6_ll);
		// Hidden until showGearRules sees a six-gear gearbox.
		gear6Layout.setVisibility(View.GONE);
		
		gear6VssTv = (TextView) findViewById(R.id.vehicle_gear_detail_gear6_vss_tv);
		gear6RpmTv = (TextView) findViewById(R.id.vehicle_gear_detail_gear6_rpm_tv);
		
		timeTv = (TextView) findViewById(R.id.vehicle_gear_detail_time_tv);
		
		showGearRules((USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE"));
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		// Only a non-null vehicle replaces the screen, and setIntent keeps getIntent in step with
		// the vehicle that is shown.
		USER_VEHICLE userVehicle = (USER_VEHICLE) intent.getSerializableExtra("USER_VEHICLE");
		if(userVehicle != null)
		{
			showGearRules(userVehicle);
			setIntent(intent);
		}
	}

	private void showGearRules(USER_VEHICLE userVehicle)
	{
		// This assignment decides which vehicle the save button uploads, so each redraw also
		// retargets the save.
		this.userVehicle = userVehicle ;
		
		// The sixth-gear row is shown only for exactly 6 gears, but its texts are still filled
		// below for every vehicle.
		if(VehicleUtils.getGearboxGears(userVehicle) == 6)
			gear6Layout.setVisibility(View.VISIBLE);
		else
			gear6Layout.setVisibility(View.GONE);
		
		boolean parameterStatus = userVehicle.getUV_RATIOINTERVAL_FINAL();
		parameterStatusTv.setSelected(parameterStatus);
		// true shows "已学习" and hides the reminder; false shows "未学习" and shows it.
		if(parameterStatus)
		{
			parameterStatusTv.setText("已学习");
			remindTv.setVisibility(View.GONE);
		} else
		{
			parameterStatusTv.setText("未学习");
			remindTv.setVisibility(View.VISIBLE);
		}
		
		UV_GEAR_CHANGE_RULES uvGearChangeRules = VehicleUtils.getGearChangeRules((VehicleUtils.getCommonJson(userVehicle)));
		// When the common JSON yields no rules, the vehicle's default gear rules are used instead.
		if(uvGearChangeRules == null)
			uvGearChangeRules = VehicleUtils.getVehicleGearRules(userVehicle);
		
		// Speeds go through StringUtils.formatNumber, while rpm values are concatenated as
		// returned.
		gear2VssTv.setText("大于 " + StringUtils.formatNumber(uvGearChangeRules.getChangeVss2()) + "km/h");
		gear2RpmTv.setText("大于 " + uvGearChangeRules.getChangeRpm2() + "r/min");
		gear3VssTv.setText("大于 "  + StringUtils.formatNumber(uvGearChangeRules.getChangeVss3()) + "km/h");
		gear3RpmTv.setText("大于 " + uvGearChangeRules.getChangeRpm3() + "r/min");
		gear4VssTv.setText("大于 " + StringUtils.formatNumber(uvGearChangeRules.getChangeVss4()) + "km/h");
		gear4RpmTv.setText("大于 " + uvGearChangeRules.getChangeRpm4() + "r/min");
		gear5VssTv.setText("大于 " + StringUtils.formatNumber(uvGearChangeRules.getChangeVss5()) + "km/h");
		gear5RpmTv.setText("大于 " + uvGearChangeRules.getChangeRpm5() + "r/min");
		
		gear6VssTv.setText("大于 " + StringUtils.formatNumber(uvGearChangeRules.getChangeVss6()) + "km/h");
		gear6RpmTv.setText("大于 " + uvGearChangeRules.getChangeRpm6()  + "r/min");
		
		float delayTime = uvGearChangeRules.getLastTime();
		// Formats the delay with StringUtils.formatNumber and appends "秒"; for example, a stored 3
		// renders as the formatted 3 followed by "秒".
		timeTv.setText(new StringBuilder().append(StringUtils.formatNumber(delayTime)).append("秒").toString());
	}
}
