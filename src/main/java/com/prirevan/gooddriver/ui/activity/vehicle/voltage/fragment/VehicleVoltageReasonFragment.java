/*
 * Maps a reason type to a layout and a title and opens them through ShowFragment: TYPE_LOW shows
 * the low-charge reason page, TYPE_FAILED the invalid-reading page, and any other type opens
 * nothing.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.voltage.fragment;

import android.content.Context;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.ui.activity.setting.fragment.ShowFragment;

public class VehicleVoltageReasonFragment
{
	public static final int TYPE_LOW = 1;
	public static final int TYPE_FAILED = 2;

	public static void start(Context context, int type)
	{
		int contentId;
		String title;
		switch (type)
		{
		case TYPE_LOW:
			contentId = R.layout.fragment_vehicle_voltage_reason_low;
			title = "亏电原因";
			break;
		case TYPE_FAILED:
			contentId = R.layout.fragment_vehicle_voltage_reason_failed;
			title = "无效原因";
			break;
		default:
			return;
		}

		ShowFragment.start(context, contentId, title);
	}
}
