/*
 * Edits the vehicle's speed correction, a whole number of km/h from -10 to 10, kept in the
 * vehicle's common JSON. onCreate shows the current value. The save action validates the input,
 * writes it into the JSON and uploads the whole JSON string through VehicleDataUploadTask with
 * SpeedAdjustSubmitCallback. setInputEnabled is static and takes the activity, so it can switch
 * the edit box, save button and progress view together from outside the instance.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.widget.EditText;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.listener.OnTextChangedListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.UV_COMMON_JSON;
import com.prirevan.gooddriver.task.VehicleDataUploadTask;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.HashMap;

public class VehicleSpeedAdjustActivity extends BaseCommonTopActivity
{
	EditText speedEdit = null;

	USER_VEHICLE vehicle = null;

	// 提交期间禁用输入并显示进度
	static void setInputEnabled(VehicleSpeedAdjustActivity activity, boolean enabled)
	{
		// Disabling the save button along with the edit box stops a second save starting while one
		// is pending.
		activity.speedEdit.setEnabled(enabled);
		activity.getTopRightView().setEnabled(enabled);
		if(enabled)
		{
			activity.hideLoading();
		}
		else
		{
			activity.showProgressView(R.string.common_submit);
		}
	}

	@Override
	protected final void onTopRightClick()
	{
		// Empty or non-numeric input only shows a toast and returns. Bounds are inclusive, so
		// "-10" and "10" pass and "11" is rejected.
		String speedStr = speedEdit.getText().toString();

		if(speedStr.equals(""))
		{
			ToastUtils.show("请输入速度校正值");
			return;
		}

		int adjustSpeed;
		try
		{
			adjustSpeed = Integer.parseInt(speedStr);
		}
		catch(NumberFormatException e)
		{
			ToastUtils.show("请输入有效的速度校正值");
			return;
		}
		if(adjustSpeed > 10)
		{
			ToastUtils.show("速度校正值必须小于或等于10km/h");
			return;
		}
		else if(adjustSpeed < -10)
		{
			ToastUtils.show("速度校正值必须大于或等于-10km/h");
			return;
		}

		// 更改绑定车速
		USER_VEHICLE vehicle = this.vehicle;
		// The value is set on the object from getCommonJson, and that whole object is serialized
		// under "UV_COMMON_JSON", not the speed alone.
		UV_COMMON_JSON json = VehicleUtils.getCommonJson(vehicle);
		json.setUV_SPEED_ADJUST(adjustSpeed);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UV_COMMON_JSON", JsonUtil.toJson(json));
		new VehicleDataUploadTask(vehicle, map, new SpeedAdjustSubmitCallback(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		KeyboardUtil.initSoftInput(this);
		setContentView(R.layout.vehicle_speed_adjust);

		initTopView("校正速度", getResources().getString(R.string.common_save), true);

		speedEdit = (EditText)findViewById(R.id.vehicle_speed_adjust_et);

		vehicle = (USER_VEHICLE)getIntent().getSerializableExtra("USER_VEHICLE");
		// Zero is shown as an empty box. Saving an empty box fails validation, so zero must be
		// typed to be saved.
		int uvSpeedAdjust = VehicleUtils.getCommonJson(vehicle).getUV_SPEED_ADJUST();
		if(uvSpeedAdjust == 0)
		{
			speedEdit.setText("");
		}
		else
		{
			speedEdit.setText(uvSpeedAdjust + "");
		}

		speedEdit.addTextChangedListener(new OnTextChangedListenerAdapter(getTopRightView(), speedEdit));
	}
}
