/*
 * Edits the gear-change delay time of a vehicle passed in as a USER_VEHICLE extra. The delay text
 * view carries the value: onCreate fills it from the vehicle's gear-change rules, the integer
 * dialog writes new values into it, and both the dialog opener and the confirm button parse it
 * back. On confirm, a non-zero value is written into the rules. The rules are then serialised into
 * the common JSON, which is serialised back onto the vehicle. The updated vehicle is then passed
 * to VehicleGearDetailActivity.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.view.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.UV_COMMON_JSON;
import com.prirevan.gooddriver.model.bean.UV_GEAR_CHANGE_RULES;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

public class VehicleGearDelayTimeActivity extends BaseActivity implements View.OnClickListener, CommonIntegerInputDialog.OnSureClickListener
{
	private ImageButton backButton = null;
	private TextView sureTv = null;
	private RelativeLayout delayTimeLayout = null;
	private TextView delayTimeTv = null;
	
	private USER_VEHICLE userVehicle = null;
	private CommonIntegerInputDialog inputDialog = null;
	
	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == delayTimeLayout)
			inputDialog.showDialog(1, 1, "延迟时间", "延迟时间", Integer.parseInt(delayTimeTv.getText().toString()));
		else if (v == sureTv)
		{
			int delayTime = Integer.parseInt(delayTimeTv.getText().toString());
			// Only zero is rejected here; every other parsed value is accepted.
			if (delayTime == 0)
				ToastUtils.show("请输入有效的时间");
			else
			{
				UV_COMMON_JSON uvCommonJson = VehicleUtils.getCommonJson(userVehicle);
				UV_GEAR_CHANGE_RULES uvGearChangeRules = VehicleUtils.getGearChangeRules(uvCommonJson);
				// Two layers of JSON must be rewritten: the rules become a JSON string inside the
				// common JSON, and the common JSON becomes a string on the vehicle. Skipping
				// either step would leave the vehicle's stored JSON unchanged.
				uvGearChangeRules.setLastTime(delayTime);
				uvCommonJson.setUV_GEAR_CHANGE_RULES(JsonUtil.toJson(uvGearChangeRules));
				userVehicle.setUV_COMMON_JSON(JsonUtil.toJson(uvCommonJson));
				
				Intent intent = new Intent(this, VehicleGearDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", userVehicle);
				intent.putExtras(bundle);
				// The edited vehicle travels only in the intent extra; nothing is uploaded at this
				// point.
				ActivityLauncher.startActivity(this, intent);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.vehicle_gear_delay_time);
		
		backButton = (ImageButton) findViewById(R.id.vehicle_gear_delay_time_back_ib);
		backButton.setOnClickListener(this);
		
		sureTv = (TextView) findViewById(R.id.vehicle_gear_delay_time_sure_tv);
		sureTv.setOnClickListener(this);
		
		delayTimeLayout = (RelativeLayout) findViewById(R.id.vehicle_gear_delay_time_rl);
		delayTimeLayout.setOnClickListener(this);
		
		delayTimeTv = (TextView) findViewById(R.id.vehicle_gear_delay_time_tv);
		
		inputDialog = new CommonIntegerInputDialog(this);
		inputDialog.setOnSureClickListener(this);
		
		userVehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");
		
		UV_GEAR_CHANGE_RULES uvGearChangeRules = VehicleUtils.getGearChangeRules((VehicleUtils.getCommonJson(userVehicle)));
		
		// Unlike VehicleGearDetailActivity, this path does not fall back when the rules are null.
		delayTimeTv.setText(StringUtils.formatNumber(uvGearChangeRules.getLastTime()));
	}
	
	@Override
	public void onSureClick(int type, int value)
	{
		// For example, a dialog value of 5 sets the text to "5", which the confirm handler then
		// parses as 5.
		delayTimeTv.setText(new StringBuilder().append(value).toString());
	}
}
