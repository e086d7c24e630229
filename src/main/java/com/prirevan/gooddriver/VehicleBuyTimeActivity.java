/*
 * Edits a vehicle's purchase month. The month arrives in the intent's USER_VEHICLE as a yyyyMM
 * integer, is shown as yyyy-MM, and is chosen through a YearMonthPickerView tied to the text view.
 * Saving parses the shown text back to yyyyMM and, only when the value differs from the stored
 * one, uploads it with a VehicleDataUploadTask whose BuyTimeUpdateListener receives the new value.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.main.view.dialog.YearMonthPickerView;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.VehicleDataUploadTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class VehicleBuyTimeActivity extends BaseActivity implements
		View.OnClickListener
{
	private ImageButton backIb = null;

	TextView saveTv = null;

	TextView inputTv = null;

	USER_VEHICLE userVehicle = null;

	private YearMonthPickerView yearMonthPicker = null;

	/**
	 * Disabling blocks both picking and saving and shows the submit progress text; enabling hides
	 * that progress view.
	 */
	void setViewsEnabled(boolean enabled)
	{
		inputTv.setEnabled(enabled);
		saveTv.setEnabled(enabled);
		if (enabled)
			hideLoading();
		else
			showProgressView(R.string.common_submit);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backIb)
			finish();
		else if (v == inputTv)
			yearMonthPicker.showDialog();
		else if (v == saveTv)
		{
			String date = inputTv.getText().toString();
			// Nothing is uploaded until a month has been chosen.
			if (date.equals(""))
			{
				ToastUtils.show("请选择购买时间");
				return;
			}

			Date d = DateUtils.parseDateWithPattern(date, "yyyy-MM");
			Calendar c = Calendar.getInstance();
			c.setTime(d);

			// Calendar months count from 0, hence the +1; for example, 2015-03 yields 2015 and 3,
			// which are then joined as 201503.
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH) + 1;

			// stored as yyyyMM
			int age = Integer.parseInt(year
					+ (month >= 10 ? month + "" : "0" + month));

			// An unchanged value just closes the screen without an upload.
			if (age == userVehicle.getUV_AGE())
			{
				finish();
				return;
			}

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("UV_AGE", age);

			VehicleDataUploadTask vdut = new VehicleDataUploadTask(userVehicle,
					map, new BuyTimeUpdateListener(this, age));
			vdut.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		KeyboardUtil.hideSoftInput(this);

		setContentView(R.layout.vehicle_buy_time);

		backIb = (ImageButton) findViewById(R.id.vehicle_buy_time_back_ib);
		backIb.setOnClickListener(this);

		saveTv = (TextView) findViewById(R.id.vehicle_buy_time_save_tv);
		saveTv.setOnClickListener(this);

		inputTv = (TextView) findViewById(R.id.vehicle_buy_time_input_tv);
		inputTv.setOnClickListener(this);

		yearMonthPicker = new YearMonthPickerView(inputTv);

		// The caller must pass the vehicle under the key USER_VEHICLE, because its UV_AGE is read
		// right away.
		userVehicle = (USER_VEHICLE) getIntent().getSerializableExtra(
				"USER_VEHICLE");

		int age = userVehicle.getUV_AGE();
		// Zero means no month is stored yet. Otherwise a value such as 201503 is parsed, set on
		// the picker and shown as 2015-03; a value that fails to parse leaves the field as the
		// layout set it.
		if (age == 0)
			inputTv.setText("");
		else
		{
			Date date = DateUtils.parseDateWithPattern(age + "", "yyyyMM");
			if (date != null)
			{
				yearMonthPicker.setDate(date);
				inputTv.setText(DateUtils.formatDate(date, "yyyy-MM"));
			}
		}
	}
}
