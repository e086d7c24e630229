/*
 * Edits a vehicle's fuel-tank volume in one of two modes, chosen by whether a "USER_VEHICLE" extra
 * was passed. Without a vehicle, the entered text is returned to the caller as the result intent's
 * action string. With one, the value is uploaded as UV_OIL_VOLUME through VehicleDataUploadTask,
 * and VolumeUpdateCallback receives the parsed number. setViewsEnabled locks the input and the
 * confirm button and shows progress while an upload runs.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.main.listener.OnTextChangedListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.VehicleDataUploadTask;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;

public class VehicleOilVolumeActivity extends BaseActivity implements View.OnClickListener
{
	/*---------------------------------- View ------------------------------------------------------*/
	private ImageButton backButton = null;
	TextView sureText = null;

	EditText volumeEdit = null;

	/*---------------------------------- 初始化 ------------------------------------------------------*/
	private int volume = 0;
	USER_VEHICLE vehicle = null;

	// 提交期间禁用控件并显示进度
	static void setViewsEnabled(VehicleOilVolumeActivity activity, boolean enabled)
	{
		// Passing false disables input and shows common_submit progress; passing true re-enables
		// and hides it.
		activity.sureText.setEnabled(enabled);
		activity.volumeEdit.setEnabled(enabled);
		if (enabled)
			activity.hideLoading();
		else
			activity.showProgressView(R.string.common_submit);
	}

	/*---------------------------------- 按键监听 ------------------------------------------------------*/
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == sureText)
		{
			String input = volumeEdit.getText().toString();

			// Blank input only shows a hint; nothing is returned or uploaded.
			if (input.equals(""))
				ToastUtils.show("请输入油箱容量");
			else if (vehicle == null)
			{
				// Caller-only mode: the raw text, e.g. "55", goes back as the action string of a
				// RESULT_OK intent.
				setResult(RESULT_OK, new Intent(input));
				finish();
			} else
			{
				// Parsed only in the upload branch; the same int goes into the map and to the
				// callback.
				int volumeValue = Integer.parseInt(input);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("UV_OIL_VOLUME", volumeValue);
				new VehicleDataUploadTask(vehicle, map, new VolumeUpdateCallback(this, volumeValue)).start();
			}
		}
	}

	/*---------------------------------- 启动 ------------------------------------------------------*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		KeyboardUtil.initSoftInput(this);
		setContentView(R.layout.vehicle_oil_volume);

		backButton = (ImageButton) findViewById(R.id.vehicle_oil_volume_back_ib);
		backButton.setOnClickListener(this);
		sureText = (TextView) findViewById(R.id.vehicle_oil_volume_sure_tv);
		sureText.setOnClickListener(this);

		volumeEdit = (EditText) findViewById(R.id.vehicle_oil_volume_et);

		volume = getIntent().getIntExtra("UV_OIL_VOLUME", 0);

		Serializable obj = getIntent().getSerializableExtra("USER_VEHICLE");
		if (obj != null)
			vehicle = (USER_VEHICLE) obj;

		if (vehicle == null)
		{
			// A volume of 0 is shown as an empty field, not "0", so the user types into a blank
			// box.
			if (volume != 0)
				volumeEdit.setText(volume + "");
			else
				volumeEdit.setText("");

			// The button reads 确定 in return mode and 保存 in upload mode.
			sureText.setText("确定");
		} else
		{
			volume = vehicle.getUV_OIL_VOLUME();
			if (volume != 0)
				volumeEdit.setText(volume + "");
			else
				volumeEdit.setText("");

			sureText.setText("保存");
		}

		// Added after the initial text is set, so filling the field here does not fire the
		// listener.
		volumeEdit.addTextChangedListener(new OnTextChangedListenerAdapter(sureText, volumeEdit));
	}
}
